package transform

interface DrawTransform {
    /**
     * Callers pair each translate with its negation to restore the origin.
     */
    fun translate(dx: Float, dy: Float)

    // Scales about the pivot, a packed offset.
    fun scale(scaleX: Float, scaleY: Float, pivot: Long)
}
