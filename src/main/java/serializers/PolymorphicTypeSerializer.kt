/*
 * Wraps a Java class to read its simple name, and pairs a base class with annotations.
 */
package serializers

class ClassReference(val type: Class<*>) {
    fun simpleName(): String? = type.simpleName
}

class PolymorphicTypeSerializer(val baseClass: ClassReference, val classAnnotations: List<Annotation>)
