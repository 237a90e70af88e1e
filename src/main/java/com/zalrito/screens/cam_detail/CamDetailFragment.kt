/*
 * Runs a camera detail screen: it plays an HLS stream in an ExoPlayer view, shows snapshot bitmaps
 * in an image view, and drives a scrollable timeline of recorded segments and events. A Nucleus
 * presenter, chosen from the "my_cam" argument, pushes state in through the view methods and reads
 * the click, scroll and position values that the fragment exposes. The player is created and
 * released in lifecycle callbacks, split at API 23/24, and fields carry its position and play
 * state from one instance to the next. Picking a time takes two dialogs: the date is held in
 * picker fields that survive recreation, then onTimeSet combines it with the time for the
 * presenter. layout is built in onCreateView, and every view method depends on it.
 */
package com.zalrito.screens.cam_detail

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker

import com.zalrito.App
import com.zalrito.R
import com.zalrito.model.api.CameraStream
import com.zalrito.model.api.response.CameraEvent
import com.zalrito.model.api.response.TimelineSegment
import com.zalrito.screens.base.BaseRxPresenter
import com.zalrito.screens.base.activity.BaseFragmentActivity
import com.zalrito.screens.base.dialog.DatetimePickDialog
import com.zalrito.screens.base.fragment.BaseNucleusFragment
import com.zalrito.screens.cam_detail.timeline.TimelineView
import com.zalrito.screens.share.ShareActivity
import com.zalrito.screens.share.ShareFragment
import com.zalrito.screens.share.SharePresenter
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.jakewharton.rxbinding.view.RxView

import cz.alrenex.bazos.utils.extensions.daysBetween
import cz.alrenex.bazos.utils.extensions.runBeforeApi24
import cz.alrenex.extensions.android.isVisible
import cz.alrenex.extensions.android.setVisible

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import nucleus.factory.PresenterFactory

import org.jetbrains.anko.Orientation
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.support.v4.configuration

import rx.Observable

class CamDetailFragment : BaseNucleusFragment<CamDetailPresenter>(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, ICamDetailView {
    companion object {
        val CLASS_NAME = CamDetailFragment::class.java.name
    }

    lateinit var layout: CamDetailLayout
        private set

    /**
     * This one meter goes both to the player builder and to every HTTP data source factory, so the
     * bandwidth measured while downloading is what the player's adaptive track selection reads.
     */
    private val bandwidthMeter = DefaultBandwidthMeter()
    lateinit var mediaDataSourceFactory: DataSource.Factory

    private var handler: Handler? = null

    private var player: SimpleExoPlayer? = null
    /**
     * These three values are written by releasePlayer and read by createPlayer, so a new player
     * resumes where the released one stopped.
     */
    private var playWhenReady = true
    private var playbackPosition: Long = 0
    private var windowIndex: Int = 0

    /**
     * A year of 0 means no date is waiting for its time; showDatePicker resets all three fields to
     * 0 and onDateSet fills them.
     */
    private var pickerYear: Int = 0
    private var pickerMonth: Int = 0
    private var pickerDay: Int = 0

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a chosen date is saved; with year 0 nothing is written and onCreate leaves the
        // fields at 0.
        if(pickerYear != 0) {
            outState.putInt("DATEPICK_YEAR", pickerYear)
            outState.putInt("DATEPICK_MONTH", pickerMonth)
            outState.putInt("DATEPICK_DAY", pickerDay)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The three keys are always written together, so checking the year key alone is enough.
        if(savedInstanceState != null && savedInstanceState.containsKey("DATEPICK_YEAR")) {
            pickerYear = savedInstanceState.getInt("DATEPICK_YEAR")
            pickerMonth = savedInstanceState.getInt("DATEPICK_MONTH")
            pickerDay = savedInstanceState.getInt("DATEPICK_DAY")
        }

        handler = Handler()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Anko block runs only when the fragment is in landscape: it hides the action bar and
        // makes the window fullscreen.
        configuration(orientation = Orientation.LANDSCAPE) {
            val actionBar = (activity as AppCompatActivity?)?.supportActionBar
            actionBar?.hide()
            activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        layout.timelineView.timeListener = object: TimelineView.TimeListener {
            override fun onTimeChanged(time: Long) {
                // The listener can fire after the fragment is detached, and getString needs a
                // context, so it does nothing then.
                if(context == null) return
                val dateTime = Date(time)
                val currentDate = Date()
                val dateTimeCal = Calendar.getInstance()
                dateTimeCal.time = dateTime
                val currentDateCal = Calendar.getInstance()
                currentDateCal.time = currentDate
                // A result of 0 shows the "today" label and 1 the "yesterday" label; any other
                // value shows the date in the locale's medium format.
                when (currentDateCal.daysBetween(dateTimeCal)) {
                    0 -> layout.txtCurrentDate.text = getString(R.string.label_today)
                    1 -> layout.txtCurrentDate.text = getString(R.string.label_yesterday)
                    else -> {
                        val dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM)
                        layout.txtCurrentDate.text = dateFormat.format(dateTime)
                    }
                }
            }
        }
        layout.btnLive.setOnClickListener { view -> nucleusExtension.getPresenter().loadLiveStream() }
    }

    override fun setupToolbar(actionBar: ActionBar?, toolbar: Toolbar?) {
        super.setupToolbar(actionBar, toolbar)
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity!!.findViewById<View>(android.R.id.title) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 11 matches the target set in showRateAppDialog. Any other result is passed on to
        // the superclass.
        if(requestCode == 11) {
            val presenter = nucleusExtension.getPresenter()
            // resultCode carries the rating from the rate dialog: above 3 closes the screen, while
            // 3 or below opens the feedback dialog with that rating and the debug text.
            if(resultCode > 3) {
                 BaseRxPresenter.onViewReady(presenter, { view: ICamDetailView, _: ICamDetailView -> view.finishView() })
            } else {
                // The text starts with two blank lines, then the fixed build label, the user id
                // from the presenter's spInteractor, and a device line such as "brand, model,
                // Android 9 (API 28)".
                val debugInfo = StringBuilder("\n\n1.4.0 (491), ")
                        .append(presenter.spInteractor.getUserId()).append('\n')
                        .append(Build.BRAND).append(", ").append(Build.MODEL).append(", Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(')')
                        .toString()
                BaseRxPresenter.onViewReady(presenter, { view: ICamDetailView, _: ICamDetailView -> view.showFeedbackDialog(resultCode, debugInfo) })
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStart() {
        super.onStart()
        // With onResume, onPause and onStop this gives API 24+ a player from onStart to onStop,
        // and API 23 and below one from onResume to onPause.
        if (Util.SDK_INT > 23) createPlayer()
    }

    override fun onResume() {
        super.onResume()
        // The null check also covers API 24+ if onStart left no player.
        if (Util.SDK_INT <= 23 || player == null) createPlayer()
    }

    override fun onPause() {
        super.onPause()
        // Released here only up to API 23; on API 24+ onStop releases it.
        runBeforeApi24 { releasePlayer() }
    }

    override fun onStop() {
        super.onStop()
        // SDK_INT >= 24 is the same split as Util.SDK_INT > 23 in onStart.
        if (Build.VERSION.SDK_INT >= 24) releasePlayer()
    }

    override fun showLoading() {
        // Stopping the player and showing the overlay also blocks showSnapshot until the overlay
        // is hidden again.
        player?.stop()
        layout.overlayView.setVisible(true)
    }

    override fun showStream(stream: CameraStream) {
        layout.overlayView.setVisible(false)

        layout.exoPlayer.setVisible(true)
        layout.mjpegView.setVisible(false)
        layout.errorView.setVisible(false)
        this.setProgressVisible(false)

        val uri = Uri.parse(stream.url)

        // A new factory is made for each stream, with the app's user agent and the shared meter.
        mediaDataSourceFactory = DefaultHttpDataSourceFactory(App.instance.userAgent, bandwidthMeter)

        val mediaSource = HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        // If the player has been released, the call is skipped; otherwise the HLS source is
        // prepared with resetPosition true and resetState false.
        player?.prepare(mediaSource, true, false)
    }

    override fun hideLoading() {
        layout.overlayView.setVisible(false)
        layout.errorView.setVisible(false)

        layout.exoPlayer.setVisible(false)
        layout.mjpegView.setVisible(true)
        this.setProgressVisible(false)
    }

    override fun setLive(live: Boolean) {
        layout.btnLive.setVisible(!live)
        layout.txtOverlayLabel.setVisible(live)
    }

    override fun showOffline() {
        layout.errorView.setVisible(true)
        layout.mjpegView.setVisible(false)
        layout.exoPlayer.setVisible(false)
    }

    override fun showSnapshot(bitmap: Bitmap) {
        // A snapshot is drawn only while no loading overlay is shown, so between showLoading and
        // the next showStream or hideLoading it is dropped.
        if (!layout.overlayView.isVisible()) {
            layout.mjpegView.imageBitmap = bitmap
        }
    }

    override fun showTitle(title: String) {
        setToolbarTitle(title)
    }

    /**
     * Replaces the adapter's segments outright and calls its clear() before notifying, whereas
     * updateTimeline only appends.
     */
    override fun showTimeline(startDate: Date, endDate: Date, segments: List<TimelineSegment>) {
        val timeline = layout.timelineView
        val adapter = timeline.adapter
        adapter?.let {
            it.segments.clear()
            it.segments.addAll(segments)
            it.clear()
            it.notifyDataSetChanged()
        }
    }

    override fun updateTimeline(startDate: Date, endDate: Date, segments: List<TimelineSegment>) {
        val timeline = layout.timelineView
        val adapter = timeline.adapter
        adapter?.let {
            // The new segments go both into the segment list and into the adapter's buffer, then
            // lastSegmentDrawn is reset once the adapter holds them.
            it.segments.addAll(segments)
            it.addIntoBuffer(segments)
            it.notifyDataSetChanged()
        }
        timeline.lastSegmentDrawn = null
    }

    override fun showEvents(events: List<CameraEvent>) {
        val timeline = layout.timelineView
        val adapter = timeline.adapter
        adapter?.let {
            for (event in events) {
                // The bucket is the event time in milliseconds divided by the bucket length in
                // milliseconds; with dayBucketSeconds 86400, an event at 200,000,000 ms gives
                // 200,000,000 / 86,400,000 = 2.
                val bucket = (event.received_at.time / (it.dayBucketSeconds * 1000)).toInt()
                // A bucket gets its set on first use, so events in one bucket collect in the same
                // HashSet and equal events are kept once.
                if (!it.eventsByBucket.containsKey(bucket)) {
                    it.eventsByBucket.put(bucket, HashSet())
                }
                val bucketEvents = it.eventsByBucket.get(bucket)
                bucketEvents!!.add(event)
            }
        }
        // Sets the cached scale to a value no zoom reaches, so that the next draw does not reuse the
        // cached event marks and draws the new events.
        timeline.lastEventsDrawn.cachedScale = -1000f
    }

    override fun setCurrentTime(time: Long) {
        layout.timelineView.scrollToTime(time, true, true)
    }

    override fun observeForwardClicks(): Observable<Void> = RxView.clicks(layout.btnForward)
    override fun observeRewindClicks(): Observable<Void> = RxView.clicks(layout.btnRewind)
    override fun observeScrollStateChanges(): Observable<Boolean> = layout.timelineView.scrollStateChanged

    /**
     * The playback position is read from the timeline's current time, not from the player.
     */
    override fun getPlaybackPosition(): Long = layout.timelineView.actualTime
    override fun getSelectedSegment(): TimelineSegment? = layout.timelineView.getActualSegment()

    override fun setTimelineRange(startTime: Long, endTime: Long) {
        val timeline = layout.timelineView
        // endTime sets the minimum scroll and startTime the maximum; each position is divided by
        // scaleFactor before being stored.
        timeline.minScrollY = (timeline.timeToPosition(endTime) / timeline.scaleFactor).toInt()
        timeline.maxScrollY = (timeline.timeToPosition(startTime) / timeline.scaleFactor).toInt()

        timeline.adapter?.let { adapter ->
            adapter.startTime = startTime
            adapter.endTime = endTime

            adapter.lastSegment?.let { segment ->
                if (Math.abs(endTime - segment.end) <= 2 * 60 * 1000L) {
                    segment.end = endTime
                }
            }

            adapter.firstSegment?.let { segment ->
                if (Math.abs(startTime - segment.start) <= 2 * 60 * 1000L) {
                    if (startTime >= segment.end) {
                        adapter.segments.remove(segment)
                        adapter.firstSegment = null
                        adapter.clear()
                    } else {
                        segment.start = startTime
                    }
                }
            }
        }

    }

    override fun observeDateClicks(): Observable<Void> {
        // A tap on either the left icon or the date label emits a single event on the merged
        // stream.
        return Observable.merge(RxView.clicks(layout.leftIcon), RxView.clicks(layout.txtCurrentDate))
    }

    override fun setControlsEnabled(enabled: Boolean) {
        layout.timelineView.setVisible(false)
        layout.controlBar.setVisible(false)
        layout.controlsOverlay.setVisible(true)
        layout.emptyDescription.setVisible(enabled)
    }

    override fun showDatePicker(currentTime: Date, startTime: Long, endTime: Long) {
        // Clearing the fields first means onSaveInstanceState stores nothing until a new date is
        // chosen in this dialog.
        pickerYear = 0
        pickerMonth = 0
        pickerDay = 0
        DatetimePickDialog.newInstanceWithRange(currentTime, startTime, endTime)
                .show(childFragmentManager, CLASS_NAME)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        pickerYear = year
        pickerMonth = month
        pickerDay = dayOfMonth
        // After storing the date it shows DatetimePickDialog again, built for the current moment;
        // the choice is completed in onTimeSet.
        DatetimePickDialog.newInstance(Date()).show(childFragmentManager, CLASS_NAME)
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // The calendar starts at the current moment and only year through minute are set, so
        // seconds and milliseconds keep their current values; DatePicker months and Calendar.MONTH
        // are both zero-based, so the month needs no change.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, pickerYear)
        calendar.set(Calendar.MONTH, pickerMonth)
        calendar.set(Calendar.DAY_OF_MONTH, pickerDay)
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)

        nucleusExtension.getPresenter().loadTime(calendar.timeInMillis)
    }

    override fun setProgressVisible(visible: Boolean) {
        layout.progressContainer.setVisible(visible)
    }

    override fun showRateAppDialog() {
        val fragment = RateAppDialogFragment()
        // Request code 11 as target sends the dialog's result back through onActivityResult.
        fragment.setTargetFragment(this, 11)
        fragment.show(fragmentManager, RateAppDialogFragment::class.java.name)
    }

    override fun finishView() {
        activity!!.finish()
    }

    /**
     * The presenter type depends on the "my_cam" argument; a fragment created without arguments
     * throws here.
     */
    override fun getPresenterFactory(): PresenterFactory<CamDetailPresenter> {
        return object: PresenterFactory<CamDetailPresenter> {
            override fun createPresenter(): CamDetailPresenter {
                if(arguments!!.getBoolean("my_cam")) {
                    return MyCamDetailPresenter()
                } else {
                    return SharedCamDetailPresenter()
                }
            }
        }
    }

    private fun createPlayer() {
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

        // The player uses adaptive track selection, the default load control and the shared meter,
        // then takes back the saved play flag, window and position before being attached to the
        // player view.
        val player = SimpleExoPlayer.Builder(context!!, DefaultRenderersFactory(context!!)).setTrackSelector(trackSelector)
                .setLoadControl(DefaultLoadControl()).setBandwidthMeter(bandwidthMeter).build()

        player.playWhenReady = playWhenReady
        player.seekTo(windowIndex, playbackPosition)

        layout.exoPlayer.player = player

        this.player = player
    }

    private fun releasePlayer() {
        // State is saved before release, and player is set to null so that onResume's null check
        // builds a new one.
        player?.let {
            playbackPosition = it.currentPosition
            windowIndex = it.currentWindowIndex
            playWhenReady = it.playWhenReady
            it.release()
            player = null
        }
    }

    override fun showFeedbackDialog(rating: Int, debugInfo: String) {
        AppFeedbackDialogFragment.newInstance(rating, debugInfo).show(fragmentManager, AppFeedbackDialogFragment::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is built from the container, so a null container throws here, before any view
        // method can run.
        layout = CamDetailLayout(container!!)
        return layout.view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Only the user's own camera gets the menu, which holds the share item.
        if(arguments!!.getBoolean("my_cam")) {
            inflater.inflate(R.menu.menu_cam_detail, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Opens ShareActivity, naming ShareFragment as its fragment and passing arguments
            // built from the presenter's camera.
            R.id.menu_item_share ->
                context!!.let { context ->
                    context.startActivity(Intent(context, ShareActivity::class.java).
                            putExtra(BaseFragmentActivity.extraFragment, ShareFragment::class.java.name).
                            putExtra(BaseFragmentActivity.extraArguments, SharePresenter.createArguments(nucleusExtension.getPresenter().camera)))
                }
        }
        return super.onOptionsItemSelected(item)
    }
}
