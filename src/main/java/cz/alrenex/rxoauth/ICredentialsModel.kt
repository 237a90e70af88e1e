package cz.alrenex.rxoauth

/**
 * The tokens of one sign-in, as OAuthStore keeps them.
 */
interface ICredentialsModel {
    /**
     * OAuthStore.store writes both tokens in one edit.
     */
    fun getAccessToken(): String
    fun getRefreshToken(): String
}
