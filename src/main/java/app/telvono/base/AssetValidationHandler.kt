/*
 * Processes a fetched HTTP response by parsing the body into a new asset and deriving a
 * Last-Modified precondition. It then reports how the new asset compares with the stored one,
 * saves both, and reports the update. All of this runs through the RemoteAssetManager passed in.
 */
package app.telvono.base

import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import app.device.ValidationResult
import app.logging2.toLogEntry
import logging.KlarnaLogger as Logger
import okhttp3.Response

class AssetValidationHandler<T>(
  val onNotModified: (() -> Unit)?,
  private val assetManager: RemoteAssetManager<T>,
) : (Response?) -> Unit {

  override fun invoke(response: Response?) {
    // A null response or body skips all processing. OkHttp's string() consumes the body, so it is
    // read once here and kept as the asset's source.
    val body = response?.body?.string()

    if (body != null) {
      val result = assetManager.serializer.parse(
        body,
        assetManager.dependencyContainer?.sessionContext
      )

      if (result != null) {
        val asset = AssetData<T>(result, body)
        // A failure reading the header or building the record gives a null precondition and does
        // not stop the update.
        val precondition: AssetData<Precondition>? = try {
          val lastModified = response?.header("Last-Modified")
          if (lastModified != null) {
            assetManager.cachedEntry?.serializer?.toRecord(Precondition(lastModified))
          } else {
            null
          }
        } catch (e: Throwable) {
          null
        }
        assetManager.notifyListener(assetManager.successStatus.toLogEntry())

        // Both stored values are read before the saves below, so the comparison sees the previous
        // asset and precondition. isSame uses data-class equality, so the parsed value and the raw
        // text must both match.
        try {
          val cachedPrecondition = assetManager.cachedEntry?.loadAssetSafely(
            force = false
          )
          val isSame = asset == assetManager.loadAssetSafely(
            force = false
          )
          assetManager.notifyResult(
            RemoteAssetManager.compareModifiedDates(
              precondition,
              cachedPrecondition,
              isSame
            ),
            precondition,
            cachedPrecondition,
            isSame
          )
        } catch (e: Throwable) {
          // A comparison failure is only reported, and the new asset is still saved afterwards.
          val message = "Failed to validate asset, exception: ${e.message}"
          assetManager.notifyListener(
            AnalyticsEvent.create(BridgeEvent.ASSET_VALIDATION_ERROR.eventName, message)
          )
          ValidationResult.SUCCESS
        }
        assetManager.saveAsset(asset)
        assetManager.cachedEntry?.saveAsset(precondition)
        Logger.info(
          assetManager,
          "${assetManager.assetType} updated to version: ${precondition?.data?.lastModified ?: "unknown"}"
        )
        val lastModified = precondition?.data?.lastModified
        val event = assetManager.updateSuccessStatus.toLogEntry()
        event.addParam("lastModified" to lastModified)
        assetManager.notifyListener(event)
      }
    }

    // Runs on every call, including after a successful update or an unparsable body.
    onNotModified?.invoke()
  }

}
