/*
 * A mutable set of items; DisposeAction kind 6 removes entries from it.
 */
package app.interaction

class ItemRegistry(val items: MutableSet<Any?> = mutableSetOf())
