package logging

import android.content.pm.ApplicationInfo
import android.util.Log
import app.klarna.Visibility
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import logging.KlarnaLogger as Logger

/**
 * The global Logger
 *
 *  * `config`: logging config properties
 *  * `logDebug`: returns a debug log entry when verbose logging is enabled in a debuggable app.
 *  * `logError`: prints error log.
 *  * `setLoggingLevel`: sets the logging level.
 *
 */
object KlarnaLogger {
    internal val config: LoggingConfig = LoggingConfig()

    /**
     * Defaults are source SDK, the default level, and Private visibility, until setLoggingLevel
     * changes them.
     */
    init {
        config.source = LogSource.SDK
        config.level = KlarnaLoggingLevel.getDefault()
        config.visibility = Visibility.Private
    }

    @JvmStatic
    fun logDebug(caller: Any?, message: String): String {
        // Debug output needs both a debuggable app and the Verbose level. With no application set,
        // it is off.
        val isVerboseLoggingModeEnabled = KlarnaMobileSDKCommon.application?.let {
            (it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    && config.level == KlarnaLoggingLevel.Verbose
        } ?: false

        // When disabled, an empty string is returned instead of the entry.
        return if (isVerboseLoggingModeEnabled) {
            Logger.format(caller, message)

            "debug, ${config.visibility}, $message"
        } else {
            ""
        }
    }

    @JvmStatic
    @JvmOverloads
    fun logError(
        caller: Any?,
        message: String,
        throwable: Throwable? = null
    ): String {
        // Every level except Off prints errors. A throwable's stack trace is included when one is
        // given.
        return if (config.level != KlarnaLoggingLevel.Off) {
            val formatMessage = Logger.format(caller, message)
            throwable?.let { Log.e("KlarnaMobileSDK", formatMessage, it) } ?: Log.e("KlarnaMobileSDK", formatMessage)

            "error, ${config.visibility}, $message"
        } else {
            ""
        }
    }

    /** Formats a line as "[caller's class] message". */
    @JvmStatic
    fun format(caller: Any?, message: String): String =
        "[${caller?.let { it::class.java.simpleName } ?: "null"}] $message"

    // The SDK's files call the logger under these names: the informational ones are debug lines,
    // the warnings and errors are error lines.
    @JvmStatic
    fun log(caller: Any?, message: String) = logDebug(caller, message)

    /** A line at an android.util.Log priority, written from its callers: Log.ERROR and above are error lines. */
    @JvmStatic
    fun log(caller: Any?, message: String, throwable: Throwable?, priority: Int) =
        if (priority >= Log.ERROR) logError(caller, message, throwable) else logDebug(caller, message)

    @JvmStatic
    fun info(caller: Any?, message: String) = logDebug(caller, message)

    @JvmStatic
    fun i(caller: Any?, message: String) = logDebug(caller, message)

    @JvmStatic
    fun warn(caller: Any?, message: String) = logError(caller, message)

    @JvmStatic
    fun warning(caller: Any?, message: String) = logError(caller, message)

    @JvmStatic
    fun j(caller: Any?, message: String) = logError(caller, message)

    @JvmStatic
    fun w(caller: Any?, message: String) = logError(caller, message)

    @JvmStatic
    fun error(caller: Any?, message: String) = logError(caller, message)

    @JvmStatic
    fun e(caller: Any?, message: String) = logError(caller, message)

    fun setLoggingLevel(loggingLevel: KlarnaLoggingLevel, source: LogSource) {
        // A source whose ordinal is lower than the current one cannot override the level. For
        // example, after a source with ordinal 1 sets it, a call from ordinal 0 is ignored.
        if (source.ordinal >= config.source.ordinal) {
            config.source = source
            config.level = loggingLevel
        }
    }
}
