/*
 * Mutable holder of three boolean flags, all false until set; build hands this builder to a new
 * BooleanOptions.
 */
package config;

import app.media.BooleanOptions;

public final class OptionsBuilder {
    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;

    public BooleanOptions build() {
        return new BooleanOptions(this);
    }
}
