package com.zalrito

import android.os.Bundle
import standin.AnalyticsClient

/**
 * Sends the app's analytics events, named after FAEvent.
 */
class FAHelper {

    fun logEventSimple(event: FAEvent) = logEvent(event, null)

    /**
     * Logged under the constant's name in lower case, e.g. APP_OPEN as app_open.
     */
    fun logEvent(event: FAEvent, bundle: Bundle?) {
        AnalyticsClient.logEvent(event.name.lowercase(), bundle)
    }
}
