/*
 * Drives a camera detail screen that plays either the live picture or a recorded stream, draws a
 * timeline of recorded segments and events, and lets the user jump between events. handleArguments
 * reads the camera and restores or creates the view model `vm`. For cameras with recordings, it
 * then starts a live load, fetches retention data and the first day pages. onTakeView wires the
 * clicks, a 250 ms ticker that tracks playback and loads nearby days, and a debounced
 * scroll/refresh stream that picks a live or recorded load. `vm`, the `loading` flag and
 * `vm.streamRequestId` are shared by all loads; the request id lets a newer load make older
 * responses be ignored. Subclasses supply the camera, the stream, the timeline and the retention
 * sources.
 */
package com.zalrito.screens.cam_detail

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import com.zalrito.App
import com.zalrito.R
import com.zalrito.FAEvent
import com.zalrito.FAHelper
import com.zalrito.analytics.IntercomManager
import com.zalrito.di.ObservableManager
import com.zalrito.mjpeg.MjpegCameraSubscriber
import com.zalrito.model.ConnectionTypeRetriever
import com.zalrito.model.DeviceDimensions
import com.zalrito.model.RefreshRateRecognizer
import com.zalrito.model.api.CameraStream
import com.zalrito.model.api.RecordingData
import com.zalrito.model.api.response.CameraEvent
import com.zalrito.model.api.response.EventResponse
import com.zalrito.model.api.response.TimelineResponse
import com.zalrito.model.api.response.TimelineSegment
import com.zalrito.model.interactor.IApiInteractor
import com.zalrito.model.interactor.SPInteractor
import com.zalrito.screens.base.BaseRxPresenter
import com.zalrito.screens.common.Camera
import com.zalrito.utils.putBoolean
import com.zalrito.utils.putInt
import com.zalrito.utils.extensions.isEmptyOrNull
import com.zalrito.utils.extensions.observeOnMain
import com.zalrito.utils.extensions.subscribeOnIo
import rx.Observable
import rx.Subscription
import rx.functions.Action2
import rx.internal.operators.OperatorDebounceWithTime
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import java.util.Date
import java.util.HashSet
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Playback control, paging and event navigation live here; the abstract methods at the end decide
 * where cameras, streams, timelines and recording data come from.
 */
abstract class CamDetailPresenter : BaseRxPresenter<ICamDetailView>() {

    companion object {
        /**
         * Used only to tag the log line written when a stale stream response is dropped.
         */
        private val TAG = CamDetailPresenter::class.java.name

        /**
         * Variable used for putting/getting camera recordings to bundle on orientation change.
         */
        val CAMERA_CONTEXT_KEY = "camcontext"
    }

    /**
     * The injected fields are filled by App.appComponent.inject in init, so they can be read from
     * init onward.
     */
    @Inject
    lateinit var intercomManager: IntercomManager

    @Inject
    lateinit var apiInteractor: IApiInteractor

    @Inject
    lateinit var refreshRateRecognizer: RefreshRateRecognizer

    @Inject
    lateinit var connectionTypeRetriever: ConnectionTypeRetriever

    @Inject
    lateinit var spInteractor: SPInteractor

    @Inject
    lateinit var observableManager: ObservableManager

    @Inject
    lateinit var faHelper: FAHelper

    @Inject
    lateinit var deviceDimensions: DeviceDimensions

    /**
     * Set in handleArguments; onTakeView and every loader read it, so handleArguments must run
     * before them.
     */
    lateinit var camera: Camera

    /**
     * Reset on each view attach and set by showCameraStream; the ticker shows the loading
     * indicator only once a stream has been displayed to the current view.
     */
    private var streamShown = false

    /**
     * The event last jumped to by forward or rewind; forward uses it to avoid landing on the same
     * event twice.
     */
    private var lastEvent: CameraEvent? = null

    /**
     * MJPEG frame subscription; unsubscribed before a new one starts so only one decoder feeds the
     * view.
     */
    private var streamSubscription: Subscription? = null

    /**
     * Pending stream fetch; both loadStream and loadLiveStream cancel it first so an older request
     * cannot finish after a newer one.
     */
    private var loadSubscription: Subscription? = null

    /**
     * Is the recording being loaded? Avoid parallel loading.
     */
    private var loading = false

    // creates the MJPEG observable for given camera id and stream url
    private var mjpegObservableCreator: (Int, String) -> Observable<Bitmap> = { cameraId, url ->
        val initialSize = deviceDimensions.screenWidth
        Observable.create(MjpegCameraSubscriber(
                cameraId, url, false, initialSize
        ) { id, width, rate -> observeCamera(id, width, rate) })
    }

    /**
     * set of all session events.
     */
    private var events = HashSet<CameraEvent>()

    /**
     * Contains current presenter state when the screen is rotated.
     */
    private var vm = CamDetailViewModel()

    /**
     * Set of currently loaded days of recordings.
     */
    private var loadedDays = HashSet<Int>()

    /**
     * Set of currently loaded segments of recordings.
     */
    private var segments = HashSet<TimelineSegment>()

    /**
     * Values pushed to this *subject* reload the stream at the current playback position.
     */
    private val refreshSubject: BehaviorSubject<Unit> = BehaviorSubject.create()

    /**
     * startTime anchors all day paging: day n covers the 24 hours ending n days before startTime,
     * so day -1 is the day after it, capped to now.
     */
    init {
        App.appComponent.inject(this)
        vm.startTime = Date().time
    }

    override fun onTakeView(view: ICamDetailView) {
        super.onTakeView(view)
        // A newly attached view has not been given a stream yet, so the ticker must not show
        // loading for it until showCameraStream runs.
        streamShown = false
        // A stream kept in `vm` from before rotation is shown again as is; without one, only
        // cameras without recordings load live here, because recorded cameras start live in
        // handleArguments.
        if (vm.stream != null) {
            view.showStream(vm.stream!!)
        } else {
            if (!camera.hasRec()) {
                loadLiveStream()
            }
        }
        view.showTitle(camera.name)

        // Redraws the timeline from segments and events already held, which is what lets a rotated
        // screen show the timeline without refetching.
        if (segments.isNotEmpty() && vm.recordingData != null) {
            val rec = vm.recordingData!!
            val min = rec.getRetentionMinValue(Date().time)
            view.showTimeline(Date(min), Date(), segments.toList())
            view.showEvents(events.toList())
            view.setCurrentTime(vm.currentTime)
        }

        if (camera.hasRec()) {
            // The picker opens at currentTime and is bounded from the retention minimum to now;
            // nothing opens until recordingData has arrived.
            view.observeDateClicks().observeOnMain().compose(bindToView()).subscribe {
                onViewReady {
                    if (vm.recordingData != null)
                        showDatePicker(Date(vm.currentTime), vm.recordingData!!.getRetentionMinValue(Date().time), Date().time)
                }
            }

            // Takes the nearest event after currentTime. A jump lands 8 s before an event, so a
            // second press could pick the same one; if it equals lastEvent and lies under 8 s
            // ahead, the next one is taken. Example: event at 100 000, jump sets time to 92 000,
            // ticker moves it to 93 000; 100 000 < 101 000, so the later event is used.
            view.observeForwardClicks().observeOnMain().compose(bindToView()).subscribe {
                val time = vm.currentTime
                var event = events.filter { e -> e.received_at.time > time }.minByOrNull { it.received_at.time - time }
                if (event != null && event == lastEvent && event.received_at.time < (time + 8000L)) {
                    event = events.filter { e ->
                        e.received_at.time > time && e != event
                    }.minByOrNull { it.received_at.time - time }
                }
                if (event != null) {
                    // Playback starts 8 s before the event so its lead-up is visible.
                    loadTime(event.received_at.time - 8000L)
                }
                lastEvent = event
            }

            // Takes the nearest earlier event, skipping it when it lies within the last 8 s.
            // Example: time 105 000, event at 100 000 > 97 000, so the one before it is chosen;
            // otherwise rewind would replay the event just passed.
            view.observeRewindClicks().observeOnMain().compose(bindToView()).subscribe {
                val time = vm.currentTime
                var event = events.filter { e -> e.received_at.time < time }.minByOrNull { time - it.received_at.time }
                if (event != null && event.received_at.time > (time - 8000L)) {
                    event = events.filter { e ->
                        e.received_at.time < time && e != event
                    }.minByOrNull { time - it.received_at.time }
                }
                if (event != null) {
                    loadTime(event.received_at.time - 8000L)
                }
                lastEvent = event
            }

            // A non-zero currentTime means a position was restored. Live reloads live; otherwise
            // loadedDays is cleared so the pages are fetched again, and the refresh pushes a
            // recorded load at the stored position.
            if (vm.currentTime != 0L) {
                if (vm.isLive)
                    loadLiveStream()
                else {
                    loadedDays.clear()
                    refreshSubject.onNext(Unit)
                }
            }

            // Every 60 s day -1, the span after startTime, is forgotten and fetched again, so
            // segments and events recorded since the screen opened reach the timeline.
            observableManager.interval(60, TimeUnit.SECONDS).subscribeOnIo().observeOnMain().compose(bindToView()).doOnNext {
                loadedDays.remove(-1)
                loadPageIfNotLoaded(-1)
            }.subscribe {}

            // Wall-clock time of the last tick that counted toward playback; reset while scrolling
            // or loading so paused time is not added to currentTime.
            var lastRefresh = System.currentTimeMillis()

            observableManager.interval(250, TimeUnit.MILLISECONDS).observeOnMain().compose(bindToView()).subscribe({
                onViewReady {
                    if (streamShown && (vm.isScrolling || vm.isLoading)) {
                        showLoading()
                        lastRefresh = System.currentTimeMillis()
                    }
                    // Position and segment are read from the view on every tick, and the scroll
                    // handler later loads from these cached values.
                    vm.playbackPosition = getPlaybackPosition()
                    vm.selectedSegment = getSelectedSegment()
                    // Within 30 s of now counts as live, the same threshold the scroll handler
                    // uses to jump to the live stream.
                    setLive(abs(vm.playbackPosition - Date().time) < 30000)
                    // Calculate diff; div diff by milis in day. The days are loaded next to this diff
                    val day = ((vm.startTime - vm.playbackPosition) / 86400000).toInt()
                    for (i in -2..2) {
                        loadPageIfNotLoaded(day + i)
                    }
                    // When idle, currentTime advances by the wall time since the last counted
                    // tick, about 250 ms per tick, keeping the timeline cursor in step with
                    // playback.
                    if (!vm.isScrolling && !vm.isLoading && vm.currentTime != 0L) {
                        if (vm.recordingData != null)
                            setTimelineRange(
                                    vm.recordingData!!.getRetentionMinValue(Date().time), Date().time
                            )
                        vm.currentTime += System.currentTimeMillis() - lastRefresh
                        setCurrentTime(vm.currentTime)
                        lastRefresh = System.currentTimeMillis()
                        // When recorded playback moves into another segment than the one loaded,
                        // that segment is loaded.
                        if (!vm.isLive && vm.currentSegment != null && vm.currentSegment != vm.selectedSegment && vm.selectedSegment != null) {
                            loadStream(vm.selectedSegment!!)
                        }
                    }
                }
            }) { it.printStackTrace() }

            initScrollObservable(view)
        } else {
            // Cameras without recordings get no timeline wiring; their controls are enabled only
            // when shouldShowError returns true.
            view.setControlsEnabled(shouldShowError())
        }
    }

    override fun handleArguments(arguments: Bundle) {
        super.handleArguments(arguments)
        camera = readCamera(arguments)
        // Remembers this camera as the last opened; onDestroy removes the key.
        spInteractor.userPrefs.let {
            it.putInt(SPInteractor.lastCameraIdKey, camera.id)
        }
        // A saved `vm` replaces the fresh one, keeping its times, stream and flags; without it a
        // camera with recordings starts in live mode.
        if (arguments.containsKey(CAMERA_CONTEXT_KEY)) {
            vm = arguments.getParcelable(CAMERA_CONTEXT_KEY)
        } else {
            if (camera.hasRec()) {
                vm.isLive = true
                loadLiveStream()
            }
        }
        // The current user is fetched only when no user id is stored yet.
        val userId = spInteractor.getUserId()
        if (userId.isNullOrEmpty()) {
            // current user fetch
            add(apiInteractor.fetchCurrentUser()
                    .subscribeOnIo()
                    .observeOnMain()
                    .subscribe {
                        spInteractor.setUserId(it.id.toString())
                    })
        }

        // log event
        intercomManager.logEvent("mobapp camera detail")
        faHelper.logEventSimple(FAEvent.MOBAPP_CAMERA_DETAIL)

        // deliverLatestCache holds the latest recording data until a view is attached; once there,
        // the retention minimum bounds the timeline and also clamps loadTime and the event range.
        if (camera.hasRec()) {
            // obtain recording data
            add(fetchRecordingData(camera.id)
                    .subscribeOnIo()
                    .observeOnMain()
                    .compose(deliverLatestCache())
                    .subscribe(split(Action2 { view, data ->
                        val now = Date().time
                        vm.recordingData = data
                        view.setTimelineRange(
                                data.getRetentionMinValue(now),
                                now
                        )
                    }, Action2 { _, err -> err.printStackTrace() })) { it.printStackTrace() })
            // Days 0 to 2 are the three days before startTime, so the recent timeline is filled
            // before the ticker asks for anything.
            for (i in 0..2) loadPageIfNotLoaded(i)
        }
        val alreadyRated = spInteractor.userPrefs.getBoolean(SPInteractor.ratingDisplayedKey, false)
        // The open counter is raised and stored on every call before the rating check reads it.
        var runCount = spInteractor.userPrefs.getInt(SPInteractor.detailOpenedKey, 0) + 1
        spInteractor.userPrefs.let {
            it.putInt(SPInteractor.detailOpenedKey, runCount)
        }
        if (!alreadyRated) {
            val cams = spInteractor.getCameraCount()

            // After at least 10 opens with 3 or more cameras, the rating dialog is shown once and
            // the flag is set so this never repeats.
            if (runCount >= 10 && cams >= 3) {
                onViewReady {
                    showRateAppDialog()
                    spInteractor.userPrefs.putBoolean(SPInteractor.ratingDisplayedKey, true)
                }
            }
        }
    }

    /**
     * Clears the last-camera marker set in handleArguments once this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        spInteractor.userPrefs.edit().remove(SPInteractor.lastCameraIdKey).apply()
    }

    /**
     * `vm` is parcelled under CAMERA_CONTEXT_KEY, which handleArguments reads back; the subclass
     * stores the camera in the same bundle.
     */
    override fun onSave(bundle: Bundle?) {
        super.onSave(bundle)
        bundle?.putParcelable(CAMERA_CONTEXT_KEY, vm)
        saveCameraState(bundle, camera)
    }

    /**
     * The first subscription only shows progress when a scroll ends. The merged stream drops
     * repeats of the current scroll state and any event while a load runs. Starting a scroll also
     * marks `vm.isLoading`, which makes the ticker pause the clock.
     */
    private fun initScrollObservable(view: ICamDetailView) {
        view.observeScrollStateChanges().compose(bindToView()).subscribe { scrolling ->
            onViewReady { if (!scrolling) setProgressVisible(true) }
        }
        // Scroll state changes and refresh pushes are merged; a refresh first forces isScrolling to
        // true and then emits false, so it always passes the filter and triggers a load once the
        // 150 ms debounce settles.
        val event = Observable.merge(
                view.observeScrollStateChanges(),
                refreshSubject.doOnNext { vm.isScrolling = true }.map { false }
        )
                .filter { it != vm.isScrolling && !loading }
                .doOnNext {
                    // Recorded before the debounce, so the ticker sees the new scroll state at
                    // once while the load waits the 150 ms.
                    vm.isScrolling = it
                    if (vm.isScrolling) vm.isLoading = true
                }
                .lift(OperatorDebounceWithTime<Boolean>(150, TimeUnit.MILLISECONDS, Schedulers.computation()))
                .compose(bindToView())
        event
                .subscribeOnIo()
                .observeOnMain()
                .subscribe({
                    // A load starts only when scrolling has stopped, a segment lies under the
                    // cursor and no other load runs; the cursor position becomes the new current
                    // time.
                    if (!vm.isScrolling && vm.selectedSegment != null && !loading) {
                        onViewReady { setProgressVisible(true) }
                        vm.currentTime = vm.playbackPosition
                        vm.currentSegment = vm.selectedSegment
                        // A position within 30 s of now counts as live, matching the 30 s
                        // threshold of the live label.
                        if (abs(vm.currentTime - Date().time) < 30000L) {
                            // Jump to live stream
                            vm.isLive = true
                            loadLiveStream()
                        } else {
                            // Load recorded stream of the selected segment
                            vm.isLive = false
                            loadStream(vm.selectedSegment!!)
                        }
                    }
                    // Cleared after every debounced event, including ones that started nothing, so
                    // later scrolls are not blocked.
                    loading = false
                }) {
                    it.printStackTrace()
                    // On error the handler subscribes again so scrolling keeps triggering loads.
                    initScrollObservable(view)
                }
    }

    /**
     * Resets the player to given timestamp.
     * @param time timestamp
     */
    fun loadTime(time: Long) {
        // Example: retention minimum 1 000, now 5 000; a request for 7 000 becomes 5 000 and one
        // for 500 becomes 1 000.
        val now = Date().time
        // Until recordingData has arrived (or when its fetch failed) the retention window is not
        // known, and nothing is loaded.
        val min = vm.recordingData?.getRetentionMinValue(now) ?: return
        // The time is clamped between the retention minimum and now.
        val final = Math.max(Math.min(time, now), min)
        vm.currentTime = final
        onViewReady {
            // Set together with the timeline's position, so a tick in between cannot read back
            // the position before the jump.
            vm.playbackPosition = final
            setCurrentTime(final)
            refreshSubject.onNext(Unit)
        }
    }

    /**
     * Load snapshot stream at given segment.
     * @param segment snapshot segment
     */
    fun loadStream(segment: TimelineSegment) {
        // Each call raises streamRequestId; a response compares it with the id it captured and is
        // dropped if a newer load has started.
        loadSubscription?.unsubscribe()
        vm.currentSegment = segment
        vm.isLoading = true
        vm.streamRequestId += 1
        val requestId = vm.streamRequestId
        loading = true
        // A segment ending within the last 30 s is treated as still running, so the end is left
        // null and the fetch is open-ended. Example: a segment that ended 10 s ago gives null.
        val endDate = Date(segment.end).let {
            if (it.after(Date(Date().time - 30000))) {
                null
            } else {
                it
            }
        }
        // The stream starts at currentTime, not at the segment start, so playback continues from
        // the cursor.
        loadSubscription = fetchStream(camera.id, Date(vm.currentTime), endDate)
                .subscribeOnIo()
                .observeOnMain()
                .compose(bindToView())
                .subscribe({ stream ->
                    if (vm.streamRequestId == requestId) {
                        onViewReady {
                            // A result arriving while the user scrolls is not applied.
                            if (!vm.isScrolling) {
                                setProgressVisible(false)
                                vm.isLive = false
                                vm.isLoading = false
                                vm.stream = stream
                                showCameraStream(it, stream)
                                loading = false
                            }
                        }
                    } else {
                        Log.d(TAG, "Stream $requestId won't be loaded, another stream loading in progress!")
                    }
                }) {
                    // Flags are cleared on failure so the next scroll or refresh can start a load.
                    it.printStackTrace()
                    vm.isLoading = false
                    loading = false
                }
    }

    /**
     * Load the live stream from the server.
     */
    fun loadLiveStream() {
        // Uses the same request-id guard as loadStream; the refresh rate comes from the current
        // connection type.
        loadSubscription?.unsubscribe()
        vm.isLoading = true
        vm.streamRequestId += 1
        val requestId = vm.streamRequestId
        loading = true
        val id = camera.id
        val width = deviceDimensions.screenWidth
        loadSubscription = observeCamera(id, width,
                refreshRateRecognizer.getRefreshRate(connectionTypeRetriever.connectionType))
                .subscribeOnIo()
                .observeOnMain()
                .compose(bindToView())
                .subscribe({ cam ->
                    if (vm.streamRequestId == requestId) {
                        onViewReady {
                            setProgressVisible(false)
                            vm.isLoading = false
                            vm.isLive = true
                            // Live playback pins the current time, the cursor and the timeline to
                            // now.
                            vm.currentTime = Date().time
                            vm.playbackPosition = Date().time
                            setCurrentTime(Date().time)
                            showCameraStream(it, cam.getRecordingStream())
                            loading = false
                        }
                    } else {
                        Log.d(TAG, "Stream $requestId won't be loaded, another stream loading in progress!")
                    }
                }) {
                    // Failure clears the flags like loadStream does, and also shows an error
                    // message.
                    vm.isLoading = false
                    loading = false
                    onViewReady {
                        showStreamError(it)
                    }
                }
    }

    private fun showStreamError(view: ICamDetailView) {
        view.showMessage(R.string.stream_load_error)
    }

    /**
     * Day n spans startTime-(n+1)·86 400 000 to startTime-n·86 400 000, capped to 5 s before now.
     * The day is marked before the fetch so ticks do not repeat it, and unmarked on a timeline
     * failure so a later tick retries it.
     */
    private fun loadPageIfNotLoaded(day: Int) {
        if (loadedDays.contains(day)) return
        loadedDays.add(day)
        val start = vm.startTime - (day + 1) * 86400000L
        val end = vm.startTime - day * 86400000L
        // Capping both dates a few seconds before now
        val now = Date().time - 5000L
        val startCapped = min(start, now)
        val endCapped = min(end, now)
        // Both ends equal only when the whole day lies past the cap; for example day -2 collapses
        // to now-5 s on both ends, so nothing is fetched though the day stays marked.
        if (startCapped != endCapped) {
            val startDate = Date(startCapped)
            val endDate = Date(endCapped)
            fetchTimeline(camera.id, startDate, endDate)
                    .subscribeOnIo()
                    .observeOnMain()
                    .compose(bindToView())
                    .subscribe({ response ->
                        val newSegments = response.segments.map { TimelineSegment(it.start, it.end) }
                        // Segments are kept for redrawing the timeline after the view is attached
                        // again.
                        segments.addAll(newSegments)
                        onViewReady { updateTimeline(response.start, response.end, newSegments) }
                    }) {
                        loadedDays.remove(day)
                        it.printStackTrace()
                    }

            // Events are asked for the same day, with the start raised to the retention minimum
            // when that is known, and up to 1000 per page.
            loadEvents(null, Date(max(startDate.time, vm.recordingData?.getRetentionMinValue(now)
                    ?: startDate.time)), endDate, 1000)
        }
    }

    /**
     * Load events from the given URL, or for the given time range when no URL is given.
     */
    private fun loadEvents(url: String?, start: Date, end: Date, limit: Int) {
        // A next-page URL takes priority over the range; later pages pass limit 0 and follow the
        // URL.
        val observable: Observable<EventResponse> = if (url != null) {
            apiInteractor.fetchEventsNextPage(url)
        } else {
            apiInteractor.fetchEvents(camera.id, start, end, limit)
        }
        observable
                .subscribeOnIo()
                .observeOnMain()
                .compose(bindToView())
                .subscribe({ response ->
                    onViewReady {
                        // Only events strictly inside the range are shown, but every result is
                        // kept in `events` for the forward and rewind jumps.
                        showEvents(ArrayList(response.results.filter { event ->
                            event.received_at.after(start) && event.received_at.before(end)
                        }))
                        if (!response.results.isEmptyOrNull()) {
                            events.addAll(response.results)
                        }
                        val nextUrl = response.next
                        if (!nextUrl.isNullOrEmpty()) {
                            // Follows the next pages until the response has no next URL, each page
                            // shown and stored as it arrives.
                            loadEvents(nextUrl, start, end, 0)
                        }
                    }
                }) { it.printStackTrace() }
    }

    /**
     * HLS streams go to the view's player. Any other format is decoded as MJPEG into bitmaps,
     * replacing the previous decoder; the subscriber's callback calls observeCamera with new width
     * and rate values.
     */
    private fun showCameraStream(
            view: ICamDetailView,
            stream: CameraStream
    ) {
        streamShown = true
        if (stream.format == "hls") {
            view.showStream(stream)
        } else {
            view.hideLoading()
            streamSubscription?.unsubscribe()
            streamSubscription = mjpegObservableCreator(camera.id, stream.url)
                    .subscribeOnIo()
                    .observeOnMain()
                    .compose(bindToView())
                    .subscribe({ bitmap ->
                        onViewReady { showSnapshot(bitmap) }
                    }) { onViewReady { showOffline() } }
        }
    }

    /**
     * Supplies the retention window used to bound the timeline, loadTime and event ranges.
     */
    abstract fun fetchRecordingData(cameraId: Int): Observable<RecordingData>

    /**
     * Also called by the MJPEG subscriber callback; a null rate is allowed.
     */
    abstract fun observeCamera(cameraId: Int, width: Int, rate: Float?): Observable<Camera>

    /**
     * A null end asks for an open-ended stream from start, as loadStream passes for segments still
     * running.
     */
    abstract fun fetchStream(cameraId: Int, start: Date, end: Date?): Observable<CameraStream>

    abstract fun saveCameraState(bundle: Bundle?, camera: Camera)

    /**
     * Called once per day page; a failure makes that day be fetched again on a later tick.
     */
    abstract fun fetchTimeline(cameraId: Int, start: Date, end: Date): Observable<TimelineResponse>

    abstract fun readCamera(arguments: Bundle): Camera

    /**
     * Read only for cameras without recordings, to enable their controls.
     */
    abstract fun shouldShowError(): Boolean
}
