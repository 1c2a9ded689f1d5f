/*
 * Wraps an optional storage handler so key-based reads and writes come back as typed responses.
 * Each call forwards the request key, and for writes the value, to the storage handler and maps a
 * successful value into GetDataResponse or PutDataResponse. When no handler is present, it reports
 * the missing controller and returns a failure result. It also exposes its analytics logger
 * through controller2.
 */
package persistence

import action.ActionContext
import action.ActionContext.ActionContextHelper.reportMissingController
import analytics2.AnalyticsLoggerDelegate
import app.device.ReferenceDelegate
import data.requests.GetDataRequest
import data.requests.GetDataResponse
import data.requests.PutDataRequest
import data.requests.PutDataResponse
import storage.DataStorageHandler
import tasks.TaskHelper

class NativePersistenceHandler(
    dataSource: DataStorageHandler?,
    analyticsLogger: AnalyticsLoggerDelegate?
) : ActionContext {
    private val persistenceController: DataStorageHandler? by ReferenceDelegate(dataSource)
    private val analyticsLoggerDelegate: AnalyticsLoggerDelegate? by ReferenceDelegate(analyticsLogger)
    private val nullControllerMessage: String = "NativePersistenceController is null"

    suspend fun getData(request: GetDataRequest): Result<GetDataResponse> {
        // The elvis branch runs only when persistenceController is null, because the let on a
        // non-null Result always yields a non-null value; storage failures pass through unchanged
        // as failed Results.
        return persistenceController?.getData(request.key)?.let { result ->
            result.map { value -> GetDataResponse(value = value) }
        } ?: run {
            reportMissingController(
                component = this@NativePersistenceHandler,
                controllerName = nullControllerMessage,
                sourceMethod = "handleGetData"
            )
            // This return leaves getData directly with the failure.
            return TaskHelper.failure(message = nullControllerMessage)
        }
    }

    suspend fun putData(request: PutDataRequest): Result<PutDataResponse> {
        return persistenceController?.putData(request.key, request.value)?.let { result ->
            result.map { value -> PutDataResponse(value = value) }
        } ?: run {
            reportMissingController(
                component = this@NativePersistenceHandler,
                controllerName = nullControllerMessage,
                sourceMethod = "handlePutData"
            )
            return TaskHelper.failure(message = nullControllerMessage)
        }
    }

    /**
     * Satisfies ActionContext with the same logger, which reportMissingController receives through
     * this component.
     */
    override val controller2: AnalyticsLoggerDelegate?
        get() = analyticsLoggerDelegate
}
