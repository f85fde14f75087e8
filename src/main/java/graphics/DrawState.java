/*
 * DrawContext holder: getTransform returns the one Transform created with this state, so callers
 * change it in place, and the packed size is zero until setSize stores another.
 */
package graphics;

import core.DrawContext;

public final class DrawState implements DrawContext {
    private final Transform transform = new Transform();
    private long size;

    @Override
    public Transform getTransform() {
        return transform;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void setSize(long packedSize) {
        size = packedSize;
    }
}
