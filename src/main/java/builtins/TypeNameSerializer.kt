/*
 * Provides a descriptor for a string-kind serial type named kotlin.String, with no elements or
 * type parameters.
 */
package builtins

import descriptors.SerialKinds
import helpers.SharedFactories

object TypeNameSerializer {
    val descriptor = SharedFactories.buildDescriptor("kotlin.String", SerialKinds.STRING, emptyArray())
}
