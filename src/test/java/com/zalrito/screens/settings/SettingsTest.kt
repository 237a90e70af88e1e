/*
 * Tests the settings screen hosted in BaseFragmentActivity: the account header, the keep-screen-on
 * option across activities, logging out with token revocation, and the hidden URL player reached
 * by tapping the avatar. Before each test a server is started, an account signs in, and the
 * activity is built; the test then waits for the title to show the user's name, which shows the
 * account has loaded. fragment and layout are getters that look the fragment up by tag on each
 * access. logOut is shared by two tests and checks the redirect to MainActivity and the cleared
 * prefs.
 */
package com.zalrito.screens.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.WindowManager
import android.widget.EditText
import com.facebook.AccessToken
import com.zalrito.screens.base.activity.BaseFragmentActivity
import com.zalrito.screens.main.MainActivity
import com.zalrito.signIn
import com.zalrito.startStubServer
import com.zalrito.waitUntil
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import retrofit2.HttpException
import rx.observers.TestSubscriber
import stubs.server.CameraApiServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private lateinit var server: CameraApiServer
    private lateinit var activity: BaseFragmentActivity
    private val fragment get() = activity.supportFragmentManager.findFragmentByTag(SettingsFragment::class.java.name) as SettingsFragment
    private val layout get() = fragment.layout
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * True when the keep-screen-on bit is set in the window flags; the infix and binds tighter
     * than !=.
     */
    private fun Activity.keepsScreenOn() = window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Before
    fun openSettings() {
        server = startStubServer()
        signIn("anna@example.com", "anna-secret")
        activity = Robolectric.buildActivity(BaseFragmentActivity::class.java, Intent()
                .putExtra(BaseFragmentActivity.extraFragment, SettingsFragment::class.java.name)).setup().get()
        waitUntil { layout.title.text == "Anna Novak" }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun showsTheAccountAndKeepsEveryScreenOn() {
        assertEquals("anna@example.com", layout.subtitle.text)
        assertEquals("1.4.0 (491)", layout.versionText.text)
        assertFalse(activity.keepsScreenOn())

        // One tap stores the option in the "user" prefs and applies the flag to this activity once
        // the looper runs.
        layout.btnDisplayAlwaysOn.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(prefs("user").getBoolean("display_always_on", false))
        assertTrue(activity.keepsScreenOn())
        // An activity created after the change keeps the screen on too, so the option is not
        // limited to the settings screen.
        val other = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(other.keepsScreenOn())

        // Turning the option off clears the flag on the activity that was already open as well.
        layout.btnDisplayAlwaysOn.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(activity.keepsScreenOn())
        assertFalse(other.keepsScreenOn())
    }

    private fun logOut() {
        layout.btnLogout.performClick()
        // The redirect may be posted after the revoke call, so the test waits for it before
        // consuming the intent.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // Both the user's details and the OAuth access token must be gone.
        assertNull(prefs("user").getString("user_name", null))
        assertNull(prefs("oauth").getString("access_token", null))
    }

    @Test
    fun logsOutOfTheServiceAndTheSignIns() {
        AccessToken.setCurrentAccessToken(AccessToken("fb", "YOUR_FACEBOOK_APP_ID", "1", null, null, null, null, null))
        logOut()
        assertNull(AccessToken.getCurrentAccessToken())
        // After logout, the interactor's request for the current user is refused with 401, showing
        // the server no longer accepts the old token; single() asserts exactly one error.
        val later = TestSubscriber<Any>().also { fragment.presenter.apiInteractor.fetchCurrentUser().subscribe(it) }
        assertEquals(401, (later.onErrorEvents.single() as HttpException).code())
    }

    @Test
    fun forgetsTheTokensWhenTheRevokeFails() {
        // With the server stopped, the revoke request fails, and logOut's checks show the local
        // tokens are still cleared and the redirect still happens.
        server.stop()
        logOut()
    }

    @Test
    fun avatarTapsWithinTheWindowOpenTheHiddenPlayer() {
        // The camera's HLS URL is fetched through the app's own API layer before the dialog is
        // opened.
        val hls = fragment.presenter.apiInteractor.fetchCamera(101, 640, null).toBlocking().first()
                .streams.first { it.format == "hls" }.url
        fun urlDialog() = activity.supportFragmentManager.findFragmentByTag(UrlDialog::class.java.name) as UrlDialog?
        repeat(4) { layout.icon.performClick() }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        repeat(4) { layout.icon.performClick() }
        ShadowLooper.idleMainLooper()
        assertNull(urlDialog())
        layout.icon.performClick()
        ShadowLooper.idleMainLooper()

        val dialog = urlDialog()!!.dialog as AlertDialog
        // Enters the URL and confirms, which starts the hidden player screen in a new
        // BaseFragmentActivity.
        findEditText(dialog).setText(hls)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HiddenUrlFragment::class.java.name, started.getStringExtra(BaseFragmentActivity.extraFragment))
        // Builds the player's activity from the captured intent, since Robolectric does not start
        // it.
        val player = Robolectric.buildActivity(BaseFragmentActivity::class.java, started).setup().get()
        val hidden = player.supportFragmentManager.findFragmentByTag(HiddenUrlFragment::class.java.name) as HiddenUrlFragment
        // The player has loaded the stream once it exposes a manifest.
        waitUntil { hidden.playerView.player?.currentManifest != null }
    }

    private fun findEditText(dialog: AlertDialog): EditText {
        val root = dialog.window!!.decorView as android.view.ViewGroup
        // Depth-first search that returns the first EditText in the tree; the !! below throws if
        // the dialog has none.
        fun find(v: android.view.View): EditText? = v as? EditText
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        return find(root)!!
    }
}
