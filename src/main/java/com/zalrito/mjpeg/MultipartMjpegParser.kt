/*
 * Reads one JPEG frame per readFrame call from a multipart body. Each call skips to a blank or
 * boundary line, gathers header lines up to the next blank one, then reads Content-Length bytes
 * and decodes them. All reads go through one buffered reader, so each call resumes where the last
 * one stopped.
 */
package com.zalrito.mjpeg

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream

internal class MultipartMjpegParser(val inputStream: InputStream, private val boundary: String) {
    private val reader = DataInputStream(BufferedInputStream(inputStream, bufferSize))

    fun readFrame(): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            do {

                var line = readLine()
                // At stream end readLine keeps returning "", so this branch runs and then fails
                // for want of a length.
                if (line == "" || line == "--$boundary") {
                    val headers = ArrayList<String>()
                    do {
                        line = readLine()
                        headers.add(line)
                    } while (line != "")

                    // The last Content-Length header wins; "Content-Length: 5120" gives 5120, and
                    // a part without one throws NoSuchElementException.
                    val length = headers.map { it.split(":") }.filter { it[0].lowercase().trim() == "content-length" }.map { it[1].trim().toInt() }.last()

                    val frame = readBytes(length)

                    bitmap = BitmapFactory.decodeStream(ByteArrayInputStream(frame))
                    break
                }
            } while (true)
        } catch (e: Exception) {
            // The stream ended, a read failed or a part has no usable length: the caller ends the
            // stream with this error.
            throw IOException("No MJPEG frame could be read", e)
        }

        return bitmap
    }

    private fun readLine(): String = reader.readLine() ?: ""

    private fun readBytes(length: Int): ByteArray {
        if (length < 0) throw IOException("Invalid Content-Length: $length")
        val out = ByteArrayOutputStream(minOf(length, CHUNK_SIZE))
        val chunk = ByteArray(CHUNK_SIZE)
        var remaining = length
        // read may return fewer bytes than asked, so this loops; 20000 bytes take at least three
        // reads of up to 8192.
        while (remaining > 0) {
            val n = reader.read(chunk, 0, minOf(remaining, chunk.size))
            if (n < 0) throw EOFException()
            out.write(chunk, 0, n)
            remaining -= n
        }
        return out.toByteArray()
    }

    companion object {
        private const val TAG = "MultipartMjpegParser"
        private const val CHUNK_SIZE = 8192
        var bufferSizeOffset = 100
            private set
        /**
         * Initialised after the offset, so it is 40100.
         */
        var bufferSize = 40000 + bufferSizeOffset
            private set
    }
}
