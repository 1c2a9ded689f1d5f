/*
 * Turns upstream preference snapshots into the string saved under key, one value per snapshot.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ContentFlow(
  private val upstream: Flow<Preferences>,
  private val key: Preferences.Key<String>,
) : Flow<String> {
  /**
   * Every call starts a new upstream collection, so nothing is shared between collectors.
   */
  override suspend fun collect(collector: FlowCollector<String>) {
    upstream.collect(ContentCollector(collector, key))
  }
}
