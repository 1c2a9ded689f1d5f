package app.logging;

import android.util.Log;

/** Event logger that only queries the Crashlytics log level. */
public final class CrashlyticsLogger implements EventLogger
{
  /**
   * Ignores the record; nothing is written or forwarded for any event.
   */
  @Override
  public final void log(final LogRecord event)
  {
    // Only the DEBUG level check is performed; its result is not used.
    Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
  }


}
