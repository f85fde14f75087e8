/*
 * A single-method interface that runs a given block; callers here pass it state updates.
 */
package app.coroutines

fun interface CoroutineScope {
    fun launch(block: () -> Unit)
}
