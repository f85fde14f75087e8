/*
 * Records each interaction passed to cancel, in call order, duplicates included.
 */
package app.indication

class InteractionEntry {
    val cancelled = mutableListOf<Any>()

    fun cancel(interaction: Any) {
        cancelled.add(interaction)
    }
}
