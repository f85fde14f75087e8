/*
 * Marker interface for the targets ChangeQueue holds.
 */
package focus

interface FocusTarget
