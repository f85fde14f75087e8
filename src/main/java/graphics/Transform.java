/*
 * Affine 2D transform held as six coefficients, starting as identity. translate, rotate and scale
 * each multiply a new operation onto the right of the current matrix, so the latest call acts on a
 * point first when map applies it.
 */
package graphics;

public class Transform {
    // x' = a*x + c*y + tx, y' = b*x + d*y + ty
    private float a = 1f, b, c, d = 1f, tx, ty;

    public void translate(float dx, float dy) {
        concat(1f, 0f, 0f, 1f, dx, dy);
    }

    /**
     * Takes degrees; rotate(90) maps (1, 0) to about (0, 1).
     */
    public void rotate(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        concat(cos, sin, -sin, cos, 0f, 0f);
    }

    public void scale(float sx, float sy) {
        concat(sx, 0f, 0f, sy, 0f, 0f);
    }

    public float[] map(float x, float y) {
        return new float[] {a * x + c * y + tx, b * x + d * y + ty};
    }

    // this := this * op, so op applies to points first
    private void concat(float oa, float ob, float oc, float od, float otx, float oty) {
        // Translation updates first, while a to d still hold old values; na and nb hold new a and
        // b aside because c and d read the old ones. translate(10, 0) then scale(2, 2) maps (1, 1)
        // to (12, 2).
        tx += a * otx + c * oty;
        ty += b * otx + d * oty;
        float na = a * oa + c * ob, nb = b * oa + d * ob;
        c = a * oc + c * od;
        d = b * oc + d * od;
        a = na;
        b = nb;
    }
}
