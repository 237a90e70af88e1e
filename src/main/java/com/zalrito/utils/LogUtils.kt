/*
 * Captures the current log buffer by running "logcat -d" as a subprocess. It keeps only the lines
 * containing the package name, each followed by the platform line separator. Lines are read
 * through a BufferedReader extension that wraps readLine in a one-line-lookahead Iterator. Any
 * failure, including a failed exec, returns an empty string.
 */
package com.zalrito.utils

import android.annotation.SuppressLint
import java.io.BufferedReader
import java.io.InputStreamReader

object LogUtils {
    @SuppressLint("LogNotTimber")
    fun readLog(): String {
        return try {
            val process = Runtime.getRuntime().exec("logcat -d")
            val bufferedReader = BufferedReader(
                InputStreamReader(process.inputStream))

            val log = StringBuilder()
            for (line in bufferedReader.readLinesIterator()) {
                // exec() runs no shell, so the lines are filtered here
                if (line.contains("com.zalrito")) {
                    log.append(line)
                    log.append(System.getProperty("line.separator"))
                }
            }
            bufferedReader.close()
            log.toString()
        } catch (ex: Throwable) {
            ""
        }
    }
}

fun BufferedReader.readLinesIterator(): Iterator<String> {
    return object: Iterator<String> {
        /**
         * The first line is read eagerly. A null line marks end of stream, so hasNext only has to
         * test it.
         */
        private var line: String? = this@readLinesIterator.readLine()

        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = line
            line = this@readLinesIterator.readLine()
            // This cannot be null, because the hasNext check above passed.
            return answer!!
        }

        override fun hasNext(): Boolean {
            return line != null
        }
    }
}
