/*
 * Token pair returned by authentication, exposed to rxoauth through ICredentialsModel getters.
 */
package com.zalrito.model.api.response

import cz.alrenex.rxoauth.ICredentialsModel

data class AuthResponse(
    val access_token: String,
    val refresh_token: String
) : ICredentialsModel {
    override fun getAccessToken(): String = access_token
    override fun getRefreshToken(): String = refresh_token
}
