/*
 * Checks mapException on an Observable that fails with a given error. The mapper turns an
 * HttpException into a specific error or null, and the assertions show that null results and
 * errors that are not HTTP errors become general kinds. mapped subscribes a TestSubscriber and
 * returns its one error.
 */
package com.zalrito.model.api.exception

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable
import rx.observers.TestSubscriber

@RunWith(RobolectricTestRunner::class)
class ExceptionMapperHelperTest {

    private class WrongCredentials : Exception()

    /**
     * A Retrofit HttpException whose error body is the given JSON text.
     */
    private fun httpError(code: Int, body: String) = HttpException(
            Response.error<Any>(code, ResponseBody.create(MediaType.parse("application/json"), body)))

    private fun mapped(error: Throwable): Throwable {
        /**
         * Plays the part of a screen's mapper: 401 gives WrongCredentials, 400 gives
         * EmailErrorException when the body has a detail, and any other code gives null.
         */
        val mapper = { e: HttpException ->
            when (e.code()) {
                401 -> WrongCredentials()
                400 -> e.toErrorResponse()?.let { EmailErrorException(it.detail) }
                else -> null
            }
        }
        val subscriber = TestSubscriber<Any>()
        Observable.error<Any>(error).mapException(mapper).subscribe(subscriber)
        /**
         * single() fails the test if zero errors or more than one arrived.
         */
        return subscriber.onErrorEvents.single()
    }

    @Test
    fun mapsErrorsByKind() {
        assertTrue(mapped(httpError(401, "{}")) is WrongCredentials)
        val badRequest = mapped(httpError(400, """{"detail": "Enter a valid e-mail."}"""))
        assertEquals("Enter a valid e-mail.", (badRequest as EmailErrorException).message)
        // A 400 whose body is not JSON ends as GeneralServerException, as does a 500, which the
        // mapper has no case for.
        assertTrue(mapped(httpError(400, "not json")) is GeneralServerException)
        assertTrue(mapped(httpError(500, "")) is GeneralServerException)
        // A network IOException becomes NoInternetException, and any other throwable becomes
        // UnexpectedError.
        assertTrue(mapped(IOException("reset")) is NoInternetException)
        assertTrue(mapped(IllegalStateException("bug")) is UnexpectedError)
    }
}
