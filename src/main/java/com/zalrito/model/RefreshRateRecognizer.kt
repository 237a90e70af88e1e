/*
 * Maps a ConnectionType to a refresh rate: 1 for WIFI, 1/15 for LTE and G3, 1/60 for EDGE and 0
 * for NONE.
 */
package com.zalrito.model

open class RefreshRateRecognizer {
    fun getRefreshRate(connectionType:ConnectionType  ):Float {
        return when(connectionType) {
            ConnectionType.WIFI -> 1f
            ConnectionType.G3 -> 1f /15f
            ConnectionType.EDGE -> 1f/60f
            ConnectionType.NONE -> 0f
            ConnectionType.LTE -> 1f /15f
        }
    }

    companion object {
        private val TAG = RefreshRateRecognizer::class.java.name;
    }

}
