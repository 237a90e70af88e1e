package com.obvozo.zalrito.service

import g.a.c0.d_2

internal class ErrorIgnoringConsumer private constructor() : d_2<Throwable> {

    /**
     * Errors are dropped on purpose, so a failed token update leaves fcm_token_new set to true.
     */
    override fun f(e: Throwable) {
        // Error ignored
    }

    companion object {

        /**
         * Stateless, so one shared instance serves every caller.
         */
        val instance = ErrorIgnoringConsumer()
    }
}
