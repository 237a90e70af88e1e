/*
 * Exercises the login screen in MainActivity under Robolectric: e-mail and password, Facebook and
 * Google sign-in, input errors, the sign-up and reset links, and failures shown in a snackbar.
 * start builds a fresh server and activity for each test, and layout looks LoginFragment up by tag
 * on every access, so it follows a reassigned activity. Success is detected by openedCameraList,
 * which peeks at the next started intent for BaseFragmentActivity hosting CamsFragment. External
 * sign-ins are simulated by handing the activity a result for the intent it started. The Config
 * instruments the Google auth package and registers GoogleTokenService as a shadow.
 */
package com.zalrito.screens.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import com.zalrito.R
import com.zalrito.screens.base.activity.BaseFragmentActivity
import com.zalrito.screens.cams.CamsFragment
import com.zalrito.screens.main.MainActivity
import com.zalrito.startStubServer
import com.zalrito.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.CameraApiServer
import stubs.server.GoogleTokenService
import stubs.server.SignInServices.facebookAnswer
import stubs.server.SignInServices.googleAnswer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.google.android.gms.auth"], shadows = [GoogleTokenService::class])
class LoginTest {

    private lateinit var server: CameraApiServer
    private lateinit var activity: MainActivity
    /**
     * Re-evaluated on every access; the cast throws once the login fragment is no longer attached
     * under its class-name tag.
     */
    private val layout get() = (activity.supportFragmentManager.findFragmentByTag(LoginFragment::class.java.name) as LoginFragment).layout
    /**
     * The same "user" prefs the app writes the signed-in name and e-mail to.
     */
    private val userPrefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)

    @Before
    fun start() {
        server = startStubServer()
        // setup() runs the activity through create, start and resume, so the login fragment is
        // attached before any test touches layout.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    /**
     * Fills both fields and then taps login; editText!! throws if either input layout has no
     * EditText.
     */
    private fun logIn(email: String, password: String) = layout.run {
        layoutEmail.editText!!.setText(email)
        layoutPassword.editText!!.setText(password)
        btnLogin.performClick()
    }

    /**
     * peek does not consume the intent, so waitUntil can poll it repeatedly. It returns false when
     * nothing has been started or a different screen was started.
     */
    private fun openedCameraList() = shadowOf(activity).peekNextStartedActivity()?.let {
        it.component!!.className == BaseFragmentActivity::class.java.name &&
                it.getStringExtra(BaseFragmentActivity.extraFragment) == CamsFragment::class.java.name
    } ?: false

    /**
     * Searches depth first from the decor view for the snackbar's text view and returns the first
     * match, or null when no snackbar is showing.
     */
    private fun snackbarText(v: View = activity.window.decorView): String? = when {
        v.id == R.id.snackbar_text -> (v as TextView).text.toString()
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { snackbarText(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun logsInWithEmailAndPassword() {
        logIn("anna@example.com", "anna-secret")
        waitUntil { openedCameraList() }
        // After starting the camera list, the login activity finishes itself.
        assertTrue(activity.isFinishing)
        assertEquals("Anna Novak", userPrefs.getString("user_name", null))
        assertEquals("anna@example.com", userPrefs.getString("user_email", null))
        // the password goes in the request's body, not in its URL
        assertTrue(server.requested.any { it.startsWith("/oauth/token/") })
        assertTrue(server.requested.none { "anna-secret" in it })
    }

    @Test
    fun startedAgainAfterALoginGoesStraightToTheCameraList() {
        logIn("anna@example.com", "anna-secret")
        waitUntil { openedCameraList() }
        // A second MainActivity reads the login that the first one saved and forwards to the
        // camera list without showing the form.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { openedCameraList() }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showsWhatIsWrongWithTheInput() {
        // Empty input reports both errors in a single pass instead of stopping at the first one.
        logIn("", "")
        waitUntil { layout.layoutEmail.error != null }
        assertEquals("Enter a valid e-mail address.", layout.layoutEmail.error)
        assertEquals("Enter your password.", layout.layoutPassword.error)

        // The server's refusal is shown on the e-mail field, and no screen is opened.
        logIn("anna@example.com", "wrong")
        waitUntil { layout.layoutEmail.error == "Wrong e-mail or password." }
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun opensTheSignUpAndPasswordResetPages() {
        layout.signUpLink.performClick()
        // The link's intent may be started after a post, so the test waits for it before consuming
        // it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        shadowOf(activity).nextStartedActivity.run {
            assertEquals(Intent.ACTION_VIEW, action)
            assertEquals("https://my.service.example/accounts/signup/", dataString)
        }
        layout.forgotPasswordLink.performClick()
        // No wait is needed here, because the previous intent was consumed and this one is checked
        // directly.
        assertEquals("https://my.service.example/accounts/password/reset/", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun logsInWithFacebook() {
        layout.facebookContainer.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.facebook.FacebookActivity", started.component!!.className)
        // receiveResult delivers onActivityResult for the started intent, with data built to look
        // like a Facebook login for this address.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, facebookAnswer(started, "ben@example.com"))
        waitUntil { openedCameraList() }
        assertEquals("ben@example.com", userPrefs.getString("user_email", null))
    }

    @Test
    fun facebookCancelLogsOutAndAnErrorIsShown() {
        // An already signed-in Facebook token, installed so the test can check that the failure
        // paths clear it.
        val signedIn = AccessToken("old", "YOUR_FACEBOOK_APP_ID", "1", null, null, null, null, null)
        AccessToken.setCurrentAccessToken(signedIn)
        layout.facebookContainer.performClick()
        // A cancel logs out of Facebook but shows no message; the looper is idled so the result
        // handling runs first.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertNull(AccessToken.getCurrentAccessToken())
        assertNull(snackbarText())

        AccessToken.setCurrentAccessToken(signedIn)
        layout.facebookContainer.performClick()
        val started = shadowOf(activity).nextStartedActivity
        // An answer with no e-mail counts as a failure: a snackbar is shown and the token is
        // cleared as well.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, facebookAnswer(started, null))
        waitUntil { snackbarText() != null }
        assertEquals("Facebook login failed.", snackbarText())
        assertNull(AccessToken.getCurrentAccessToken())
    }

    @Test
    fun logsInWithGoogle() {
        layout.googleContainer.performClick()
        // Google sign-in is started for a result; the request code must match the one
        // LoginPresenter checks.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginPresenter.RC_SIGN_IN, started.requestCode)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, googleAnswer("cecilia@example.com"))
        waitUntil { openedCameraList() }
        assertEquals("cecilia@example.com", userPrefs.getString("user_email", null))
    }

    @Test
    fun googleCancelShowsNothingAndAFailureIsShown() {
        layout.googleContainer.performClick()
        val started = shadowOf(activity).nextStartedActivity
        // A status of SIGN_IN_CANCELLED is treated as the user backing out, so nothing is shown.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED,
                Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)))
        ShadowLooper.idleMainLooper()
        assertNull(snackbarText())

        // no data came back at all
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null)
        // A result with no data at all is reported as a failure, and the app starts no screen.
        waitUntil { snackbarText() != null }
        assertEquals("Google login failed.", snackbarText())
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun aGoogleTokenThatCannotBeFetchedShowsAFailure() {
        // A static flag on the shadow, so it is reset in finally; otherwise it would leak into
        // later tests.
        GoogleTokenService.unreachable = true
        try {
            layout.googleContainer.performClick()
            // The sign-in itself succeeds; only fetching the token fails, and that alone must
            // produce the failure message.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, googleAnswer("cecilia@example.com"))
            waitUntil { snackbarText() != null }
            assertEquals("Google login failed.", snackbarText())
            assertNull(shadowOf(activity).peekNextStartedActivity())
        } finally {
            GoogleTokenService.unreachable = false
        }
    }
}
