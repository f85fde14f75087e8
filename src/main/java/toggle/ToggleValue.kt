/*
 * Three toggle states, with an indeterminate one beside on and off.
 */
package toggle

enum class ToggleValue { On, Off, Indeterminate }
