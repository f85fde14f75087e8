/*
 * AlignmentLine overrides only toString, so it keys maps by identity; Coordinates is a marker.
 */
package measure

class AlignmentLine(val name: String) {
    override fun toString() = name
}

interface Coordinates
