// Stand-in for Firebase Crashlytics' (not served) logger of analytics events, as the recovered
// app/logging/CrashlyticsLogger implements it: one call that takes a record.
package app.logging

interface EventLogger {
    fun log(event: LogRecord)
}
