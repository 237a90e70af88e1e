package com.zalrito.screens.share

import com.zalrito.model.api.exception.EmailErrorException
import com.zalrito.model.api.exception.toCreateGuestErrorResponse
import retrofit2.HttpException

/**
 * Maps a 400 reply to an email error; any other code, or an unparsed body, yields null.
 */
internal object MapEmailError : Function1<HttpException, Exception?> {
  override fun invoke(httpException: HttpException): Exception? {
    // Other codes return null without reading the body.
    if (httpException.code() == 400) {
      val response = httpException.toCreateGuestErrorResponse()
      // Stays null when the body does not parse or names no email problem.
      var mapped: Exception? = null
      if (response != null) {
        // Takes the first message listed for the email field; with none listed it yields null.
        mapped = response.detail["email"]?.firstOrNull()?.let { EmailErrorException(it) }
      }
      return mapped
    } else {
      return null
    }
  }
}
