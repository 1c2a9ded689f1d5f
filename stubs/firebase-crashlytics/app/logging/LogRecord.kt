// Stand-in for Firebase Crashlytics' (not served) analytics event record that EventLogger takes; no
// member of it is read.
package app.logging

class LogRecord
