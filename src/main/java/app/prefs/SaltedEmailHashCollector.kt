package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class SaltedEmailHashCollector(
  private val downstream: FlowCollector<String>,
  private val key: Preferences.Key<String>,
) : FlowCollector<Preferences> {
  // A missing value is passed on as an empty string.
  override suspend fun emit(value: Preferences) {
    // An empty stored value and a missing key look the same downstream.
    downstream.emit(
      value[key] ?: ""
    )
  }
}
