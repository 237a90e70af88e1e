/*
 * A single shared Throwable consumer that drops every error it is given, used as an Rx error
 * handler.
 */
package com.obvozo.zalrito.service

import io.reactivex.functions.Consumer

internal class ErrorIgnoringConsumer private constructor() : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        // Error ignored
    }

    companion object {

        val instance = ErrorIgnoringConsumer()
    }
}
