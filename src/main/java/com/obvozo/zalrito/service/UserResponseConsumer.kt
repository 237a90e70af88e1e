package com.obvozo.zalrito.service

import com.obvozo.zalrito.data.model.response.Message
import com.obvozo.zalrito.data.model.response.UserInformation

import g.a.c0.d_2

import l.z.a.e_2

internal class UserResponseConsumer(
    private val message: Message,
    private val service: FcmService
) : d_2<e_2<UserInformation>> {

    /**
     * Shows the notification only when the response body is present and its check passes;
     * otherwise the message is dropped silently.
     */
    override fun f(response: e_2<UserInformation>) {
        val userResponse = response.d()
        if (userResponse != null && userResponse.e()) {
            FcmService.showMessage(
                service,
                message
            )
        }
    }
}
