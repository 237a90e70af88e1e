/*
 * Exception carrying only a message, with no wrapped cause.
 */
package com.zalrito.model.api.exception

class EmailErrorException(message: String) : Exception(message)
