package app.serialization.core

import serializers.AbstractSerializer

// A serializer without members of its own.
class SerializerBase<T : Any> : AbstractSerializer<T>()
