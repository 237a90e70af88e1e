package standin

import android.os.Bundle
import android.util.Log

/**
 * Stand-in for the analytics service's client (Firebase Analytics is not served in a form that
 * fits the support libraries): it logs each event with its parameters.
 */
object AnalyticsClient {
    fun logEvent(name: String, params: Bundle?) {
        Log.i("Analytics", "$name ${params?.keySet()?.associateWith { params.get(it) } ?: emptyMap<String, Any>()}")
    }
}
