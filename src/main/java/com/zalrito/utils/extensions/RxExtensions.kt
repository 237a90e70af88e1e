package com.zalrito.utils.extensions

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Shortcut for RX subscribeOn(Schedulers.newThread()).
 */
fun <T> Observable<T>.subscribeOnNewThread(): Observable<T> = this
        .subscribeOn(Schedulers.newThread())

/**
 * Shortcut for RX observeOn(AndroidSchedulers.mainThread()).
 */
fun <T> Observable<T>.observeOnMain(): Observable<T> = this
        .observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(Schedulers.io())

/**
 * Work on an io thread, results on the main thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> = subscribeOnIo().observeOnMain()

/**
 * A slow subscriber gets the newest value and skips the ones it had no time for.
 */
fun <T> Observable<T>.latestOnly(): Observable<T> = onBackpressureLatest()

fun <T> Observable<T>.firstOnly(): Observable<T> = take(1)
