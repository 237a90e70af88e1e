package com.obvozo.zalrito.service

import com.obvozo.zalrito.data.model.response.Message
import com.obvozo.zalrito.data.model.response.UserInformation

import io.reactivex.functions.Consumer

import retrofit2.adapter.rxjava2.Result

internal class UserResponseConsumer(
    private val message: Message,
    private val service: FcmService
) : Consumer<Result<UserInformation>> {

    /**
     * Shows the notification only when the HTTP response is present and successful;
     * otherwise the message is dropped silently.
     */
    override fun accept(response: Result<UserInformation>) {
        val userResponse = response.response()
        if (userResponse != null && userResponse.isSuccessful) {
            FcmService.showMessage(
                service,
                message
            )
        }
    }
}
