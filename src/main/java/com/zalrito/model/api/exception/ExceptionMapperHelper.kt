/*
 * These extensions turn failures in RxJava 1 Single, Observable and Completable streams into app
 * exceptions while leaving successful values untouched. An HttpException goes first to the
 * optional errorCodeMapper, and GeneralServerException is the fallback. An IOException becomes
 * NoInternetException, and anything else is wrapped in UnexpectedError. The parsing helpers read
 * an HttpException's error body into ErrorResponse or CreateGuestErrorResponse, so a mapper can
 * build a specific exception from the server's reply.
 */
package com.zalrito.model.api.exception

import com.zalrito.di.ServiceModule
import com.zalrito.model.api.response.CreateGuestErrorResponse
import com.zalrito.model.api.response.ErrorResponse
import java.io.IOException
import retrofit2.HttpException
import rx.Completable
import rx.Observable
import rx.Single

fun <T> Single<T>.mapException(errorCodeMapper: ((HttpException) -> Exception?)? = null): Single<T> {
    return onErrorResumeNext {
        return@onErrorResumeNext Single.error(resolveException(it, errorCodeMapper))
    }
}

fun <T> Observable<T>.mapException(errorCodeMapper: ((HttpException) -> Exception?)? = null): Observable<T> {
    return onErrorResumeNext {
        return@onErrorResumeNext Observable.error(resolveException(it, errorCodeMapper))
    }
}

fun Completable.mapException(errorCodeMapper: ((HttpException) -> Exception?)? = null): Completable {
    return onErrorResumeNext {
        return@onErrorResumeNext Completable.error(resolveException(it, errorCodeMapper))
    }
}

/**
 * A mapper that returns null for an error defers to the default. For example, one that matches a
 * single status code gets GeneralServerException for every other code.
 */
private fun resolveException(e: Throwable, errorCodeMapper: ((HttpException) -> Exception?)? = null): Throwable {
    return when (e) {
        is HttpException -> {
            if (errorCodeMapper != null) {
                errorCodeMapper.invoke(e)?.let {
                    return it
                }
            }
            GeneralServerException()
        }
        is IOException -> NoInternetException()
        else -> UnexpectedError(e)
    }
}

fun HttpException.toErrorResponse(): ErrorResponse? {
    return toGenericError(this, ErrorResponse::class.java)
}

private fun <T> toGenericError(e: HttpException, c: Class<T>): T? {
    return try {
        // OkHttp's string() consumes the body, so parsing the same exception twice fails. Every
        // exception, including a malformed body, yields null.
        ServiceModule.moshi.adapter<T>(c).fromJson(e.response()?.errorBody()?.string())
    } catch (e: Exception) {
        null
    }
}

fun HttpException.toCreateGuestErrorResponse(): CreateGuestErrorResponse? {
    return toGenericError(this, CreateGuestErrorResponse::class.java)
}
