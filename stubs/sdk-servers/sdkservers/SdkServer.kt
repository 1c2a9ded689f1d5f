package sdkservers

import app.device.JsonConfigs
import app.klarna.manifest.ConfigFile
import app.klarna.manifest.Configuration2
import app.klarna.manifest.Meta
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Stand-in for the in-app payment SDK's servers, which can't be had here: a JDK HttpServer on
 * 127.0.0.1 and a free port, in the caller's JVM. `GET /config` answers the remote configuration
 * file, built from the configuration model's own defaults; `POST /events` keeps each analytics event
 * the SDK sends. The SDK is pointed at it by the settings in sdk.SdkEndpoints ([pointSdkHere]).
 */
class SdkServer {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The analytics events received (their JSON bodies), in order. */
    val events: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** Every handled request, "METHOD path", in order. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
    }

    fun start(): SdkServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Points the SDK's configuration and analytics settings at this server. */
    fun pointSdkHere(): SdkServer = apply {
        sdk.SdkEndpoints.configUrl = "$url/config"
        sdk.SdkEndpoints.analyticsUrl = "$url/events"
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests += "${exchange.requestMethod} $path"
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val (status, answer) = when {
            path == "/config" && exchange.requestMethod == "GET" ->
                200 to JsonConfigs.lenientJson.encodeToString(ConfigFile.serializer(), ConfigFile(Meta(), Configuration2()))
            path == "/events" && exchange.requestMethod == "POST" -> {
                events += body
                200 to "{}"
            }
            else -> 404 to "{}"
        }
        val bytes = answer.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
