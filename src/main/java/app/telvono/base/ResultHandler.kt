/*
 * Routes a fetch result to LoadFailureHandler on error or to AssetValidationHandler on a response.
 * onFailure doubles as onNotModified, so it also runs after every response.
 */
package app.telvono.base

import app.device.Result
import okhttp3.Response

class ResultHandler<T>(
  val onFailure: (() -> Unit)?,
  private val assetManager: RemoteAssetManager<T>,
): (Result<Throwable, Response?>) -> Unit{

  override fun invoke(p1: Result<Throwable, Response?>) {
    try {
      val failureHandler = LoadFailureHandler(
        onFailure = onFailure,
        assetManager = assetManager
      )
      val validationHandler = AssetValidationHandler(
        onNotModified = onFailure,
        assetManager = assetManager
      )

      // An Error with a null error throws here, and the catch below reports it as a fetch failure.
      when (p1) {
        is Result.Error -> failureHandler(p1.error!!)
        is Result.Value -> validationHandler(p1.value)
      }
    } catch (e: Throwable) {
      assetManager.reportFetchFailure(e.message)
      onFailure?.invoke()
    }
  }
}
