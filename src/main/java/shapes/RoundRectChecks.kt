/*
 * Reports whether all four packed corner radii are equal, comparing packed bits directly.
 */
package shapes

import geometry.RoundedBounds

object RoundRectChecks {
    fun isUniform(rect: RoundedBounds): Boolean = rect.topLeftRadius == rect.topRightRadius &&
        rect.topRightRadius == rect.bottomRightRadius && rect.bottomRightRadius == rect.bottomLeftRadius
}
