package app.prefs

import java.util.Objects
import kotlinx.coroutines.flow.FlowCollector

/**
 * Never emits to the collector, so a failed read yields no value.
 */
public class DebugUrlPathReadLambda {
  // Called when reading the value fails; the error itself is not used.
  public suspend fun invoke(collector: FlowCollector<String>, error: Throwable) {
    Objects.toString(collector)
    CrashReporting.loggingEnabled
  }
}
