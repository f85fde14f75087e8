package reflection

interface ReadableProperty
