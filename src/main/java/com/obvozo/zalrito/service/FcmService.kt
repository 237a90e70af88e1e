/*
 * Receives Firebase push messages and token refreshes. Each incoming message is announced on the
 * RxBus and then parsed; an arming message also sends an ArmingEvent. A user information request
 * follows, and only a successful response leads through UserResponseConsumer back into
 * showNotification. That method either cancels the notification of an already-read message or
 * posts a new one, first fetching an optional image with OkHttp. A new token is stored with a
 * pending flag, which is cleared once the token has been sent to the server during a valid
 * session.
 */
package com.obvozo.zalrito.service

import android.graphics.BitmapFactory

import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvozo.zalrito.data.model.response.Message
import com.obvozo.zalrito.data.model.response.MessageType
import com.obvozo.zalrito.source.persistence.Persistence
import com.obvozo.zalrito.source.api.ZalritoService
import com.obvozo.zalrito.source.auth.AuthStore
import com.obvozo.zalrito.interactor.token.UpdateTokenCompletabler
import com.obvozo.zalrito.tools.message.MessageParser
import com.obvozo.zalrito.tools.notification.NotificationChannels
import com.obvozo.zalrito.tools.notification.NotificationHelper
import com.obvozo.zalrito.tools.bus.ArmingEvent
import com.obvozo.zalrito.tools.bus.MessageReceivedEvent
import com.obvozo.zalrito.tools.bus.NotificationReadEvent
import com.obvozo.zalrito.tools.bus.RxBus

import dagger.android.AndroidInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.IOException
import java.util.LinkedList

import javax.inject.Inject

class FcmService : FirebaseMessagingService() {

    @Inject
    lateinit var persistence: Persistence
    @Inject
    lateinit var authStore: AuthStore
    @Inject
    lateinit var updateTokenCompletabler: UpdateTokenCompletabler
    @Inject
    lateinit var okHttpClient: OkHttpClient
    @Inject
    lateinit var rxBus: RxBus
    @Inject
    lateinit var notificationChannels: NotificationChannels
    @Inject
    lateinit var notificationHelper: NotificationHelper
    @Inject
    lateinit var zalritoService: ZalritoService
    @Inject
    lateinit var notificationManager: NotificationManagerCompat

    /**
     * Holds token-update subscriptions so onDestroy can dispose them; entries are only ever added.
     */
    private var disposables: LinkedList<Disposable> = LinkedList()

    private fun showNotification(message: Message) {
        // A read message removes its existing notification and notifies listeners instead of
        // posting anything.
        if (message.read) {
            notificationHelper.cancelNotification(message)
            rxBus.send(NotificationReadEvent(message.id))
            return
        }

        // Sound is enabled only when the message is critical and critical notifications are turned
        // on. For example, critical=true with the setting false gives no sound, and a null
        // critical counts as false.
        val critical = message.critical ?: false
        val criticalEnabled = persistence.get("critical_notifications_enabled", false)
        val enableSound = critical && criticalEnabled

        val imageUrl = message.imageUrl
        // With no usable image URL, the notification is posted at once without a picture.
        if (imageUrl.isNullOrBlank()) {
            notificationHelper.showNotification(message, enableSound, null)
            return
        }

        val request = Request.Builder().url(imageUrl).build()
        val call: Call = okHttpClient.newCall(request)

        // The image is fetched asynchronously, so the notification is posted from OkHttp's
        // callback thread.
        call.enqueue(object : Callback {
            // A network failure still posts the notification, only without an image.
            override fun onFailure(call: Call, e: IOException) {
                notificationHelper.showNotification(message, enableSound, null)
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-successful HTTP status posts nothing; if the body cannot be decoded,
                // BitmapFactory yields null and the notification has no picture.
                if (response.isSuccessful) {
                    val bitmap = BitmapFactory.decodeStream(response.body()?.byteStream())
                    notificationHelper.showNotification(message, enableSound, bitmap)
                }
                // Closing releases the connection whether or not the response succeeded.
                response.close()
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must run before any callback, since every handler below reads the lateinit
        // fields.
        AndroidInjection.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops pending token-update callbacks from running after the service is gone.
        disposables.forEach { it.dispose() }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // This event is sent for every incoming message, even one the parser rejects.
        rxBus.send(MessageReceivedEvent)

        // When the parser returns null, no further event or notification follows.
        val parsedMessage = MessageParser.parse(message.data)

        if (parsedMessage != null) {
            if (parsedMessage.type == MessageType.ARMING) {
                rxBus.send(ArmingEvent)
            }

            // The notification is shown only after the user information request succeeds, and its
            // result is observed on the main thread.
            // A failed request is ignored and shows nothing.
            zalritoService.getUserInformation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserResponseConsumer(parsedMessage, this), ErrorIgnoringConsumer.instance)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token is saved and flagged as new before any upload, so it is kept even when there
        // is no valid session to send it.
        persistence.put("fcm_token_new", true)
        persistence.put("fcm_token", token)
        // Only an existing, unexpired access token allows the upload; otherwise the new-token flag
        // stays true.
        if (authStore.getAccessToken() != null && !authStore.isExpired()) {
            // fcm_active defaults to true when it has never been set.
            val enabled = persistence.get("fcm_active", true)

            updateTokenCompletabler.init(
                token,
                enabled
            )

            disposables.add(
                updateTokenCompletabler.build()
                    .subscribe(Action {
                        // The flag is cleared only after the update completes; an error leaves it
                        // true.
                        persistence.put("fcm_token_new", false)
                    }, ErrorIgnoringConsumer.instance)
            )
        }
    }

    companion object {

        /**
         * Lets UserResponseConsumer, which sits in the same package, reach the private
         * showNotification.
         */
        fun showMessage(service: FcmService, message: Message) {
            service.showNotification(message)
        }
    }
}
