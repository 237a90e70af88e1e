/*
 * Drives the camera detail screen under Robolectric against the stub server, signed in as Anna
 * before each test. open builds a BaseFragmentActivity that hosts CamDetailFragment with a
 * presenter's arguments, keeps its controller so closeScreens can tear it down, and returns the
 * fragment. The tests act through clicks, picker dialogs, synthetic timeline drags and preset
 * preferences. They read the ExoPlayer's current media URI, the layout's views and the showing
 * dialogs. waitUntil and pause run the main looper, so that work finished on io threads reaches
 * the screen.
 */
package com.zalrito.screens.cam_detail

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.zalrito.R
import com.zalrito.di.AppModule
import com.zalrito.di.InteractorsModule
import com.zalrito.di.ServiceModule
import com.zalrito.model.interactor.SPInteractor
import com.zalrito.screens.base.activity.BaseFragmentActivity
import com.zalrito.screens.layout.ZoomableImageView
import com.zalrito.signIn
import com.zalrito.startStubServer
import com.zalrito.waitUntil
import java.util.Calendar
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.server.CameraApiServer

/**
 * The camera screen opened as the lists open it, for cameras fetched from the stub server through the
 * app's API layer. At xxhdpi, as on phones, a timeline pixel is 12 s (at mdpi 36 s, coarser than the
 * screen's 30 s live window).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class CamDetailFragmentTest {

    private lateinit var server: CameraApiServer
    /**
     * The controller of every screen opened in a test. closeScreens pauses, stops and destroys
     * each one in the order they were opened.
     */
    private val screens = mutableListOf<ActivityController<BaseFragmentActivity>>()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same "user" file that signIn's interactor writes into, so the values preset here reach
     * the screen.
     */
    private val prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE)
    /**
     * One minute in ms, also used as the tolerance for compared times.
     */
    private val minute = 60_000L

    @Before
    fun signInAgainstTheStubServer() {
        server = startStubServer()
        signIn("anna@example.com", "anna-secret")
    }

    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /**
     * A fresh interactor on each call over the app's OAuth store, so it acts as whichever account
     * signed in last.
     */
    private fun api() = AppModule.provideOAuthStore(app).let {
        InteractorsModule.provideApiInteractor(it, ServiceModule.provideApiService(it), InteractorsModule.provideSPInteractor(prefs, prefs))
    }

    /**
     * A page of 10 holds all of the own cameras. first throws if the id is not there.
     */
    private fun myCamera(id: Int) = api().fetchMyCameras(10).toBlocking().first().results.first { it.id == id }

    private fun sharedCamera(id: Int) = api().fetchSharedCameras().toBlocking().first().results.first { it.id == id }

    private fun open(arguments: Bundle): CamDetailFragment {
        // setup() takes the activity through creation and resume, so the fragment and its
        // presenter are running when open returns.
        val screen = Robolectric.buildActivity(BaseFragmentActivity::class.java, Intent()
                .putExtra(BaseFragmentActivity.extraFragment, CamDetailFragment::class.java.name)
                .putExtra(BaseFragmentActivity.extraArguments, arguments)).setup()
        screens += screen
        // The fragment is found under its class name, which serves as its tag.
        return screen.get().supportFragmentManager.findFragmentByTag(CamDetailFragment::class.java.name) as CamDetailFragment
    }

    /**
     * Null until the player has been given a media item.
     */
    private val CamDetailFragment.playing get() = layout.exoPlayer.player?.currentMediaItem?.playbackProperties?.uri

    /** Plays the live stream, and the screen's tick has shown so (the LIVE label). */
    private val CamDetailFragment.live get() = playing?.path?.endsWith("live.m3u8") == true && layout.txtOverlayLabel.visibility == View.VISIBLE

    /**
     * The recording URI's start query parameter in ms. It is null while the player is live or has
     * nothing.
     */
    private val CamDetailFragment.recording get() = playing?.takeIf { it.path!!.endsWith("recording.m3u8") }?.getQueryParameter("start")?.toLong()

    /** Waits until the player is given a recording (not one near notAt), and returns the time it starts at. */
    private fun CamDetailFragment.recordingStart(notAt: Long = 0): Long {
        // A start more than a minute away from notAt tells a new jump apart from the recording
        // that is still playing.
        waitUntil { recording?.let { Math.abs(it - notAt) > minute } == true }
        return recording!!
    }

    /**
     * Sleeps on the test thread, then runs the main looper's queued tasks, so the screen's timers
     * and callbacks get their turn.
     */
    private fun pause(millis: Long) {
        Thread.sleep(millis)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Depth-first search that checks the parent before its children, returning the first match or
     * null.
     */
    private fun View.find(predicate: (View) -> Boolean): View? = if (predicate(this)) this
            else (this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { g.getChildAt(it).find(predicate) }.firstOrNull() }

    /**
     * With fm, the dialog is looked up in the activity's fragment manager rather than the
     * fragment's child manager. Only a dialog that is showing is returned.
     */
    private fun CamDetailFragment.dialog(tag: String, fm: Boolean = false) =
            ((if (fm) fragmentManager!! else childFragmentManager).findFragmentByTag(tag) as? DialogFragment)?.dialog?.takeIf { it.isShowing }

    /**
     * Robolectric takes seconds to build its first pickers; the screen's 250 ms ticks wait for the
     * main thread meanwhile, and past 16 waiting ticks RxJava ends the timer. So they are built first.
     */
    private fun buildPickers() = DatePickerDialog(app, null, 2000, 0, 1).also { TimePickerDialog(app, null, 0, 0, true) }

    /** Picks a time with the date button's date then time pickers. */
    private fun CamDetailFragment.pick(time: Long): DatePickerDialog {
        // A Calendar in the default time zone, which the pickers use as well.
        val at = Calendar.getInstance().apply { timeInMillis = time }
        layout.txtCurrentDate.performClick()
        // The date picker comes first. The time picker appears under the same tag once the date is
        // confirmed.
        waitUntil { dialog(CamDetailFragment.CLASS_NAME) is DatePickerDialog }
        val datePicker = dialog(CamDetailFragment.CLASS_NAME) as DatePickerDialog
        datePicker.updateDate(at[Calendar.YEAR], at[Calendar.MONTH], at[Calendar.DAY_OF_MONTH])
        datePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { dialog(CamDetailFragment.CLASS_NAME) is TimePickerDialog }
        (dialog(CamDetailFragment.CLASS_NAME) as TimePickerDialog).apply { updateTime(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE]) }
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The date picker is returned so a test can check its minimum date.
        return datePicker
    }

    /** Drags the timeline by dy pixels, holding still until the screen has read the position. */
    private fun CamDetailFragment.drag(dy: Int) {
        // Event time advances 1000 ms per event, through t++.
        var t = 0L
        // x stays at 100 and y is 2000 px plus the offset, so only vertical movement reaches the
        // timeline.
        fun touch(action: Int, y: Int) = layout.timelineView.dispatchTouchEvent(MotionEvent.obtain(0, 1000 * t++, action, 100f, 2000f + y, 0))
        // DOWN at 0, then MOVE to 0, -20 and -20 + dy. The drag is under way at -20, and the last
        // move shifts the finger a further dy.
        listOf(0, 0, -20, -20 + dy).forEach { touch(if (t == 0L) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, it) }
        pause(400)
        touch(MotionEvent.ACTION_UP, -20 + dy)
    }

    @Test
    fun opensTheLiveViewOfOwnAndSharedCameras() {
        val frontDoor = myCamera(101)
        val screen = open(MyCamDetailPresenter.createArguments(frontDoor))
        // An own camera opened with MyCamDetailPresenter's arguments gets that presenter.
        assertTrue(screen.presenter is MyCamDetailPresenter)
        assertEquals("Front door", screen.activity!!.findViewById<TextView>(android.R.id.title)!!.text)
        assertTrue((screen.activity as AppCompatActivity).supportActionBar!!.isShowing)
        waitUntil { screen.playing != null }
        // Plays the URL of the camera's first HLS stream.
        assertEquals(frontDoor.streams.first { it.format == "hls" }.url, screen.playing.toString())
        assertTrue(screen.layout.exoPlayer.visibility == View.VISIBLE && screen.layout.mjpegView.visibility == View.GONE)
        // a frame that comes before the MJPEG view is laid out is shown as it is
        val early = ZoomableImageView(app).apply { setImageBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)) }
        assertEquals(64, (early.drawable as BitmapDrawable).bitmap.width)

        // MJPEG only; in landscape the video has the whole screen
        RuntimeEnvironment.setQualifiers("+land")
        val stockroom = open(SharedCamDetailPresenter.createArguments(sharedCamera(202)))
        assertTrue(stockroom.presenter is SharedCamDetailPresenter)
        // Waits for the first MJPEG frame to be decoded into the view.
        waitUntil { stockroom.layout.mjpegView.drawable is BitmapDrawable }
        assertTrue(stockroom.layout.mjpegView.visibility == View.VISIBLE && stockroom.layout.exoPlayer.visibility == View.GONE)
        assertFalse((stockroom.activity as AppCompatActivity).supportActionBar!!.isShowing)
        assertEquals(View.GONE, stockroom.layout.controlBar.visibility)
    }

    @Test
    fun cameraWithoutRecordingShowsThePaidFeatureOverlay() {
        // Cameras 102 and 202 have no recording.
        val garden = open(MyCamDetailPresenter.createArguments(myCamera(102)))
        val stockroom = open(SharedCamDetailPresenter.createArguments(sharedCamera(202)))
        // Waits for the stockroom's first frame before checking the overlays.
        waitUntil { stockroom.layout.mjpegView.drawable != null }
        for (screen in listOf(garden, stockroom)) {
            assertEquals(View.VISIBLE, screen.layout.controlsOverlay.visibility)
            assertEquals(View.GONE, screen.layout.timelineView.visibility)
        }
        // the upgrade text only for own cameras
        assertEquals(View.VISIBLE, garden.layout.emptyDescription.visibility)
        // The empty-state text is hidden on the shared camera.
        assertEquals(View.GONE, stockroom.layout.emptyDescription.visibility)
    }

    @Test
    fun cameraWhoseDetailFailsToLoadOrIsOffline() {
        // The detail is fetched while the camera is still shared, so the screen below opens with
        // it after sharing has ended.
        val stockroom = sharedCamera(202)
        val shopFloor = open(SharedCamDetailPresenter.createArguments(sharedCamera(201)))
        // The shop floor is live, with its timeline loaded, before Anna loses access.
        waitUntil { shopFloor.live && shopFloor.layout.timelineView.adapter!!.segments.isNotEmpty() }
        // the owner stops sharing both, the stockroom before it is opened
        signIn("ben@example.com", "ben-secret")
        // Ben is the owner and removes guests 2 and 1 from cameras 202 and 201.
        api().removeCameraGuest(202, 2).toBlocking().first()
        api().removeCameraGuest(201, 1).toBlocking().first()
        // Back to Anna, whose tokens the screens' API calls use from here on.
        signIn("anna@example.com", "anna-secret")
        val screen = open(SharedCamDetailPresenter.createArguments(stockroom))
        // Searches the whole view tree for the load-error text.
        waitUntil { screen.view!!.rootView.find { (it as? TextView)?.text == app.getString(R.string.stream_load_error) } != null }

        val garage = open(MyCamDetailPresenter.createArguments(myCamera(103)))
        // Camera 103's error view is shown, the MJPEG view is hidden, and the screen stays open.
        waitUntil { garage.layout.errorView.visibility == View.VISIBLE }
        assertEquals(View.GONE, garage.layout.mjpegView.visibility)
        assertFalse(garage.activity!!.isFinishing)

        // the shop floor's live stream fails to load now; the timeline still asks for the recording where it settles
        shopFloor.layout.btnLive.performClick()
        // Going live again now fails for the shop floor.
        waitUntil { shopFloor.view!!.rootView.find { (it as? TextView)?.text == app.getString(R.string.stream_load_error) } != null }
        shopFloor.drag(-2400)
        // server.requested holds the request paths, so this passes once any recording stream is
        // asked for on camera 201, whatever the reply.
        waitUntil { server.requested.any { it.startsWith("/v1/shared-cameras/201/recording/stream/") } }
    }

    @Test
    fun timelineShowsRecordingsAndPlaysThemWhereItSettles() {
        buildPickers()
        val screen = open(MyCamDetailPresenter.createArguments(myCamera(101)))
        val now = System.currentTimeMillis()
        val adapter = screen.layout.timelineView.adapter!!
        // Waits for live playback and both stub recordings on the timeline.
        waitUntil { screen.live && adapter.segments.size >= 2 }
        // the stub's recordings: 600 to 420 and 300 to 0 minutes ago
        assertTrue(adapter.segments.any { Math.abs(it.start - (now - 600 * minute)) < minute && Math.abs(it.end - (now - 420 * minute)) < minute })
        assertTrue(adapter.segments.any { Math.abs(it.start - (now - 300 * minute)) < minute })

        // 8 hours back: 100 dp an hour
        screen.drag(-2400)
        // At xxhdpi, 100 dp is 300 px per hour (12 s a pixel), so -2400 px is 8 hours, or now -
        // 480 minutes, within 2 minutes.
        assertEquals((now - 480 * minute).toDouble(), screen.recordingStart().toDouble(), 2.0 * minute)
        // The live button shows while a recording plays.
        assertEquals(View.VISIBLE, screen.layout.btnLive.visibility)
        screen.layout.btnLive.performClick()
        waitUntil { screen.live }

        val target = System.currentTimeMillis() - 100 * minute
        val datePicker = screen.pick(target)
        // The date picker cannot go further back than 7 days before now.
        assertEquals((now - 7 * 24 * 60 * minute).toDouble(), datePicker.datePicker.minDate.toDouble(), minute.toDouble())
        // The recording starts at the picked time, within the minute resolution of the time
        // picker.
        assertEquals(target.toDouble(), screen.recordingStart().toDouble(), minute.toDouble())

        // scrolled past now: within 30 s of now is live
        screen.drag(3000)
        // A drag of 3000 px, 10 hours forward, passes now, so the screen goes live.
        waitUntil { screen.live }
    }

    @Test
    fun noStreamBeforeTheRetentionWindowOrOnADayWithoutRecordings() {
        buildPickers()
        val screen = open(MyCamDetailPresenter.createArguments(myCamera(101)))
        waitUntil { screen.live }
        val timeline = screen.layout.timelineView
        // The oldest time the retention window keeps, the same 7 days as the picker's minimum.
        val oldest = System.currentTimeMillis() - 7 * 24 * 60 * minute
        // the day the retention window starts, at midnight: before the window
        screen.pick(oldest - Calendar.getInstance().apply { timeInMillis = oldest }.let { it[Calendar.HOUR_OF_DAY] * 60 * minute })
        // The pick removed the hour of day, which puts it in that day's first hour, before the
        // window. The timeline stops at the window's start instead.
        waitUntil { Math.abs(timeline.actualTime - oldest) < minute }
        assertTrue(timeline.actualTime >= oldest)

        // Yesterday noon is at least 12 hours back, older than the stub's earliest recording at
        // 600 minutes ago.
        val yesterdayNoon = Calendar.getInstance().apply { add(Calendar.DATE, -1); set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0) }.timeInMillis
        screen.pick(yesterdayNoon)
        waitUntil { Math.abs(timeline.actualTime - yesterdayNoon) < minute }
        // Gives the screen a second to choose a stream. With no segment there, it stays live.
        pause(1000)
        assertNull(timeline.getActualSegment())
        assertTrue(screen.playing!!.path!!.endsWith("live.m3u8"))
        assertEquals(View.VISIBLE, screen.layout.btnLive.visibility)
    }

    @Test
    fun eventsShowOnTheTimelineAndTheEventButtonsJumpToThem() {
        val screen = open(MyCamDetailPresenter.createArguments(myCamera(101)))
        val now = System.currentTimeMillis()
        val adapter = screen.layout.timelineView.adapter!!
        // Waits for the 3 events of the last 300 minutes to load, with playback live.
        waitUntil { adapter.getEventsBetween(now - 300 * minute, now).size == 3 && screen.live }
        // Times of the events 12 and 95 minutes ago, each matched within a minute.
        val (at12, at95) = listOf(12, 95).map { m -> adapter.eventsByBucket.values.flatten().map { it.received_at.time }.first { Math.abs(it - (now - m * minute)) < minute } }
        // a marker for each event of the days in view: 12 s a pixel, the marker line 150 px below the top
        val timeline = screen.layout.timelineView
        // Draws once so that lastEventsDrawn matches the current view.
        timeline.draw(Canvas(Bitmap.createBitmap(timeline.width, timeline.height, Bitmap.Config.ARGB_8888)))
        // The view runs (height - 150) px before the marker line and 150 px after it at 12 s a
        // pixel, for example 150 px is 30 minutes. Every event of the days touching that span is
        // drawn.
        val days = adapter.toDayIndex(timeline.actualTime - (timeline.height - 150) * 12_000L)..adapter.toDayIndex(timeline.actualTime + 150 * 12_000L)
        assertEquals(adapter.eventsByBucket.filterKeys { it in days }.values.sumOf { it.size }, timeline.lastEventsDrawn.drawnRects.size)

        // 8 s before the event, give or take the timeline's 12 s pixel
        fun assertJumpedTo(event: Long, start: Long) = assertEquals((event - 8000).toDouble(), start.toDouble(), 12_500.0)
        // From live, rewind jumps to the latest event, 12 minutes ago.
        screen.layout.btnRewind.performClick()
        val first = screen.recordingStart()
        assertJumpedTo(at12, first)
        // A second rewind jumps to the next earlier event, 95 minutes ago. notAt keeps the wait
        // from accepting the first jump's recording.
        screen.layout.btnRewind.performClick()
        val second = screen.recordingStart(notAt = first)
        assertJumpedTo(at95, second)
        // Lets the second jump settle before going forward.
        pause(500)
        screen.layout.btnForward.performClick()
        assertJumpedTo(at12, screen.recordingStart(notAt = second))
    }

    @Test
    fun rateAppDialogOnceAfterTheTenthOpening() {
        // 3 or more cameras, as the list keeps the count; opened 9 times before
        prefs.edit().putInt("camera_count", 5).putInt(SPInteractor.detailOpenedKey, 9).apply()
        val garden = myCamera(102)
        fun rate(stars: Int): CamDetailFragment {
            val screen = open(MyCamDetailPresenter.createArguments(garden))
            // The rate dialog is added through the activity's fragment manager.
            waitUntil { screen.dialog(RateAppDialogFragment::class.java.name, true) != null }
            val bar = screen.dialog(RateAppDialogFragment::class.java.name, true)!!.window!!.decorView.find { it is SimpleRatingBar }!!
            // Touches the middle of the chosen star: for 2 stars, x is 1.5 star widths.
            val x = (stars - 0.5f) * (bar as SimpleRatingBar).starSize
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, 10f, 0)) }
            return screen
        }
        // Two stars lead on to the feedback dialog.
        val screen = rate(2)
        waitUntil { screen.dialog(AppFeedbackDialogFragment::class.java.name, true) != null }
        (screen.dialog(AppFeedbackDialogFragment::class.java.name, true) as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button starts an activity whose intent carries the mail intent in
        // EXTRA_INTENT.
        waitUntil { shadowOf(screen.activity).peekNextStartedActivity() != null }
        val mail = shadowOf(screen.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:"))
        // The subject carries the number of stars given.
        assertTrue(mail.dataString!!.contains("subject=" + Uri.encode(app.getString(R.string.rate_app_rate_email_subject, 2))))
        assertTrue(mail.dataString!!.contains(Uri.encode("1.4.0 (491), 1\n")))
        // The opening count reached 10 and the user id is stored.
        assertEquals(10, prefs.getInt(SPInteractor.detailOpenedKey, 0))
        assertEquals("1", prefs.getString(SPInteractor.userIdKey, null))

        // once only
        val again = open(MyCamDetailPresenter.createArguments(garden))
        // The first frame shows that the screen is up, yet no rate dialog has come.
        waitUntil { again.layout.mjpegView.drawable != null }
        assertNull(again.dialog(RateAppDialogFragment::class.java.name, true))

        // more than 3 stars closes it, and the screen
        prefs.edit().putBoolean(SPInteractor.ratingDisplayedKey, false).apply()
        // With the shown flag cleared, the dialog comes again on this opening.
        val liked = rate(4)
        // Four stars close the dialog and finish the activity without asking for feedback.
        waitUntil { liked.activity!!.isFinishing }
        assertNull(liked.dialog(RateAppDialogFragment::class.java.name, true) ?: liked.dialog(AppFeedbackDialogFragment::class.java.name, true))
    }
}
