/*
 * Drawing-state contract pairing a Transform with a size stored as a packed long.
 */
package core;

import graphics.Transform;

public interface DrawContext {
    Transform getTransform();

    long getSize();

    void setSize(long packedSize);
}
