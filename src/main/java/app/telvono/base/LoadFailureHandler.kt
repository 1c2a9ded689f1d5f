/*
 * Reports the failure's message to the asset manager, then runs the optional callback.
 */
package app.telvono.base

class LoadFailureHandler<T>(
  val onFailure: (() -> Unit)?,
  private val assetManager: RemoteAssetManager<T>,
): (Throwable) -> Unit {

  override fun invoke(p1: Throwable) {
    assetManager.reportFetchFailure(p1.message)
    onFailure?.invoke()
  }
}
