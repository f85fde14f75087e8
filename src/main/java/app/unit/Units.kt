/*
 * Value wrappers: Dp around a Float and IntSize around a packed Long.
 */
package app.unit

data class Dp(val value: Float)

data class IntSize(val packedValue: Long)
