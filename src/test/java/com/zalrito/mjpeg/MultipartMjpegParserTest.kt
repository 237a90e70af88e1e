/*
 * Builds multipart MJPEG streams in memory and checks MultipartMjpegParser against them. jpeg
 * encodes a blank image of a given size, and part wraps it in a "--frame" part with an optional
 * Content-Length header. The tests join the parts into one ByteArrayInputStream and tell the
 * returned frames apart by their decoded width and height.
 */
package com.zalrito.mjpeg

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultipartMjpegParserTest {

    /**
     * A blank RGB image, so the width and height are the only thing that tells two frames apart.
     */
    private fun jpeg(width: Int, height: Int): ByteArray {
        val out = ByteArrayOutputStream()
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out)
        return out.toByteArray()
    }

    /**
     * lengthHeader is written as given, so null leaves the header out and text such as "-5" gives
     * a value the parser must refuse.
     */
    private fun part(frame: ByteArray, lengthHeader: String?): ByteArray {
        val out = ByteArrayOutputStream()
        out.write("--frame\r\nContent-Type: image/jpeg\r\n".toByteArray())
        if (lengthHeader != null) out.write("Content-Length: $lengthHeader\r\n".toByteArray())
        // The empty line ends the part's headers, and the CRLF after the frame comes before the
        // next boundary.
        out.write("\r\n".toByteArray())
        out.write(frame)
        out.write("\r\n".toByteArray())
        return out.toByteArray()
    }

    @Test
    fun readsConsecutiveFrames() {
        val first = jpeg(32, 24)
        val second = jpeg(16, 8)
        val stream = part(first, first.size.toString()) + part(second, second.size.toString())
        val parser = MultipartMjpegParser(ByteArrayInputStream(stream), "frame")

        val a = parser.readFrame()!!
        val b = parser.readFrame()!!
        assertEquals(32 to 24, a.width to a.height)
        assertEquals(16 to 8, b.width to b.height)
        // the stream has ended
        assertThrows(IOException::class.java) { parser.readFrame() }
    }

    @Test
    fun partWithoutUsableLengthFails() {
        val frame = jpeg(8, 8)
        // A part with no length and a part with a negative one both end in IOException rather than
        // a frame.
        assertThrows(IOException::class.java) { MultipartMjpegParser(ByteArrayInputStream(part(frame, null)), "frame").readFrame() }
        assertThrows(IOException::class.java) { MultipartMjpegParser(ByteArrayInputStream(part(frame, "-5")), "frame").readFrame() }
    }
}
