/*
 * A stand-in for the Zalrito camera API server: the service behind com.zalrito.model.api.ApiDescription,
 * which can't be had here. Written from the app's calls (paths, parameters, the response classes in
 * model/api). It keeps the users, cameras, guests, events and recordings of camera-api-data.json in
 * memory and answers from them; it also serves what the cameras would: MJPEG live streams and snapshots
 * of generated JPEG frames, and HLS playlists of generated MPEG-TS segments. Stream and snapshot URLs
 * carry the camera's own access key (key=...), which the server checks, like signed URLs.
 *
 * The sign-in services are not rebuilt: grant_type=token_exchange takes a token "facebook:<email>" or
 * "google:<email>" (its prefix the provider) for a user of the data file.
 *
 * CameraApiServer.fromDataFile(port).start() listens on 127.0.0.1 (port 0: a free one) at baseUrl.
 */
package stubs.server

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.time.OffsetDateTime
import java.time.Period
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import okio.Buffer

class CameraApiServer(data: String, port: Int = 0) {
    /** How long an access token is valid. */
    @Volatile var accessTokenTtlMillis = 3_600_000L

    private class User(val id: Int, val email: String, val password: String, val firstName: String, val lastName: String)
    private class Cam(val id: Int, val owner: User, val name: String, val type: String, val status: String,
                      val color: Color, val hls: Boolean, val recording: Map<*, *>?) {
        val key = UUID.randomUUID().toString().replace("-", "")
    }
    private class Guest(val id: Int, val cam: Cam, val user: User, var canViewRec: Boolean)
    private class Event(val cam: Cam, val title: String, val source: String, val at: Long)
    // a recording still going on has no end of its own
    private class Span(val cam: Cam, val start: Long, private val fixedEnd: Long?) {
        val end get() = fixedEnd ?: now()
    }

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val users: List<User>
    private val cams: List<Cam>
    private val guests = mutableListOf<Guest>()
    private val events: List<Event>
    private val spans: List<Span>
    private var nextGuestId: Int
    private val accessTokens = ConcurrentHashMap<String, Pair<User, Long>>()
    private val refreshTokens = ConcurrentHashMap<String, User>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val pool = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    val baseUrl = "http://127.0.0.1:${http.address.port}/"
    /** The URI (path and query) of each request, in the order they came. */
    val requested = ConcurrentLinkedQueue<String>()

    init {
        val d = json.fromJson(data) as Map<*, *>
        val loaded = now()
        @Suppress("UNCHECKED_CAST") fun list(name: String) = d[name] as List<Map<String, Any?>>
        fun Any?.int() = (this as Number).toInt()
        fun ago(minutes: Any?) = loaded - minutes.int() * 60_000L
        users = list("users").map {
            User(it["id"].int(), it["email"] as String, it["password"] as String, it["first_name"] as String, it["last_name"] as String)
        }
        fun user(m: Map<String, Any?>, key: String) = users.first { it.id == m[key].int() }
        cams = list("cameras").map {
            Cam(it["id"].int(), user(it, "owner"), it["name"] as String, it["type"] as String, it["status"] as String,
                    Color.decode(it["color"] as String), it["hls"] == true, it["recording"] as Map<*, *>?)
        }
        fun cam(m: Map<String, Any?>) = cams.first { it.id == m["camera"].int() }
        list("guests").mapTo(guests) { Guest(it["id"].int(), cam(it), user(it, "user"), it["can_view_rec"] == true) }
        nextGuestId = guests.maxOf { it.id } + 1
        events = list("events").map { Event(cam(it), it["title"] as String, it["source"] as String, ago(it["minutes_ago"])) }
        spans = list("recordings").map {
            Span(cam(it), ago(it["from_minutes_ago"]), it["to_minutes_ago"].takeIf { m -> m.int() > 0 }?.let { m -> ago(m) })
        }
        http.executor = pool
        http.createContext("/") { handle(it) }
    }

    fun start() = apply { http.start() }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        try {
            requested += ex.requestURI.toString()
            val path = ex.requestURI.path
            val query = params(ex.requestURI.rawQuery)
            if (path.startsWith("/media/")) serveMedia(ex, path.split("/"), query)
            else {
                val (code, body) = synchronized(this) {
                    try {
                        api(ex, ex.requestMethod, path, query)
                    } catch (e: RuntimeException) {
                        400 to detail("Bad request: $e")
                    }
                }
                send(ex, code, body)
            }
        } catch (e: Exception) {
            // the client went away, or the server stops
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, method: String, path: String, q: Map<String, String>): Pair<Int, Any?> {
        if (path == "/oauth/token/" && method == "POST") return token(q + form(ex))
        if (path == "/oauth/revoke-token/" && method == "POST") {
            val token = (q + form(ex))["token"]
            accessTokens.remove(token)
            refreshTokens.remove(token)
            return 200 to null
        }
        if (!path.startsWith("/v1/")) return notFound()
        val user = signedIn(ex) ?: return 401 to detail("Authentication credentials were not provided or are not valid.")
        val seg = path.removePrefix("/v1/").trimEnd('/').split("/")
        val mine = seg[0] == "cameras"
        return when {
            seg == listOf("me") -> 200 to mapOf("id" to user.id, "first_name" to user.firstName,
                    "last_name" to user.lastName, "email" to user.email)
            seg.size == 1 && mine -> 200 to page(path, q, cams.filter { it.owner == user }.map { camera(it, null, q) })
            seg.size == 1 && seg[0] == "shared-cameras" ->
                200 to page(path, q, guests.filter { it.user == user }.map { camera(it.cam, it, q) })
            seg.size == 2 && seg[0] == "events" -> {
                val id = seg[1].toInt()
                if (cams.none { it.id == id && it.owner == user } && guests.none { it.cam.id == id && it.user == user }) {
                    return notFound()
                }
                val start = q["start"]?.let(::time) ?: Long.MIN_VALUE
                val end = q["end"]?.let(::time) ?: Long.MAX_VALUE
                200 to page(path, q, events.filter { it.cam.id == id && it.at in start..end }.sortedByDescending { it.at }
                        .map { mapOf("camera" to id, "title" to it.title, "source" to it.source, "received_at" to iso(it.at)) })
            }
            seg.size >= 2 && (mine || seg[0] == "shared-cameras") -> {
                val id = seg[1].toInt()
                val guest = if (mine) null else guests.find { it.cam.id == id && it.user == user }
                val cam = (if (mine) cams.find { it.id == id && it.owner == user } else guest?.cam) ?: return notFound()
                val rest = seg.drop(2)
                when {
                    rest.isEmpty() -> 200 to camera(cam, guest, q)
                    rest[0] == "recording" -> recording(cam, guest, rest.drop(1), q)
                    rest[0] == "guests" && mine -> guestCalls(ex, method, path, cam, rest.drop(1), q)
                    else -> notFound()
                }
            }
            else -> notFound()
        }
    }

    private fun token(q: Map<String, String>): Pair<Int, Any?> {
        val grant = q["grant_type"]
        val user = when (grant) {
            "password" -> users.find { it.email.equals(q["username"], true) && it.password == q["password"] }
            "token_exchange" -> q["token"].orEmpty().split(":", limit = 2)
                    .takeIf { it.size == 2 && it[0] == q["provider"] && it[0] in listOf("facebook", "google") }
                    ?.let { t -> users.find { it.email.equals(t[1], true) } }
            "refresh_token" -> refreshTokens[q["refresh_token"]]
            else -> return 400 to mapOf("error" to "unsupported_grant_type")
        } ?: return 401 to mapOf("error" to "invalid_grant")
        val access = UUID.randomUUID().toString()
        accessTokens[access] = user to now() + accessTokenTtlMillis
        // a refresh keeps its refresh token; a sign-in gets a new one
        val refresh = if (grant == "refresh_token") q.getValue("refresh_token")
                      else UUID.randomUUID().toString().also { refreshTokens[it] = user }
        return 200 to mapOf("access_token" to access, "refresh_token" to refresh, "token_type" to "Bearer",
                "expires_in" to accessTokenTtlMillis / 1000, "scope" to "read write")
    }

    private fun signedIn(ex: HttpExchange): User? {
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return null
        val (user, expires) = accessTokens[token] ?: return null
        return user.takeIf { now() < expires }
    }

    private fun camera(c: Cam, guest: Guest?, q: Map<String, String>): Map<String, Any?> {
        val live = listOf("refresh_rate", "max_width").mapNotNull { k -> q[k]?.let { k to it } }
        val snapshot = media(c, "snapshot.jpg", live.filter { it.first == "max_width" })
        val streams = listOf(mapOf("url" to media(c, "live.mjpeg", live), "format" to "mjpeg", "stream_info" to null)) +
                (if (c.hls) listOf(mapOf("url" to media(c, "live.m3u8"), "format" to "hls", "stream_info" to null)) else emptyList())
        val rec = c.recording != null && (guest == null || guest.canViewRec)
        val shared = if (guest == null) emptyMap() else mapOf("live_snapshot" to snapshot, "owner" to
                mapOf("email" to c.owner.email, "first_name" to c.owner.firstName, "last_name" to c.owner.lastName))
        return mapOf("id" to c.id, "name" to c.name, "type" to c.type, "status" to c.status,
                "snapshot" to mapOf("url" to snapshot, "created_at" to iso(now())), "streams" to streams,
                "applications" to (if (rec) listOf(mapOf("code" to "CRA")) else emptyList())) + shared
    }

    private fun recording(c: Cam, guest: Guest?, rest: List<String>, q: Map<String, String>): Pair<Int, Any?> {
        val retention = c.recording?.get("retention") as String? ?: return notFound()
        if (guest != null && !guest.canViewRec) return 403 to detail("You may not see this camera's recordings.")
        val oldest = Instant.now().atOffset(ZoneOffset.UTC).minus(Period.parse(retention)).toInstant().toEpochMilli()
        return when (rest) {
            emptyList<String>() -> 200 to mapOf("status" to c.recording?.get("status"), "retention" to retention)
            listOf("timeline") -> {
                val end = q["end"]?.let(::time) ?: now()
                val start = q["start"]?.let(::time) ?: oldest
                val from = maxOf(start, oldest)
                200 to mapOf("start" to iso(start), "end" to iso(end), "segments" to spans
                        .filter { it.cam == c && it.start < end && it.end > from }
                        .map { mapOf("start" to maxOf(it.start, from), "end" to minOf(it.end, end)) })
            }
            listOf("stream") -> {
                val at = time(q.getValue("start"))
                val span = spans.find { it.cam == c && at >= maxOf(it.start, oldest) && at < it.end }
                        ?: return 404 to detail("There is no recording at that time.")
                val end = minOf(q["end"]?.let(::time) ?: span.end, span.end)
                200 to mapOf("url" to media(c, "recording.m3u8", listOf("start" to "$at", "end" to "$end")), "format" to "hls",
                        "stream_info" to media(c, "info", listOf("at" to "$at")))
            }
            else -> notFound()
        }
    }

    private fun guestCalls(ex: HttpExchange, method: String, path: String, c: Cam, rest: List<String>,
                           q: Map<String, String>): Pair<Int, Any?> {
        if (rest.isEmpty() && method == "GET") return 200 to page(path, q, guests.filter { it.cam == c }.map(::guestJson))
        if (rest.isEmpty() && method == "POST") {
            val body = body(ex)
            val email = body["email"] as? String ?: ""
            val user = users.find { it.email.equals(email, true) }
            val problem = when {
                !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email) -> "Enter a valid email address."
                user == null -> "There is no user with this email address."
                user == c.owner -> "You can't share a camera with yourself."
                guests.any { it.cam == c && it.user == user } -> "The camera is already shared with this user."
                else -> null
            }
            if (problem != null) return 400 to mapOf("title" to "Invalid input.", "detail" to mapOf("email" to listOf(problem)))
            val g = Guest(nextGuestId++, c, user!!, canViewRecOf(body))
            guests += g
            return 201 to guestJson(g)
        }
        val g = guests.find { it.cam == c && it.id.toString() == rest.singleOrNull() } ?: return notFound()
        return when (method) {
            "PUT" -> 200 to guestJson(g.apply { canViewRec = canViewRecOf(body(ex)) })
            "DELETE" -> { guests.remove(g); 204 to null }
            else -> 405 to detail("Method not allowed.")
        }
    }

    private fun guestJson(g: Guest) = mapOf("id" to g.id, "first_name" to g.user.firstName, "last_name" to g.user.lastName,
            "email" to g.user.email, "permissions" to mapOf("can_view_rec" to g.canViewRec))

    private fun canViewRecOf(body: Map<*, *>) = (body["permissions"] as? Map<*, *>)?.get("can_view_rec") == true

    /** A page of items by offset and limit, with absolute links to the pages beside it. */
    private fun page(path: String, q: Map<String, String>, items: List<Any>): Map<String, Any?> {
        val offset = q["offset"]?.toInt() ?: 0
        val limit = (q["limit"]?.toInt() ?: 10).coerceAtLeast(1)
        fun link(o: Int) = baseUrl + path.drop(1) + "?" + query((q + mapOf("offset" to "$o", "limit" to "$limit")).toList())
        return mapOf("count" to items.size,
                "next" to (if (offset + limit < items.size) link(offset + limit) else null),
                "previous" to (if (offset > 0) link(maxOf(0, offset - limit)) else null),
                "results" to items.drop(offset).take(limit))
    }

    // --- what the cameras serve: /media/{camera id}/{file}?key=...

    private fun media(c: Cam, file: String, params: List<Pair<String, String>> = emptyList()) =
            "${baseUrl}media/${c.id}/$file?" + query(listOf("key" to c.key) + params)

    private fun serveMedia(ex: HttpExchange, path: List<String>, q: Map<String, String>) {
        val c = cams.find { it.id.toString() == path[2] && it.key == q["key"] }
                ?: return send(ex, 403, detail("Not a valid key for this camera."))
        val file = path.getOrElse(3) { "" }
        val live = file.startsWith("live.")
        when {
            live && c.status != "online" -> send(ex, 503, detail("The camera is offline."))
            file == "snapshot.jpg" -> send(ex, "image/jpeg", frame(c, q["max_width"]?.toInt() ?: 320))
            file == "live.mjpeg" -> mjpeg(ex, c, q["refresh_rate"]?.toDouble() ?: 2.0, q["max_width"]?.toInt() ?: 320)
            // a live playlist slides on by one 2 s segment every 2 s
            file == "live.m3u8" -> (now() / 2000).let { send(ex, PLAYLIST, playlist(c, it, (it..it + 2).toList(), 2, false)) }
            file == "recording.m3u8" -> {
                val start = q.getValue("start").toLong()
                send(ex, PLAYLIST, playlist(c, 0, (start until q.getValue("end").toLong() step 10_000L).take(6), 10, true))
            }
            file.endsWith(".ts") -> send(ex, "video/mp2t", transportStream())
            file == "info" -> send(ex, 200, mapOf("current_time" to iso(q.getValue("at").toLong())))
            else -> send(ex, 404, detail("Not found."))
        }
    }

    private fun mjpeg(ex: HttpExchange, c: Cam, framesPerSecond: Double, width: Int) {
        ex.responseHeaders.set("Content-Type", "multipart/x-mixed-replace;boundary=frame")
        ex.sendResponseHeaders(200, 0)
        val out = ex.responseBody
        do {
            val jpeg = frame(c, width)
            out.write("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: ${jpeg.size}\r\n\r\n".toByteArray())
            out.write(jpeg)
            out.write("\r\n".toByteArray())
            out.flush()
            if (framesPerSecond > 0) Thread.sleep((1000 / framesPerSecond).toLong())
        } while (framesPerSecond > 0)
    }

    /** The camera's colour, with a white mark that runs along the bottom once a minute. */
    private fun frame(c: Cam, maxWidth: Int): ByteArray {
        val w = maxWidth.coerceIn(16, 640)
        val h = w * 3 / 4
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = c.color
        g.fillRect(0, 0, w, h)
        g.color = Color.WHITE
        g.fillRect((now() / 1000 % 60).toInt() * w / 60, h * 7 / 8, maxOf(w / 60, 2), h / 8)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    private fun playlist(c: Cam, sequence: Long, segments: List<Long>, seconds: Int, ended: Boolean) = buildString {
        append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$seconds\n#EXT-X-MEDIA-SEQUENCE:$sequence\n")
        if (ended) append("#EXT-X-PLAYLIST-TYPE:VOD\n")
        segments.forEach { append("#EXTINF:$seconds.0,\n${media(c, "$it.ts")}\n") }
        if (ended) append("#EXT-X-ENDLIST\n")
    }.toByteArray()

    /** An MPEG-TS segment: a program table naming one H.264 stream, then null packets. */
    private fun transportStream(): ByteArray {
        val out = ByteArrayOutputStream()
        fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }
        fun table(pid: Int, section: ByteArray) {
            var crc = -1 // CRC-32/MPEG-2
            for (b in section) {
                crc = crc xor ((b.toInt() and 0xff) shl 24)
                repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04c11db7 else crc shl 1 }
            }
            out.write(bytes(0x47, 0x40 or (pid shr 8), pid and 0xff, 0x10, 0))
            out.write(section)
            out.write(bytes(crc ushr 24, crc ushr 16, crc ushr 8, crc))
            out.write(ByteArray(188 - 9 - section.size) { -1 })
        }
        table(0, bytes(0x00, 0xb0, 0x0d, 0x00, 0x01, 0xc1, 0x00, 0x00, 0x00, 0x01, 0xe1, 0x00))
        table(0x100, bytes(0x02, 0xb0, 0x12, 0x00, 0x01, 0xc1, 0x00, 0x00, 0xe1, 0x01, 0xf0, 0x00, 0x1b, 0xe1, 0x01, 0xf0, 0x00))
        repeat(8) { out.write(bytes(0x47, 0x1f, 0xff, 0x10)); out.write(ByteArray(184) { -1 }) }
        return out.toByteArray()
    }

    // --- HTTP helpers

    private fun send(ex: HttpExchange, code: Int, body: Any?) {
        if (body == null) return ex.sendResponseHeaders(code, -1)
        val buffer = Buffer()
        json.toJson(JsonWriter.of(buffer).apply { serializeNulls = true }, body)
        ex.responseHeaders.set("Content-Type", "application/json")
        send(ex, code, buffer.readByteArray())
    }

    private fun send(ex: HttpExchange, contentType: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", contentType)
        send(ex, 200, bytes)
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray) {
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun body(ex: HttpExchange) = json.fromJson(String(ex.requestBody.readBytes())) as Map<*, *>

    private fun form(ex: HttpExchange) =
            if (ex.requestHeaders.getFirst("Content-Type").orEmpty().contains("x-www-form-urlencoded"))
                params(String(ex.requestBody.readBytes())) else emptyMap()

    private fun params(raw: String?) = raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        it.split("=", limit = 2).map { p -> URLDecoder.decode(p, "UTF-8") }.let { p -> p[0] to p.getOrElse(1) { "" } }
    }

    private fun query(params: List<Pair<String, String>>) =
            params.joinToString("&") { URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second, "UTF-8") }

    private fun detail(text: String) = mapOf("detail" to text)

    private fun notFound() = 404 to detail("Not found.")

    companion object {
        private const val PLAYLIST = "application/vnd.apple.mpegurl"

        private fun now() = System.currentTimeMillis()

        private fun iso(millis: Long) = Instant.ofEpochMilli(millis).toString()

        private fun time(text: String) = OffsetDateTime.parse(text).toInstant().toEpochMilli()

        /** The server over the data file beside this file (a test resource). */
        fun fromDataFile(port: Int = 0) =
                CameraApiServer(CameraApiServer::class.java.getResource("/camera-api-data.json")!!.readText(), port)
    }
}
