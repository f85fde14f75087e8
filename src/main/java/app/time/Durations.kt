/*
 * Converts a Duration to whole milliseconds, dropping any sub-millisecond part.
 */
package app.time

import kotlin.time.Duration

object Durations {
    fun toMillis(d: Duration): Long = d.inWholeMilliseconds
}
