/*
 * Construction helpers: packOffset packs an x/y pair with the same layout as a size, and
 * buildDescriptor builds an element-free descriptor, copying the type-parameter array into a list.
 */
package helpers

import descriptors.DescriptorImpl
import descriptors.SerialKinds
import geometry.FloatSize

object SharedFactories {
    fun packOffset(x: Float, y: Float): Long = FloatSize.pack(x, y)

    fun buildDescriptor(serialName: String, kind: SerialKinds, typeParameters: Array<DescriptorImpl>) =
        DescriptorImpl(serialName, kind, emptyList(), emptyList(), typeParameters.toList())
}
