/*
 * Serves "httpRequest" messages from the web view bridge by running them as native HTTP calls.
 * handleMessage checks the url, method, followRedirects, headers and timeout params and answers
 * bad input at once with a 400 reply. Otherwise it builds an HttpRequest and runs it on the IO
 * dispatcher through OkHttp. It then posts an "httpResponse" message back through the router on
 * the main dispatcher. Failures to build the request give 400 replies and failures to execute it
 * give 503 replies, so the caller always receives a reply. When a dependency container with an
 * event sink is present, both the request and the reply are logged.
 */
package app.delegates

import app.logging2.EventLogMapper
import router.MessageHandler
import router.NativeMessageRouter
import app.image.ContainerFactory
import app.image.ContainerFactory as DependencyContainer
import analytics2.BridgeEvent
import net.selrelio.KlarnaHeadersInterceptor as SdkHeadersInterceptor
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import logging.KlarnaLogger as Logger
import messaging.WebViewMessage
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.payload.HttpRequestPayload
import app.payload.HttpResponsePayload
import app.device.JsonConfigs
import app.device.ReferenceDelegate

/**
 * Reply data for the bridge; status is kept as a string because it goes straight into the string
 * map of the reply message.
 */
private class HttpResponse(
    val status: String,
    val headers: Map<String, List<String>>,
    val body: String?,
    val message: String?
) {

    override fun toString() =
        "HttpResponse(status=$status, headers=$headers, body=$body, message=$message)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpResponse) return false
        if (status != other.status) return false
        if (headers != other.headers) return false
        if (body != other.body) return false
        return message == other.message
    }

    /**
     * Uses the same fields as equals, and a null body or message adds 0.
     */
    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + headers.hashCode()
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }
}

/**
 * Holds the checked message params; timeout is in seconds and headers may hold several values per
 * name.
 */
private class HttpRequest(
    val url: String,
    val method: String,
    val body: String?,
    val headers: Map<String, List<String>>?,
    val followRedirects: Boolean,
    val timeout: Int
) {

    override fun toString() =
        "HttpRequest(url=$url, method=$method, body=$body, headers=$headers, followRedirects=$followRedirects, timeout=$timeout)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpRequest) return false
        if (url != other.url) return false
        if (method != other.method) return false
        if (body != other.body) return false
        if (headers != other.headers) return false
        if (followRedirects != other.followRedirects) return false
        return timeout == other.timeout
    }

    /**
     * The Int timeout is added directly, without hashing.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (headers?.hashCode() ?: 0)
        result = 31 * result + followRedirects.hashCode()
        result = 31 * result + timeout
        return result
    }
}

internal class HttpRequestDelegate(containerFactory: ContainerFactory) :
    MessageHandler, CoroutineScope {

    /**
     * Every use of the container is null-safe, so the delegate still works without one, though it
     * then skips event logging and uses a plain client builder.
     */
    val dependencyContainer: DependencyContainer? by ReferenceDelegate(containerFactory)

    /**
     * With a SupervisorJob, a failing request coroutine does not cancel other requests running in
     * this scope.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    override fun canHandle(message: WebViewMessage) = message.action == "httpRequest"

    /**
     * with(message) lets the body read action and params directly; repeating the action check
     * keeps direct calls with other actions from doing anything.
     */
    override fun handleMessage(message: WebViewMessage, router: NativeMessageRouter): Unit = with(message) {
        if (action != "httpRequest") {
            return
        }

        // Logging happens before validation, so requests that are later rejected are still
        // recorded.
        dependencyContainer?.eventSink?.let { eventSink ->
            val logEntry = EventLogMapper.toLogEntry(BridgeEvent.HTTP_REQUEST)
            logEntry.addPayload(
                HttpRequestPayload(
                    params["url"],
                    params["method"],
                    params["followRedirects"],
                    params["headers"],
                    params["timeout"]
                )
            )
            eventSink.logEvent(logEntry)
        }

        val url: String? = params["url"]
        // Inside with(String), `this` is the error text and serves as both log tag and message;
        // the reply goes back before returning.
        if (url.isNullOrBlank()) {
            with("Missing url field in the httpRequest message params.") {
                Logger.e(this, message = this)
                val errorResponse = errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, message = this)
                sendResponse(message = message, response = errorResponse, router = router)
            }
            return
        }

        val method: String? = params["method"]
        if (method.isNullOrBlank()) {
            with("Missing method field in the httpRequest message params.") {
                Logger.e(this, message = this)
                val errorResponse = errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, message = this)
                sendResponse(message = message, response = errorResponse, router = router)
            }
            return
        }

        val followRedirectsParam: String? = params["followRedirects"]
        // toBoolean is true only for "true" in any letter case, so "yes" or "1" mean false; only a
        // missing param is rejected.
        val followRedirects = followRedirectsParam?.toBoolean() ?: run {
            with("Missing followRedirects field in the httpRequest message params.") {
                Logger.e(this, message = this)
                val errorResponse = errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, message = this)
                sendResponse(message = message, response = errorResponse, router = router)
            }
            return
        }

        // Missing headers are allowed; only a value that fails to parse is rejected
        val headers: Map<String, List<String>>? = kotlin.runCatching {
            params["headers"]?.let {
                // A literal "null" string decodes to null headers, the same as a missing param.
                JsonConfigs.lenientJson.decodeFromString<Map<String, List<String>>?>(it)
            }
        }.getOrElse {
            with("Invalid headers field in the httpRequest message params: ${params["headers"]}") {
                Logger.e(this, message = this)
                val errorResponse = errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, message = this)
                sendResponse(message = message, response = errorResponse, router = router)
            }
            return
        }

        val body: String? = params["body"]

        // A missing timeout gives 60; a non-integer such as "abc" throws inside runCatching, is
        // logged, and also becomes 60.
        val timeoutSeconds: Int = kotlin.runCatching {
            params["timeout"]?.toInt() ?: 60
        }.onFailure {
            Logger.e(
                this@HttpRequestDelegate,
                message = "Failed to read timeout field in the httpRequest message params: ${params["timeout"]}"
            )
        }.getOrDefault(60)

        // The earlier isNullOrBlank checks returned when url or method was null, so both are
        // non-null here.
        val httpRequest = HttpRequest(
            url = url!!,
            method = method!!,
            body = body,
            headers = headers,
            followRedirects = followRedirects,
            timeout = timeoutSeconds
        )

        // The network call runs off the caller's thread, and sendResponse, with its router call,
        // runs on the main dispatcher.
        launch(Dispatchers.IO) {
            val response = withContext(Dispatchers.IO) { performHttpRequest(httpRequest) }
            launch(Dispatchers.Main) {
                sendResponse(message = message, response = response, router = router)
            }
        }
    }

    /**
     * Always returns an HttpResponse and never throws for a bad request: build errors such as a
     * malformed URL or a body on GET become a 400 response.
     */
    private suspend fun performHttpRequest(request: HttpRequest): HttpResponse {
        val okHttpRequest = kotlin.runCatching {
            buildRequest(request)
        }.getOrElse {
            val errorMessage =
                it.message ?: "Exception thrown while creating the network request: $request"
            // The error text also serves as the log tag.
            Logger.e(errorMessage, message = errorMessage)
            return errorResponse(HttpURLConnection.HTTP_BAD_REQUEST, errorMessage)
        }

        // The provided builder is used when one exists; otherwise a fresh builder gets the SDK
        // headers interceptor with the integration info and session id.
        val builder = dependencyContainer?.httpClientProvider?.newClientBuilder() ?: run {
            val sessionId = dependencyContainer?.networkConfigProvider?.integrationInfo?.sessionId
            OkHttpClient.Builder().apply {
                addInterceptor(
                    SdkHeadersInterceptor(
                        integrationInfo = dependencyContainer?.networkConfigProvider?.integrationInfo,
                        sessionId = sessionId
                    )
                )
            }
        }
        // The request settings are applied last, so they override the builder's own: one flag
        // covers both HTTP and HTTPS redirects, and callTimeout limits the whole call.
        val okHttpClient = builder.run {
            followRedirects(request.followRedirects)
            followSslRedirects(request.followRedirects)
            callTimeout(request.timeout.toLong(), TimeUnit.SECONDS)
            build()
        }

        return retrieveHttpClientResponse(okHttpClient, okHttpRequest, request)
    }


    /**
     * The reply always carries status and headers, while body and message are added only when
     * non-null.
     */
    private fun sendResponse(
        message: WebViewMessage,
        response: HttpResponse,
        router: NativeMessageRouter,
    ) {
        val responseParams = mutableMapOf<String, String>().apply {
            put("status", response.status)
            val headers = kotlin.runCatching {
                JsonConfigs.lenientJson.encodeToString(response.headers)
            }.onFailure {
                Logger.e(JsonConfigs, message = "Failed to serialize object to string: ${it.message}")
            }.getOrNull()
            // Falls back to an empty JSON object when the headers cannot be serialized
            put("headers", headers ?: JsonConfigs.lenientJson.encodeToString(emptyMap<String, List<String>>()))
            response.body?.let { put("body", it) }
            response.message?.let { put("message", it) }
        }
        // The reply is addressed back to the original sender with the same messageId, so the web
        // side can match it to its request.
        val webViewResponse = WebViewMessage(
            "httpResponse",
            "Native",
            message.sender,
            message.messageId,
            responseParams,
            null
        )
        router.sendToController(message = webViewResponse)
        // The logged reply leaves out the body.
        dependencyContainer?.eventSink?.let { eventSink ->
            val logEntry = EventLogMapper.toLogEntry(BridgeEvent.HTTP_RESPONSE)
            logEntry.addPayload(
                HttpResponsePayload(
                    responseParams["status"],
                    responseParams["headers"],
                    responseParams["message"]
                )
            )
            eventSink.logEvent(logEntry)
        }
    }

    companion object {

        /**
         * For example, errorResponse(400, "Missing url…") yields status "400", empty headers, null
         * body and that message.
         */
        private fun errorResponse(status: Int, message: String) =
            HttpResponse(status = status.toString(), headers = mutableMapOf(), message = message, body = null)

        private fun retrieveHttpClientResponse(
            client: OkHttpClient,
            request: Request,
            httpRequest: HttpRequest
        ): HttpResponse {
            // execute() blocks until the call ends; use closes the response after reading. An
            // empty body becomes null, so no body key is sent. Any exception, including a timeout,
            // becomes a 503 response.
            return runCatching {
                val response = client.newCall(request).execute()
                response.use { response ->
                    HttpResponse(
                        status = response.code.toString(),
                        headers = response.headers.toMultimap(),
                        body = response.body?.string()?.takeIf { it.isNotEmpty() },
                        message = response.message
                    )
                }
            }.getOrElse {
                val errorMessage =
                    it.message ?: "Exception thrown while making the network request: $httpRequest"
                Logger.e(errorMessage, message = errorMessage)
                errorResponse(HttpURLConnection.HTTP_UNAVAILABLE, errorMessage)
            }
        }

        /**
         * Locale.ENGLISH uppercasing turns "post" into "POST" whatever the device locale; a blank
         * body is sent as no body.
         */
        private fun buildRequest(httpRequest: HttpRequest): Request {
            val requestBuilder = Request.Builder()
                .url(httpRequest.url)
                .method(
                    httpRequest.method.uppercase(Locale.ENGLISH),
                    httpRequest.body?.takeIf { it.isNotBlank() }?.toRequestBody()
                )

            httpRequest.headers?.let { headers ->
                val headersBuilder = Headers.Builder()
                for (header in headers) {
                    // Every value is kept, so repeated headers are all sent
                    for (headerValue in header.value) {
                        // addUnsafeNonAscii lets header values with non-ASCII characters through
                        // instead of failing the build.
                        headersBuilder.addUnsafeNonAscii(header.key, headerValue)
                    }
                }
                // Replaces the builder's headers as a whole with the decoded set.
                requestBuilder.headers(headersBuilder.build())
            }
            return requestBuilder.build()
        }
    }
}
