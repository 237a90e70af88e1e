package standin

import android.util.Log

/**
 * Stand-in for the support-chat service's client (Intercom is not served in a form that fits the
 * support libraries): it logs the user, the events and the logout.
 */
object SupportChatClient {
    fun registerUser(userId: String) {
        Log.i("SupportChat", "user $userId")
    }

    fun logEvent(name: String, metadata: Map<String, Any>) {
        Log.i("SupportChat", "$name $metadata")
    }

    fun logout() {
        Log.i("SupportChat", "logout")
    }
}
