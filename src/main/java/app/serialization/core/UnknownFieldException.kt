/*
 * Serialization error naming a field index that has no known field.
 */
package app.serialization.core

class UnknownFieldException(index: Int) : SerializationException("An unknown field for index $index")
