/*
 * Classifies the active network into a ConnectionType and reports changes as an RxJava Observable.
 * connectionType is recomputed from ConnectivityManager on every read, and
 * observeConnectionChanges reads it again on each connectivity broadcast.
 */
package com.zalrito.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import rx.AsyncEmitter
import rx.Observable

open class ConnectionTypeRetriever(private val context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val connectionType: ConnectionType
        get() {
            val networkInfo = connectivityManager.activeNetworkInfo
            // No active network, or a disconnected one, gives NONE. WiFi gives WIFI, mobile LTE
            // gives LTE, and mobile HSDPA or HSPA gives G3. Any other connected network, including
            // other mobile subtypes, falls to EDGE.
            return if (networkInfo != null && networkInfo.isConnected)
                when {
                    networkInfo.type == ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI
                    networkInfo.type == ConnectivityManager.TYPE_MOBILE && networkInfo.subtype == TelephonyManager.NETWORK_TYPE_LTE -> ConnectionType.LTE
                    networkInfo.type == ConnectivityManager.TYPE_MOBILE && networkInfo.subtype == TelephonyManager.NETWORK_TYPE_HSDPA || networkInfo.type == ConnectivityManager.TYPE_MOBILE && networkInfo.subtype == TelephonyManager.NETWORK_TYPE_HSPA -> ConnectionType.G3
                    else -> ConnectionType.EDGE
                }
            else ConnectionType.NONE
        }

    fun observeConnectionChanges(): Observable<ConnectionType> {
        return Observable.fromEmitter({

            val broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    it.onNext(connectionType)
                }
            }

            // The receiver is registered per subscription and unregistered when that subscription
            // is cancelled; with LATEST backpressure a slow consumer sees only the newest type.
            context.registerReceiver(broadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            it.setCancellation { context.unregisterReceiver(broadcastReceiver) }

        }, AsyncEmitter.BackpressureMode.LATEST)
    }

}
