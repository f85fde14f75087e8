// ComposableLambdaImpl keeps what the composition engine would run; Composition is a stand-in for
// that engine (not rebuilt here): it records each content it is given.
package app.composable

/**
 * Data class, so lambdas with the same key, block and tracked flag compare equal.
 */
data class ComposableLambdaImpl(val key: Int, val block: Any, val tracked: Boolean)

class Composition {
    val contents = mutableListOf<ComposableLambdaImpl>()

    fun setContent(content: ComposableLambdaImpl) {
        contents.add(content)
    }
}
