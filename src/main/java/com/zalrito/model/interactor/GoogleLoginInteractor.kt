/*
 * Drives Google sign-in: init builds a GoogleApiClient whose options request the profile and email
 * scopes plus an ID token for the app's server client id, then connects it. login launches the
 * sign-in screen, and the caller must pass the returned Intent to onActivityResult.
 * onActivityResult turns that Intent into one of three callbacks. Those callbacks are stored by
 * loginWithCallbacks, so they must be registered before the result arrives or nothing fires.
 * logout signs out only while the client is connected.
 */
package com.zalrito.model.interactor

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.zalrito.R
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import org.jetbrains.anko.doAsync

class GoogleLoginInteractor(val application: Application): IGoogleLoginInteractor {

    override fun login(activity: Activity, requestCode: Int) {
        // The requestCode is handed through unchanged so the calling activity can recognise its
        // own result before forwarding the Intent to onActivityResult.
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(apiClient),requestCode)
    }

    override fun logout() {
        // Comparing with true treats a null client the same as a disconnected one, and in both
        // cases logout does nothing.
        if(apiClient?.isConnected() == true)
            Auth.GoogleSignInApi.signOut(apiClient)
    }

    override fun loginWithCallbacks(onTokenCallback: (String) -> Unit,
                                    onFailureCallback: () -> Unit,
                                    onCancelCallback: () -> Unit) {
           // Each call replaces all three callbacks at once, and they stay set, so any later
           // sign-in result reuses them.
           this.onTokenCallback = onTokenCallback
           this.onFailureCallback = onFailureCallback
           this.onCancelCallback = onCancelCallback
    }

    /**
     * On success the token is fetched off the main thread, and the token callback fires there (the
     * failure callback, if that fetch fails); every other callback fires on the calling thread.
     */
    override fun onActivityResult(intent: Intent?) {
        val result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent)
        if(result != null && result.isSuccess){
            doAsync {
                val acct = result.signInAccount!!
                val accountName = acct.email!!

                val token = try {
                    // The account email serves as the account name, and the scope string asks for
                    // an OAuth2 access token, which differs from the ID token requested in init.
                    // getToken blocks, which is why it runs inside doAsync.
                    GoogleAuthUtil.getToken(application,accountName,"oauth2:profile email")
                } catch (e: Exception) {
                    // No network, or the user's consent is still needed: the login has failed.
                    onFailureCallback?.invoke()
                    return@doAsync
                }
                onTokenCallback?.invoke(token)
            }
        } else {
            // Also reached with no result (no data came back): that counts as a failure.
            val status = result?.status
            // Only a SIGN_IN_CANCELLED status leads to the cancel callback; any other status, or a
            // null status, leads to the failure callback.
            if (status?.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                onCancelCallback?.invoke()
            } else {
                onFailureCallback?.invoke()
            }
        }
    }

    private var onCancelCallback: (()->Unit)? = null
    private var onTokenCallback:((String)->Unit)? = null
    private var onFailureCallback:(()->Unit)? = null

    private var apiClient: GoogleApiClient? = null

    init {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Scope("profile"), Scope("email"))
                .requestIdToken(application.getString(R.string.server_client_id))
                .build()
        apiClient = GoogleApiClient.Builder(application)
                .addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener {})
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
        // connect returns before the connection is made, so logout called soon after construction
        // can still find the client disconnected and skip the sign-out.
        apiClient?.connect()
    }

    companion object {
        private val TAG = GoogleLoginInteractor::class.java.name
    }

}
