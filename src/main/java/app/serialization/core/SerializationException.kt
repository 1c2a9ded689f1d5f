/*
 * Base serialization error that callers can also catch as an IllegalArgumentException.
 */
package app.serialization.core

public open class SerializationException : IllegalArgumentException {
    public constructor(message: String?) : super(message)
    public constructor(message: String?, cause: Throwable?) : super(message, cause)
}
