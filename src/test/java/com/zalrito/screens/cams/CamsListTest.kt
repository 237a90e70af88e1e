/*
 * Drives the camera list screen end to end under Robolectric against a server started for each
 * test instance, checking thumbnails, paging, pull to refresh, the columns menu item, the offline
 * banner, and the empty and failed states. Each test signs in through launch, which builds
 * BaseFragmentActivity hosting CamsFragment and keeps its controller so tearDown can take the
 * activity down before the server stops. The helpers then reach into the child CamsListFragments
 * and their bound rows. Some helpers read private fields by reflection, so renaming those fields
 * breaks them. Background work is awaited with waitUntil, and the main looper is idled by hand
 * wherever the app posts work.
 */
package com.zalrito.screens.cams

import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import com.zalrito.R
import com.zalrito.model.CameraImageCache
import com.zalrito.screens.base.activity.BaseFragmentActivity
import com.zalrito.screens.common.CamItemLayout
import com.zalrito.screens.common.CamViewHolder
import com.zalrito.screens.common.CamsListFragment
import com.zalrito.screens.common.MyCamsListScreen
import com.zalrito.signIn
import com.zalrito.startStubServer
import com.zalrito.waitUntil
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.server.CameraApiServer

@RunWith(RobolectricTestRunner::class)
class CamsListTest {

    /**
     * Initialised as a property, so JUnit's fresh instance per test gives every test its own
     * server.
     */
    private val server: CameraApiServer = startStubServer()
    /**
     * Assigned only by launch, so tearDown throws an uninitialised lateinit error in any test that
     * never called launch.
     */
    private lateinit var controller: ActivityController<BaseFragmentActivity>

    @After
    fun tearDown() {
        // Runs the lifecycle down in its normal order, and only then stops the server.
        controller.pause().stop().destroy()
        server.stop()
    }

    private fun launch(email: String): CamsFragment {
        signIn(email, email.substringBefore("@") + "-secret")
        controller = Robolectric.buildActivity(BaseFragmentActivity::class.java, Intent()
                .putExtra(BaseFragmentActivity.extraFragment, CamsFragment::class.java.name)).setup()
        return controller.get().supportFragmentManager.fragments.single() as CamsFragment
    }

    /**
     * CamsFragment keeps its lists as child fragments. This picks the one whose screen is a
     * MyCamsListScreen when mine is true, and the other one when it is false. single throws on
     * zero or several matches, and the cast throws if any child is not a CamsListFragment.
     */
    private fun CamsFragment.list(mine: Boolean) = childFragmentManager.fragments
            .map { it as CamsListFragment }.single { (it.screen is MyCamsListScreen) == mine }

    /** The bound rows of a list, by camera name. */
    private fun CamsListFragment.rows() = (0 until layout.list.childCount)
            .mapNotNull { layout.list.getChildViewHolder(layout.list.getChildAt(it)) as? CamViewHolder }
            .associateBy({ it.model!!.camera.name }, { it.camera() })

    /**
     * Reads the holder's private field "layout" by reflection, so this breaks if that field is
     * renamed.
     */
    private fun CamViewHolder.camera() = javaClass.getDeclaredField("layout").apply { isAccessible = true }.get(this) as CamItemLayout

    /**
     * Returns null when the image view has no drawable; otherwise it returns the drawable's
     * reflected mBitmap as an untyped value, so callers cast it.
     */
    private fun CamItemLayout.bitmap() = imgCamera.drawable?.let { d ->
        d.javaClass.getDeclaredField("mBitmap").apply { isAccessible = true }.get(d) }

    /**
     * rows() sees only attached children, so a camera that is loaded but scrolled out of view
     * counts as not shown.
     */
    private fun CamsListFragment.shows(name: String) = layout.list.visibility == View.VISIBLE && name in rows()

    /**
     * A null type clears the active network; any other type installs a connected network of that
     * type. The broadcast lets the app's connectivity receivers react.
     */
    private fun setNetwork(type: Int?) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED) })
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Advancing the looper clock by one second delivers the broadcast and runs whatever it
        // posts within that time before the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun myCamerasStreamThumbnailsLoadTheNextPageAndRefresh() {
        // Waits for both the full first page of 10 cameras and a decoded frame cached for camera
        // 401, since the thumbnail check needs both.
        val list = launch("dora@example.com").list(mine = true)
        waitUntil { list.adapter.cameras.size == 10 && CameraImageCache[401] != null }
        // getValue throws if no bound row carries this name.
        val lobby = list.rows().getValue("Lobby")
        assertEquals("Lobby", lobby.txtName.text)
        // the row shows the frame decoded from the camera's MJPEG stream
        assertSame(CameraImageCache[401], lobby.bitmap())
        // The stored count, 11, is the account's total rather than the page size: the first page
        // holds 10, and paging later brings the adapter to 11.
        assertEquals(11, RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getInt("camera_count", 0))
        // the offline camera's stream fails: its snapshot is shown instead
        val backOffice = list.rows().getValue("Back office")
        // Picasso hands its results over after a delay on the looper clock
        waitUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); backOffice.dimOverlay.visibility == View.VISIBLE }
        // bitmap() returns the raw field, hence the cast. Together with the empty cache entry for
        // 402, this shows the image came from the snapshot and not from a stream frame.
        assertEquals(320, (backOffice.bitmap() as Bitmap).width)
        assertNull(CameraImageCache[402])
        assertEquals(View.VISIBLE, backOffice.txtInfo.visibility)

        // scrolling to the end loads the next page
        waitUntil { list.layout.list.scrollBy(0, 20000); list.adapter.cameras.size == 11 && list.shows("Yard") }

        // pull to refresh: the list starts again from the first page
        list.layout.list.scrollToPosition(0)
        // Lets the scroll to the top settle, because SwipeRefreshLayout starts a pull only when
        // its list cannot scroll further up.
        ShadowLooper.idleMainLooper()
        // One timestamp serves as both down time and event time for every event in the gesture.
        val t = SystemClock.uptimeMillis()
        // Down at y 10, then moves to 60 and 600, then up at 600: a long downward drag at a fixed
        // x of 100, enough for the layout to start and then release a refresh.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)
                .forEach { (action, y) -> list.layout.listRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
        // Robolectric does not draw: the spinner's animation ends here as drawing would end it
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }
                .invoke(list.layout.listRefreshLayout.run { (0 until childCount).map(::getChildAt) }.single { it !== list.layout.list })
        // The refresh dropped the second page, so the adapter goes back from 11 cameras to the
        // first page's 10.
        waitUntil { list.adapter.cameras.size == 10 }
    }

    @Test
    fun sharedCamerasSayWhoSharedThem() {
        // mine = false selects the list of cameras other accounts have shared with this one.
        val list = launch("anna@example.com").list(mine = false)
        waitUntil { list.shows("Shop floor") }
        // The subtitle names the account that shared the camera.
        assertEquals("Shared by Ben Horak", list.rows().getValue("Shop floor").txtSubtitle.text)
    }

    @Test
    fun theColumnsItemCyclesOneTwoThreeColumns() {
        val cams = launch("anna@example.com")
        // Waits for the first load before using the menu, so the columns change applies to a list
        // that is already populated.
        waitUntil { cams.list(mine = true).shows("Front door") }
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0)
        // The list starts at one column, and each press advances 1 → 2 → 3 → 1. The pref stores
        // the count minus one, so three columns is saved as 2.
        for (columns in listOf(2, 3, 1)) {
            // Runs the menu item's action as a tap on it would.
            controller.get().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_down, 0)
            ShadowLooper.idleMainLooper()
            // The default of -1 makes a missing pref fail the check, not pass as 0.
            assertEquals(columns - 1, prefs.getInt("columns", -1))
            // Both lists must switch their grid's span count together.
            for (mine in listOf(true, false)) {
                assertEquals(columns, (cams.list(mine).layout.list.layoutManager as GridLayoutManager).spanCount)
            }
        }
    }

    @Test
    fun offlineShowsTheBannerAndReconnectingReloadsTheList() {
        val cams = launch("anna@example.com")
        // A live reference to the presenter's detail map, so the waits below see entries as they
        // arrive.
        val details = cams.list(mine = true).presenter.cameraDetailCache.cameras
        // the camera's stream on Robolectric's default network (mobile, EDGE): a frame a minute
        waitUntil { details[101]?.streams?.get(0)?.url?.contains("refresh_rate=0.016") == true }
        // With no active network the disconnected banner must appear at once; setNetwork has
        // already idled the looper.
        setNetwork(null)
        assertEquals(View.VISIBLE, cams.layout.disconnected.visibility)
        // Reconnecting to Wi-Fi hides the banner (INVISIBLE, not GONE) and shows the connected
        // view.
        setNetwork(ConnectivityManager.TYPE_WIFI)
        assertEquals(View.INVISIBLE, cams.layout.disconnected.visibility)
        assertEquals(View.VISIBLE, cams.layout.connected.visibility)
        // the rows load their cameras again and open their streams at the Wi-Fi rate
        waitUntil { details[101]?.streams?.get(0)?.url?.contains("refresh_rate=1.0") == true }
    }

    @Test
    fun anEmptyAccountOffersToConnectACameraAndAFailedLoadOffersARetry() {
        // Signs in an account that has no cameras at all.
        val list = launch("cecilia@example.com").list(mine = true)
        waitUntil { list.layout.emptyRefreshLayout.visibility == View.VISIBLE }
        assertEquals("You have no cameras yet.", list.layout.emptyText.text)
        // nextStartedActivity consumes the intent the button started, so later checks do not see
        // it again.
        list.layout.emptyButton.performClick()
        assertEquals("https://my.service.example/connect/", shadowOf(controller.get()).nextStartedActivity.dataString)
        // launch is about to replace controller, and tearDown destroys only the latest one, so
        // this first activity is taken down here.
        controller.pause().stop().destroy()

        // every token the server gives is already expired: the first page fails
        server.accessTokenTtlMillis = 0
        // This sign-in and the first page both run while tokens expire immediately, so the load
        // fails.
        val failed = launch("anna@example.com").list(mine = true)
        waitUntil { failed.layout.emptyText.text == "The cameras could not be loaded." }
        assertEquals("Try again", failed.layout.emptyButton.text)
        // In milliseconds, so tokens now last one hour. The TTL is restored before the retry so
        // the retried load gets a token that still works.
        server.accessTokenTtlMillis = 3_600_000
        // In the failed state the empty button retries the load instead of opening the connect
        // page.
        failed.layout.emptyButton.performClick()
        waitUntil { failed.shows("Front door") }
    }
}
