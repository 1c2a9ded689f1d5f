// Stand-in for the tracking SDK's (Mapp Intelligence) track server, which can't be had here: a JDK HttpServer
// on 127.0.0.1 and a free port, in the caller's JVM, that keeps every track request it receives and answers 200.
package trackserver

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

class TrackServer {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Every request received, "path?query" (decoded), in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                requests += "${exchange.requestURI.path}?${exchange.requestURI.query}"
                exchange.sendResponseHeaders(200, -1)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): TrackServer = apply { server.start() }

    fun stop() = server.stop(0)
}
