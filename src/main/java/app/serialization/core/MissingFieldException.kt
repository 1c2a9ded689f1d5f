/*
 * Serialization error that carries the names of the absent fields.
 */
package app.serialization.core

class MissingFieldException(val missingFields: List<String>, message: String, cause: MissingFieldException?): SerializationException(message, cause)
