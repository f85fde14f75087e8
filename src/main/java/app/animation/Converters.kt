/*
 * TwoWayConverter pairs a to-vector function with a from-vector function, and
 * VectorConverters.create builds one from both.
 */
package app.animation

interface AnimationSpec

class TwoWayConverter(val convertToVector: (Any?) -> Any?, val convertFromVector: (Any?) -> Any?)

object VectorConverters {
    fun create(convertToVector: (Any?) -> Any?, convertFromVector: (Any?) -> Any?) =
        TwoWayConverter(convertToVector, convertFromVector)
}
