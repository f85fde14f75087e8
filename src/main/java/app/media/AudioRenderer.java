/*
 * Holds one public, mutable EventDispatcher field and nothing else.
 */
package app.media;

import core.EventDispatcher;

public class AudioRenderer {
    public EventDispatcher eventDispatcher;
}
