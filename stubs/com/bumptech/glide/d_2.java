// Stand-in for com.bumptech.glide.d_2, a shrunk name that no published package holds: f0 builds
// the default spring spec (damping ratio 1, stiffness 1500, no visibility threshold).
package com.bumptech.glide;

import app.animation.FiniteAnimationSpec;
import app.animation.SpringSpec;

public class d_2 {
    public static FiniteAnimationSpec f0(int mask, Object extra) {
        return new SpringSpec(1f, 1500f, null);
    }
}
