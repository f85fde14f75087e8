// Stand-in for the composition engine: a slot list whose cursor goes back to 0 when the outermost
// group ends (one composition pass); groups are only tracked (keys started, ends counted).
package app.runtime

class ComposerImpl : Composer {
    val slots = ArrayList<Any?>()
    val groups = ArrayList<Int>()
    var ends = 0
    private var cursor = 0
    private var depth = 0

    fun startReplaceableGroup(key: Int) {
        groups.add(key)
        depth++
    }

    /**
     * Every start needs a matching end; when depth returns to 0, the cursor rewinds for the next
     * pass.
     */
    fun end(isNode: Boolean) {
        ends++
        if (--depth == 0) cursor = 0
    }

    fun changed(value: Any?): Boolean {
        // On a first pass each call appends a slot and reports a change.
        if (cursor == slots.size) {
            slots.add(value)
            cursor++
            return true
        }
        // Replaces the slot and reports a change when equals says the old and new values differ.
        val old = slots.set(cursor++, value)
        return old != value
    }

    fun rememberedValue(): Any? {
        // A new slot reads as ComposerDefaults.Empty, which means nothing has been remembered yet.
        if (cursor == slots.size) slots.add(ComposerDefaults.Empty)
        return slots[cursor++]
    }

    fun updateRememberedValue(value: Any?) {
        // Overwrites the slot read last, so call this right after rememberedValue.
        slots[cursor - 1] = value
    }
}
