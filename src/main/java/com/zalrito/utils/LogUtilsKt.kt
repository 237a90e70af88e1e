@file:JvmName("LogUtilsKt")

package com.zalrito.utils

import java.io.BufferedReader

fun BufferedReader.readLinesIterator(): Iterator<String> {
    return object: Iterator<String> {
        /**
         * Reads one line ahead, so creating the iterator already consumes a line; IOException from
         * readLine propagates.
         */
        private var line: String? = this@readLinesIterator.readLine()

        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = line
            line = this@readLinesIterator.readLine()
            // Never null here because hasNext() was checked.
            return answer!!
        }

        override fun hasNext(): Boolean {
            return line != null
        }
    }
}
