/*
 * Keeps one asset in memory and on disk and loads it on demand. loadAsset returns the in-memory
 * copy unless forced. Otherwise it parses the cache's source, and if that fails, it parses the
 * cache's fallback source and stores it through saveAsset. saveAsset updates memory at once and
 * writes the raw text to a file on a background coroutine. In-memory updates and the
 * onAssetUpdated hook run together under a lock on the manager, and events are tracked only when a
 * session context exists.
 */
package app.telvono.base

import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import app.device.ReferenceDelegate
import app.image.ContainerFactory as ActivityHolder
import app.image.ContainerFactory as SessionContext
import app.inputs.Converter
import app.klarna.sources.ConfigFailure
import app.klarna.sources.SourceFileLock
import app.logging2.toLogEntry
import app.readerror.ReadErrorBase
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import app.image.ContainerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.KlarnaLogger as Logger
import java.io.File
import kotlin.coroutines.CoroutineContext

abstract class BaseAssetManager<T>(
  containerFactory: ContainerFactory?,
) : AssetHolder<T>, CoroutineScope {

  /**
   * Read through ReferenceDelegate and may be null, so every use below is null-safe and tracking
   * is skipped without it.
   */
  val dependencyContainer: ActivityHolder? by ReferenceDelegate(containerFactory)

  abstract val serializer: Converter<T>
  abstract val fileStorage: ConfigFailure<T>
  abstract val cache: ReadErrorBase<T>

  abstract val assetType: AssetFile
  abstract val assetName: String
  abstract val eventType: BridgeEvent

  /**
   * SupervisorJob keeps one failed file write from cancelling the scope's other coroutines.
   */
  private val scope: CoroutineContext = SupervisorJob() + Dispatchers.IO

  override val coroutineContext: CoroutineContext
    get() = scope

  /**
   * In-memory copy returned by loadAsset when not forced, and assigned only under
   * synchronized(this).
   */
  protected var cachedAsset: AssetData<T>? = null

  open fun onAssetUpdated(asset: AssetData<T>?) {
    // Can be used for executing side effects when assets is updated
  }

  /**
   * A null asset is ignored. Memory is updated before the call returns, but the file write runs
   * later, so a reader may see the new asset before it is on disk. An asset with null source is
   * kept only in memory.
   */
  fun saveAsset(asset: AssetData<T>?) {
    if (asset != null) {
      try {
        synchronized(this) {
          cachedAsset = asset
          onAssetUpdated(asset)
        }

        launch(Dispatchers.IO) {
          val storage = fileStorage
          val sessionContext = dependencyContainer?.sessionContext
          val source = asset.source
          if (source != null) {
            try {
              val fileName = storage.assetFile.filePath
              // Without an application context there is no file, and the write is skipped
              // silently.
              val file = KlarnaMobileSDKCommon.application?.applicationContext?.let {
                File(it.filesDir, fileName)
              }
              if (file != null) {
                // Serializes all asset file writes
                synchronized(SourceFileLock) {
                  file.writeText(source, Charsets.UTF_8)
                }
              }
            } catch (t: Throwable) {
              Logger.error(
                storage,
                "Failed to write ${storage.assetFile.filePath} to file, error: ${t.message}"
              )
              if (sessionContext != null) {
                val name = storage.message()
                val message = "Failed to update ${storage.assetFile.filePath} file, error: ${t.message}"
                sessionContext.track(AnalyticsEvent.create(name, message))
              }
            }
          }
        }
      } catch (t: Throwable) {
        Logger.error(
          this,
          "Failed to save asset $assetType: ${t.message}"
        )
      }
    }
  }

  /**
   * With cachedAsset set and force false, it returns at once without reading. With force true, it
   * always re-reads the cache and replaces the in-memory copy on success. An asset read from the
   * cache is kept only in memory and is not rewritten to the file.
   */
  fun loadAsset(force: Boolean): AssetData<T>? {
    if (!force) {
      cachedAsset?.let {
        return it
      }
    }

    val repo = cache
    val clientLogic = dependencyContainer?.sessionContext
    var asset: AssetData<T>? = try {
      val source = repo.readSource(clientLogic)
      val data = repo.converter.parse(source, clientLogic)
      if (data != null) AssetData<T>(data, source) else null
    } catch (t: Throwable) {
      null
    }
    if (asset != null) {
      synchronized(this) {
        cachedAsset = asset
        onAssetUpdated(asset)
      }
      notifyListener(eventType.toLogEntry())
    }

    // Parse failures and read exceptions both arrive here as null.
    if (asset == null) {
      asset = safelyLoadData(asset)
    }

    return asset
  }

  /**
   * loadAsset calls this only with a null asset, so the result is either a fallback that has
   * already been saved or null.
   */
  private fun safelyLoadData(
    asset: AssetData<T>?,
  ): AssetData<T>? {
    val repo = cache
    val clientLogic = dependencyContainer?.sessionContext

    val fallback = tryInlineFetch(clientLogic, repo)
    if (fallback != null) {
      saveAsset(fallback)
      return fallback
    } else {
      return asset
    }
  }

  private fun tryInlineFetch(
    sessionContext: SessionContext?,
    repo: ReadErrorBase<T>,
  ): AssetData<T>? {
    return try {
      val source = repo.readFallbackSource(sessionContext)
      val data = repo.converter.parse(source, sessionContext)
      if (data != null) AssetData<T>(data, source) else null
    } catch (t: Throwable) {
      null
    }
  }

  /**
   * Same as loadAsset, but an exception becomes a log line and an analytics event named by
   * assetName, with null returned.
   */
  fun loadAssetSafely(force: Boolean): AssetData<T>? = try {
    loadAsset(force)
  } catch (t: Throwable) {
    val message = t.message
    Logger.error(this, "Failed to load $assetType, error: $message")
    val name = assetName
    val text = "Failed to load ${assetType.filePath} " +
      "from persistence, error: $message"
    notifyListener(AnalyticsEvent.create(name, text))
    null
  }

  fun notifyListener(event: AnalyticsEvent.AnalyticsEventBuilder) {
    dependencyContainer?.sessionContext?.track(event)
  }
}
