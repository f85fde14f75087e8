/*
 * Immutable bundle of three boolean options copied from an OptionsBuilder, with value-based
 * equality so instances carrying the same flags compare equal and hash alike.
 */
package app.media;

import config.OptionsBuilder;

public final class BooleanOptions {
    public static final BooleanOptions DEFAULT = new OptionsBuilder().build();

    // Boolean fields for feature flags or options
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;

    /**
     * Copies the flags by value, so later changes to the builder do not affect this instance.
     */
    public BooleanOptions(OptionsBuilder builder) {
        this.flagOne = builder.flagOne;
        this.flagTwo = builder.flagTwo;
        this.flagThree = builder.flagThree;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BooleanOptions.class != obj.getClass()) {
            return false;
        }
        BooleanOptions other = (BooleanOptions) obj;
        return this.flagOne == other.flagOne
                && this.flagTwo == other.flagTwo
                && this.flagThree == other.flagThree;
    }

    @Override
    public final int hashCode() {
        // Gives each flag its own bit (flagOne 4, flagTwo 2, flagThree 1), so the eight
        // combinations hash to distinct values 0 to 7; true, false, true gives 5.
        int result = flagOne ? 1 << 2 : 0;
        result += flagTwo ? 1 << 1 : 0;
        result += flagThree ? 1 : 0;
        return result;
    }
}
