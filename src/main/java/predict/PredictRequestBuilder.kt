/*
 * Holds the context, header factory and endpoint provider for predict requests, plus an ordered
 * query-parameter map that starts out null.
 */
package predict

import android.net.Uri
import app.tasks.HeaderFactory
import endpoint.PredictServiceEndpointProvider

internal class PredictRequestBuilder(
    private val requestContext: PredictRequestContext,
    private val headerFactory: HeaderFactory,
    private val predictServiceEndpointProvider: PredictServiceEndpointProvider,
) {

    /**
     * LinkedHashMap keeps the parameters in insertion order; null means none have been set.
     */
    var queryParams: LinkedHashMap<String, String>? = null

    init {
        Uri.parse(predictServiceEndpointProvider.endpointUrl)
            .buildUpon()
            .appendPath(requestContext.merchantId)
    }
}
