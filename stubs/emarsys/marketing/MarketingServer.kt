// Stand-in for the marketing SDK's (Emarsys) servers, which can't be had here: a JDK HttpServer on 127.0.0.1
// and a free port, in the caller's JVM, that keeps every request it receives and answers 200.
package marketing

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

class MarketingServer {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Every request received, "METHOD path body", in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                requests += "${exchange.requestMethod} ${exchange.requestURI.path} ${exchange.requestBody.readBytes().toString(Charsets.UTF_8)}"
                exchange.sendResponseHeaders(200, -1)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): MarketingServer = apply { server.start() }

    fun stop() = server.stop(0)
}
