/*
 * Stand-in for the app's REST server (the API of network/api/ApiService.kt), for tests only: a small
 * in-memory server on the JDK's com.sun.net.httpserver and Gson, on 127.0.0.1. It starts from
 * seed.json beside this file (menus, tags, keywords); everything else comes from the app's calls.
 * Every reply is {"res": …, "code": 0, "msg": …}; code is 0 only on success. The session is the
 * cookie "sid" set by POST session. Verification codes are "sent" by printing them; tests read
 * them with lastCode(account).
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/** A refused request: its code and message go into the envelope. */
class ApiError(val code: Int, message: String) : Exception(message)

/** One request as the routes see it. */
class Call(
    val method: String,
    val segments: List<String>,
    val query: Map<String, String>,
    val form: Map<String, String>,
    val parts: Map<String, Pair<String?, ByteArray>>,
    val sid: String?,
    val me: User?
) {
    /** The path's values where the pattern has "*", after a successful [on]. */
    var args: List<String> = emptyList()
    /** A Set-Cookie header to send back, if any. */
    var setCookie: String? = null

    /** True when the request has this method and its path matches the pattern, where a "*" segment matches any value. */
    fun on(method: String, pattern: String): Boolean {
        val p = pattern.split("/")
        if (method != this.method || p.size != segments.size) return false
        if (p.indices.any { p[it] != "*" && p[it] != segments[it] }) return false
        args = p.indices.filter { p[it] == "*" }.map { segments[it] }
        return true
    }

    fun user(): User = me ?: throw ApiError(401, "请先登录")
    fun q(name: String): String = query[name] ?: ""
    fun f(name: String): String = form[name] ?: ""
    fun limit(): Int = query["limit"]?.toIntOrNull() ?: 15
    fun offset(): Int = query["offset"]?.toIntOrNull() ?: 0
}

class StubServer(port: Int = 0, private val seedFile: File = File("stubs/server/seed.json")) {
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int = http.address.port
    val baseUrl = "http://127.0.0.1:${this.port}/"
    private var store = newStore()

    init {
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
    }

    /** The last code issued for this email or phone, or null. */
    @Synchronized
    fun lastCode(account: String): String? = store.codes[account]

    /** Back to the seed data: no users, posts, sessions or codes. */
    @Synchronized
    fun reset() {
        store = newStore()
    }

    private fun newStore() = Store(gson.fromJson(seedFile.readText(), Seed::class.java), baseUrl)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val segments = exchange.requestURI.rawPath.split("/").filter { it.isNotEmpty() }
            .map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        val sid = (exchange.requestHeaders["Cookie"] ?: emptyList()).flatMap { it.split(";") }
            .map { it.trim() }.firstOrNull { it.startsWith("sid=") }?.removePrefix("sid=")
        val call = Call(
            exchange.requestMethod,
            segments,
            decodeForm(exchange.requestURI.rawQuery ?: ""),
            if (contentType.startsWith("application/x-www-form-urlencoded")) decodeForm(String(body, Charsets.UTF_8)) else emptyMap(),
            if (contentType.startsWith("multipart/")) decodeMultipart(body, contentType) else emptyMap(),
            sid,
            sid?.let { store.sessions[it] }?.let { store.users[it] }
        )
        if (call.method == "GET" && segments.firstOrNull() == "file") {
            val blob = store.blobs[segments.last()]
            if (blob != null) return send(exchange, 200, "image/*", blob)
            return send(exchange, 404, JSON, envelope(JsonObject(), 404, "文件不存在"))
        }
        val reply = try {
            envelope(store.route(call), 0, "成功")
        } catch (e: ApiError) {
            envelope(JsonObject(), e.code, e.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            envelope(JsonObject(), 500, "服务器错误: $e")
        }
        call.setCookie?.let { exchange.responseHeaders.add("Set-Cookie", it) }
        send(exchange, 200, JSON, reply)
    }

    private fun envelope(res: Any, code: Int, msg: String): ByteArray =
        gson.toJson(mapOf("res" to res, "code" to code, "msg" to msg)).toByteArray(Charsets.UTF_8)

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun decodeForm(text: String): Map<String, String> =
        text.split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }

    /** name -> (file name, bytes) of each part. */
    private fun decodeMultipart(body: ByteArray, contentType: String): Map<String, Pair<String?, ByteArray>> {
        val boundary = "--" + contentType.substringAfter("boundary=").substringBefore(";").trim('"')
        return String(body, Charsets.ISO_8859_1).split(boundary).mapNotNull { part ->
            val end = part.indexOf("\r\n\r\n")
            if (end < 0) return@mapNotNull null
            val headers = part.substring(0, end)
            val name = Regex("[; ]name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            name to (fileName to part.substring(end + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }

    companion object {
        private const val JSON = "application/json; charset=utf-8"

        /** A new session's cookie. */
        fun sessionCookie(sid: String) = "sid=$sid; Path=/; HttpOnly"
        /** The cookie that ends the session on the client too. */
        const val CLEAR_COOKIE = "sid=; Path=/; Max-Age=0"
        fun newSid() = UUID.randomUUID().toString()
    }
}
