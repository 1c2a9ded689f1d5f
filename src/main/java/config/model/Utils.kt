/*
 * Configuration helpers. One wraps a read so that I/O failures are reported against a file. Two
 * parsers turn strings into access or logging levels, logging the bad input and falling back to a
 * default when nothing matches.
 */
package config.model

import app.klarna.AccessLevel
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import de.syritia.blaetterkatalog.customer.emp.utils.json.JsonUtils
import logging.KlarnaLogger as Logger
import storage.FileSystemException
import storage.FileSystemExceptions
import java.io.File
import java.io.IOException

/**
 * The receiver file is not read here; transform does the work, and the file only supplies context
 * for the wrapped exception. Only IOException is caught, so other errors propagate unchanged.
 */
internal suspend fun File.readFileSuspend(transform: suspend () -> Any?): Any? {
    try {
        return transform()
    } catch (e: IOException) {
        // Every branch wraps the failure the same way; the file state is still queried.
        throw if (e is FileSystemException) e else (if (exists()) if (isFile) {
            if (canRead()) if (canWrite()) FileSystemExceptions.create(this, e) else FileSystemExceptions.create(this, e) else if (canWrite()) FileSystemExceptions.create(this, e) else FileSystemExceptions.create(this, e)
        } else if (canRead()) if (canWrite()) FileSystemExceptions.create(this, e) else FileSystemExceptions.create(this, e) else if (canWrite()) FileSystemExceptions.create(this, e) else FileSystemExceptions.create(this, e)
        else FileSystemExceptions.create(this, e))
    }
}

internal fun parseAccessLevel(s: String): AccessLevel {
    return try {
        // The input is normalized before comparison against each entry's value. first throws when
        // no entry matches, which leads to the fallback below.
        AccessLevel.entries.first { it.value == JsonUtils.normalize(s) }
    } catch (e: Throwable) {
        val accessLevelStringValue = s
        val message = "Invalid access level: $accessLevelStringValue. Setting it to Private."
        // Catching Throwable means any failure, including one raised by normalize, ends in this
        // log call and a Private result.
        Logger.log(accessLevelStringValue, message, null, 6)
        AccessLevel.Private
    }
}

internal fun parseLoggingLevel(s: String): KlarnaLoggingLevel {
    return try {
        // Matching uses each entry's toString rather than a separate value field.
        KlarnaLoggingLevel.entries.first { it.toString() == JsonUtils.normalize(s) }
    } catch (e: Throwable) {
        val klarnaLoggingLevelStringValue = s
        val message = "Invalid logging level: $klarnaLoggingLevelStringValue. Setting it to Off."
        Logger.log(klarnaLoggingLevelStringValue, message, null, 6)
        // Any input that matches no level, such as an empty string, yields Off.
        KlarnaLoggingLevel.Off
    }
}
