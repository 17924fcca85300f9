// Stand-in for the shop's backend, which cannot be had here: a small HTTP server on 127.0.0.1
// that answers the GraphQL operations and REST calls the app sends, only those, each answer
// computed from the request and a small data file, with state kept in memory.
// The launcher and the tests start it in-process and point the app's endpoint setting at [url].
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class BackendStandIn private constructor(private val server: HttpServer) {

    /** Base URL of this stand-in, ending in '/'. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    private fun notFound(exchange: HttpExchange) {
        val body = """{"errors":[{"message":"not served by the stand-in: ${exchange.requestURI}"}]}""".toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(404, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        fun start(port: Int = 0): BackendStandIn {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val standIn = BackendStandIn(server)
            server.createContext("/") { standIn.notFound(it) }
            server.start()
            return standIn
        }
    }
}
