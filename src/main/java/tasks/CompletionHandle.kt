/*
 * Single-method functional interface, so a release action can be written as a Kotlin lambda.
 */
package tasks

fun interface CompletionHandle {
    fun release()
}
