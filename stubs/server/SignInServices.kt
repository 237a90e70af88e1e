/*
 * A stand-in for what the sign-in services answer, which can't be had here. The real Facebook Login and
 * Google Sign-In SDKs run and start their sign-in screens; a test plays the services' part with these, giving
 * tokens that the stub server exchanges ("facebook:<email>", "google:<email>"):
 * - facebookAnswer: what FacebookActivity hands back after Facebook's login, for the request it was started with.
 * - googleAnswer: what Google's SignInHubActivity hands back: the signed-in account.
 * - GoogleTokenService: Google's token service behind GoogleAuthUtil.getToken, as a Robolectric shadow (a test
 *   names it in @Config, with instrumentedPackages = ["com.google.android.gms.auth"]).
 */
package stubs.server

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.IOException
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object SignInServices {
    /** A token for [email], or an error when [email] is null; made by the SDK's own (package-private) factories. */
    fun facebookAnswer(started: Intent, email: String?): Intent {
        val request = started.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")
        val create = Class.forName("com.facebook.login.LoginClient\$Result").declaredMethods.first {
            if (email != null) it.name == "createTokenResult" else it.name == "createErrorResult" && it.parameterCount == 3
        }.apply { isAccessible = true }
        val result = if (email == null) create.invoke(null, request, "Facebook login failed", null)
                     else create.invoke(null, request, AccessToken("facebook:$email", FacebookSdk.getApplicationId(), email,
                             listOf("public_profile", "email"), null, AccessTokenSource.WEB_VIEW, null, null))
        return Intent().putExtra("com.facebook.LoginFragment:Result", result as Parcelable)
    }

    fun googleAnswer(email: String): Intent = Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(
            """{"email":"$email","expirationTime":"${Long.MAX_VALUE}","obfuscatedIdentifier":"$email","grantedScopes":[]}"""))
}

@Implements(GoogleAuthUtil::class)
class GoogleTokenService {
    companion object {
        /** Set by a test: the service can't be reached, as with no network. */
        @Volatile var unreachable = false

        /**
         * Ignores context and scope, and skips the check GoogleAuthUtil.getToken makes against
         * being called on the main thread, where the real method throws.
         */
        @JvmStatic @Implementation
        fun getToken(context: Context, accountName: String, scope: String) =
                if (unreachable) throw IOException("NetworkError") else "google:$accountName"
    }
}
