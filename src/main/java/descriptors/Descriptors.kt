/*
 * Serial descriptors carry a name, a kind, parallel lists of element names and element
 * descriptors, and type parameters. DescriptorBuilder's addElement appends to both lists together,
 * so index i of each describes the same element.
 */
package descriptors

enum class SerialKinds { STRING, CONTEXTUAL }

class DescriptorImpl(
    private val name: String, val kind: SerialKinds, val elementNames: List<String>,
    val elementDescriptors: List<DescriptorImpl>, val typeParameters: List<DescriptorImpl>
) {
    fun serialName() = name
}

class DescriptorBuilder {
    val elementNames = ArrayList<String>()
    val elementDescriptors = ArrayList<DescriptorImpl>()
    var annotations: List<Annotation> = emptyList()

    companion object {
        fun addElement(builder: DescriptorBuilder, elementName: String, descriptor: DescriptorImpl) {
            builder.elementNames.add(elementName)
            builder.elementDescriptors.add(descriptor)
        }
    }
}
