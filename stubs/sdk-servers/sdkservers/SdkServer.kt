package sdkservers

import app.config.endpoint.EndPointUrl
import app.device.JsonConfigs
import app.klarna.manifest.ConfigFile
import app.klarna.manifest.Configuration
import app.klarna.manifest.Meta
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import config.model.AlternativeUrl
import config.model.Urls
import constants.ConfigConstants
import java.net.InetSocketAddress

/**
 * Stand-in for the in-app payment SDK's servers, which can't be had here: a JDK HttpServer on
 * 127.0.0.1 and a free port, in the caller's JVM. `GET /config` answers the remote configuration
 * file, built from the configuration model's own defaults, naming where the SDK's page scripts are
 * (the hosts and paths of the loaders' own default URLs, over http); `GET` of those paths answers the
 * scripts ([scripts], with a Last-Modified date), or 304 when asked If-Modified-Since that date; `POST /events` keeps each analytics event the SDK
 * sends. The SDK is pointed at it by the settings in sdk.SdkEndpoints and the JVM's http proxy setting,
 * through which the scripts' hosts are reached ([pointSdkHere]).
 */
class SdkServer {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The analytics events received (their JSON bodies), in order. */
    val events: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** Every handled request, "METHOD path", in order. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** The answer to each request, "status path", in order. */
    val answers: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** The page scripts served, by path: the message bridge and the wrapper init script. */
    val scripts: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap(
        mapOf(
            MESSAGE_BRIDGE to "// The payment SDK's message bridge (stand-in)\nwindow.KlarnaMobileSDKMessageBridge = window.KlarnaMobileSDKMessageBridge || {};\n",
            INIT_SCRIPT to "// The payment SDK's wrapper init script (stand-in)\nwindow.KlarnaMobileSDKWrapperInitialized = true;\n",
        )
    )

    /** The scripts' Last-Modified date. */
    var scriptsLastModified = "Wed, 16 Dec 2026 12:00:00 GMT"

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
    }

    fun start(): SdkServer = apply { server.start() }

    fun stop() {
        server.stop(0)
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    /** Points the SDK's configuration and analytics settings, and the JVM's http proxy, at this server. */
    fun pointSdkHere(): SdkServer = apply {
        sdk.SdkEndpoints.configUrl = "$url/config"
        sdk.SdkEndpoints.analyticsUrl = "$url/events"
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    private fun configuration(): ConfigFile {
        fun asset(name: String, host: String, path: String) = Urls(
            name,
            arrayListOf(
                AlternativeUrl(
                    alternatives = listOf(ConfigConstants.alternative.value),
                    environments = listOf(ConfigConstants.environment.value),
                    regions = listOf(ConfigConstants.region.value),
                    endpoint = EndPointUrl("http", host, path),
                )
            ),
        )
        return ConfigFile(
            Meta(),
            Configuration(
                assets = arrayListOf(
                    asset("sdk-message-bridge", "x.cdn.example", MESSAGE_BRIDGE),
                    asset("sdk-init-script", "scripts.example", INIT_SCRIPT),
                )
            ),
        )
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests += "${exchange.requestMethod} $path"
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val script = scripts[path]
        val (status, answer) = when {
            path == "/config" && exchange.requestMethod == "GET" ->
                200 to JsonConfigs.lenientJson.encodeToString(ConfigFile.serializer(), configuration())
            script != null && exchange.requestMethod == "GET" &&
                exchange.requestHeaders.getFirst("If-Modified-Since") == scriptsLastModified -> 304 to ""
            script != null && exchange.requestMethod == "GET" -> {
                exchange.responseHeaders.add("Last-Modified", scriptsLastModified)
                200 to script
            }
            path == "/events" && exchange.requestMethod == "POST" -> {
                events += body
                200 to "{}"
            }
            else -> 404 to "{}"
        }
        answers += "$status $path"
        val bytes = answer.toByteArray()
        exchange.responseHeaders.add("Content-Type", if (script != null) "application/javascript" else "application/json")
        exchange.sendResponseHeaders(status, if (status == 304) -1 else bytes.size.toLong())
        if (status != 304) exchange.responseBody.write(bytes)
    }

    companion object {
        const val MESSAGE_BRIDGE = "/mobile-sdk/mobile-js-snippet/v1/app.min.js"
        const val INIT_SCRIPT = "/mobile-sdk/wrapper-init-script/v1/script/WrapperInitScript.js"
    }
}
