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
fun <T> Observable<T>.observeOnMainThread(): Observable<T> = this
        .observeOn(AndroidSchedulers.mainThread())
