/*
 * Sends an HTTP GET to an MJPEG stream URL and wraps the response body in a MultipartMjpegParser.
 * The parser's part boundary comes from the response's Content-Type header.
 */
package com.zalrito.mjpeg

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

internal class Mjpeg {
    private val tag = Mjpeg::class.java.name

    fun open(url: String): MultipartMjpegParser {
        val httpClient = OkHttpClient.Builder().readTimeout(1, TimeUnit.HOURS).connectTimeout(1, TimeUnit.HOURS).build()
        val r = httpClient.newCall(Request.Builder().url(url).get().build()).execute()
        val input = r.body()!!.byteStream()
        // the multipart boundary is the parameter after ';' in the Content-Type header
        val contentType = r.header("Content-Type")!!.split(";")
        // For "multipart/x-mixed-replace;boundary=frame" this yields "frame"; a header without ';'
        // or '=' throws an index error.
        val boundary = contentType[1].split("=")[1]
        return MultipartMjpegParser(input, boundary)
    }
}
