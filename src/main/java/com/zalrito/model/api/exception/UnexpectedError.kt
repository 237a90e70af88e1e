/*
 * Wraps any unclassified Throwable as its cause, unchecked.
 */
package com.zalrito.model.api.exception

class UnexpectedError(err: Throwable) : RuntimeException(err)
