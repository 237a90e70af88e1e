package com.zalrito.analytics

import standin.SupportChatClient

/**
 * The user and the events the support chat sees.
 */
class IntercomManager {

    /**
     * The chat knows the user by the id in decimal, e.g. 42 as "42".
     */
    fun registerUser(userId: Int) = SupportChatClient.registerUser(userId.toString())

    fun logEvent(name: String) = SupportChatClient.logEvent(name, emptyMap())

    fun logEvent(name: String, metadata: Map<String, Any>) = SupportChatClient.logEvent(name, metadata)

    fun logout() = SupportChatClient.logout()
}
