package com.zalrito.di

import java.util.concurrent.TimeUnit
import rx.Observable

/**
 * The timers the camera screen ticks on.
 */
class ObservableManager {
    /**
     * Emits 0, 1, 2, and so on, on the computation scheduler; the first tick comes one period
     * after subscribing.
     */
    fun interval(period: Long, unit: TimeUnit): Observable<Long> = Observable.interval(period, unit)
}
