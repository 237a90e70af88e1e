/*
 * Draws a horizontally scrolling, zoomable timeline of recording events, hour marks, a
 * clip-selection window and a centred time indicator, and handles touch input for it. Positions
 * come from one linear mapping: time runs leftwards from initialScrollTime, which sits at scroll
 * position 0, and millisSize times scaleFactor converts milliseconds to pixels. Gesture, fling and
 * animation helpers receive this view and drive currentScrollX and scaleFactor. Outside callers
 * push state through the set* methods, which then redraw through refreshTimeline. onMeasure must
 * run before draw, because it builds the lateinit rectangles and path and the scale thresholds.
 */
package com.obvozo.zalrito.ui.common.timeline

import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.content.ContextCompat
import com.zalrito.R
import com.obvozo.zalrito.data.model.response.recording.RecordingInfo
import com.obvozo.zalrito.data.model.ui.AnimationInfo
import com.obvozo.zalrito.data.model.ui.ClipCreationInfo
import com.obvozo.zalrito.data.ui.TimelineTimeInfo
import com.obvozo.zalrito.tools.extensions.ScrollUtils
import com.obvozo.zalrito.tools.extensions.ThemeColorResolver
import com.obvozo.zalrito.tools.extensions.TimeUtils
import com.obvozo.zalrito.tools.time.TimeHelper
import com.obvozo.zalrito.ui.cameramain.timeline.TimelineView
import com.obvozo.zalrito.ui.common.timeline.gesture.TimeTextDetector
import com.obvozo.zalrito.ui.common.timeline.gesture.TimelineFlinger
import com.obvozo.zalrito.ui.common.timeline.gesture.TimelineGestureListener
import com.obvozo.zalrito.ui.common.timeline.gesture.TimelineScaleListener
import com.obvozo.zalrito.ui.common.timeline.gesture.TimelineTouchHandler
import com.obvozo.zalrito.ui.common.timeline.delegate.AnimationHelper
import com.obvozo.zalrito.ui.common.timeline.delegate.ClipDrawer
import com.obvozo.zalrito.ui.common.timeline.delegate.PaintFactory
import com.obvozo.zalrito.ui.common.timeline.delegate.RecordingEventDrawer
import com.obvozo.zalrito.ui.common.timeline.delegate.ScaleController
import com.obvozo.zalrito.ui.common.timeline.delegate.ScrollController
import com.obvozo.zalrito.ui.common.timeline.delegate.SelectionDrawer
import com.obvozo.zalrito.ui.common.timeline.delegate.TimelineDrawer
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class TimelineLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ScrollController, ScaleController, RecordingEventDrawer, ClipDrawer, TimelineCanvasHost, TimelineDrawer, SelectionDrawer {

    //scroll
    override var initialScrollTime = 0L
    /**
     * Offset in pixels from the initialScrollTime anchor to the time shown at the view centre.
     * Larger values mean earlier times.
     */
    override var currentScrollX: Float = 0f
        set(value) {
            field = value
        }

    //scale
    override var scaleFactor: Float = 1f
    /**
     * Set only from outside these methods; nothing shown here reads it.
     */
    var scale: Boolean = false

    var allowLegendAndEventClicks: Boolean = true

    //drawing
    lateinit var eventRect: RectF
    lateinit var sectionRect: RectF

    /**
     * Stored from setTimeInfo. It also decides, when it changes, whether the scroll position is
     * forced to the new time.
     */
    var daysOffset = 0L
    override var changeDayBySwipe: Boolean = false

    var markersCount: Int = 0

    /**
     * Always 1439 minus markersCount, recomputed together with it in setTimeInfo.
     */
    var markersDayOffset: Int = 0

    override var liveStream: Boolean = true

    override var cameraRecordingInfo = RecordingInfo.DEFAULT

    var layoutWidthDiv5 = 0

    override var isLastMoveLeftSelection: Boolean = false

    var clipInfo = ClipCreationInfo.DEFAULT
    /**
     * Selection bounds in epoch milliseconds. They are converted to screen x by the inner and
     * outer end-position getters on every draw.
     */
    override var leftSelectionTime: Long = 0L
    override var rightSelectionTime: Long = 0L

    var isTimelineLoading = false

    //time formatting
    override var timeIndicatorText: String = ""
    /**
     * Lazy because liveTimeTextPaint is declared further down and would still be null during
     * construction. The first read happens in onMeasure, after every property has been
     * initialised. The result is the pixel width of the widest 24-hour or 12-hour string, so the
     * time bubble fits any time.
     */
    private val formattedTimeTextSize: Int by lazy {

        val widestTimeText = if (DateFormat.is24HourFormat(context)) {
            "00:00:00"
        } else {
            "00:00:00 AM"
        }

        liveTimeTextPaint.measureText(widestTimeText).toInt()
    }
    private lateinit var timeIndicatorRect: RectF
    lateinit var timeBubbleRect: RectF

    //Touch events
    var lastX: Int = -1
    private var activeTouch: Boolean = false
    private val touchHandler = TimelineTouchHandler(this)
    lateinit var trianglePath: Path

    private var isOldestRetentionDay: Boolean = false

    private var infoTime: Long = 0L
    val selectionTopMargin = dpToPx(78)
    val selectionBottomMargin = dpToPx(122)

    private val paintFactory = PaintFactory()

    // Paints

    val backgroundWhitePaint = Paint()


    // Event legend paints
    val markerDarkPaint: Paint =
        paintFactory.createPaint(themeColor(R.attr.colorPrimaryVariantTwo))
    val markerLightPaint: Paint =
        paintFactory.createPaint(themeColor(R.attr.colorPrimaryVariant12))
    val slateGreyPaint: Paint = paintFactory.createPaint(colorOf(R.color.greyChateau))
    val darkPaintTransparent: Paint = paintFactory.createPaint(themeColor(R.attr.colorPrimaryVariantTwo50))
    val liveMarkerTextPaint = paintFactory.createTextPaint(themeColor(R.attr.colorPrimaryVariantTwo), dpToPx(12))
    val timeMarkerTextPaint = paintFactory.createMarkerTextPaint(themeColor(R.attr.colorPrimaryVariant60), dpToPx(12))
    val liveTimeTextPaint = paintFactory.createTextPaint(themeColor(R.attr.colorSurface), dpToPx(12))

    /**
     * Copies the marker paint's colour and style, then adds a drop shadow. This paint and the next
     * one depend on the software layer set in init.
     */
    val darkPaintDarkShadow = Paint(markerDarkPaint).apply {
        setShadowLayer(
            dpToPx(3),
            3f,
            3f,
            themeColor(R.attr.colorOnSurface20)
        )
    }
    /**
     * Copies the dark-shadow paint. A Paint holds one shadow layer, so this call replaces the grey
     * offset shadow with a wider, tinted glow.
     */
    val darkPaintRedShadow = Paint(darkPaintDarkShadow).apply {
        setShadowLayer(
            dpToPx(5),
            1f,
            0f,
            themeColor(R.attr.colorPrimaryVariantTwo24)
        )
    }

    //selection paints
    val darkSelectionHandlesPaint = paintFactory.createPaint(themeColor(R.attr.colorPrimaryVariant))

    val orangeSelectionPaint = paintFactory.createPaint(colorOf(R.color.orangeYellow))
    val redPaint = paintFactory.createPaint(colorOf(R.color.redOrange))

    val azurePaint = paintFactory.createPaint(colorOf(R.color.blueCerulean))
    val seaweedPaint = paintFactory.createPaint(colorOf(R.color.greenMeadow))
    val orangePaint = paintFactory.createPaint(colorOf(R.color.orangeTexas))

    /**
     * Kotlin runs initialisers in declaration order, so touchHandler is already set here.
     * Properties declared below this block are not yet initialised.
     */
    init {
        setOnTouchListener { _, event ->
            touchHandler.handleTouch(event)
        }
        // Forces software rendering for the whole view, which the shadow-layer paints need for
        // shapes under hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        val time = LocalDateTime.now()
        // The anchor starts at the moment of construction. setTimeInfo later moves it to now or to
        // a chosen day's time.
        initialScrollTime = TimeUtils.toEpochMillis(time)

    }

    override val timeHelper: TimeHelper = TimeHelper(context.resources)
    val liveText = context.getString(R.string.live).toUpperCase()
    val liveTextSize = liveMarkerTextPaint.measureText(liveText)
    val transparentWhiteColor = ContextCompat.getColor(context, R.color.transparent)
    val whiteColor = themeColor(R.attr.colorSurface)
    val ttDetector = TimeTextDetector((dpToPx(5)).toInt())

    var isAnimation: Boolean = false

    val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, TimelineScaleListener(this))

    val gestureDetector = GestureDetector(context, TimelineGestureListener(this))
    val flinger = TimelineFlinger(this)
    val animHelper = AnimationHelper(this)
    /**
     * Built once at construction, with 1440 entries, one per minute of a day.
     */
    val formattedTimeTextList: List<String> = getFormattedTimeList()
    var quarterHourThresholdScale = 0F
    var halfHourThresholdScale = 0F
    var fiveMinutesThresholdScale = 0F
    var oneMinuteThresholdScale = 0F
    val selBottomBorderRect = getSelectionBottomBorderRect()
    val selUpperBorderRect = getSelectionUpperBorderRect()
    val selHandleRect = getSelectionHandleRect()
    val selEndRect = getSelectionEndRect()
    override lateinit var timelineView: TimelineView
    /**
     * Time at the left edge minus the start of the day containing initialScrollTime, as given by
     * currentDayMilliseconds. Negative when the left edge is before that day's start.
     */
    private val leftTimeDiff: Long
        get() = touchXToTime(0F) - (initialScrollTime - currentDayMilliseconds)

    /**
     * Gap between the anchor and the time at the right edge. It is negative when the right edge
     * shows a time after the anchor.
     */
    private val rightTimeDiff
        get() = initialScrollTime - touchXToTime(layoutWidth.toFloat())

    /**
     * Entry i holds the formatted time of minute i + 1 after midnight. Index 0 is 00:01 and index
     * 1439 is the following midnight, so callers must use that offset when indexing.
     */
    private fun getFormattedTimeList(): List<String> {
        var time: LocalDateTime = LocalDate
            .now()
            .atStartOfDay()
            .plusMinutes(1)
        val textList = mutableListOf<String>()
        for (i in 0..1439) {
            textList.add(i, TimeUtils.formatTime(time, context))
            time = time.plusMinutes(1)
        }
        return textList
    }

    private fun colorOf(res: Int): Int = ContextCompat.getColor(context, res)

    private fun themeColor(attr: Int): Int = ThemeColorResolver.resolveColor(context, attr)

    // Both the current position and the last info time lie within 30 s after the oldest retained recording
    fun isNearOldestRetention(): Boolean {
        return (currentTime - cameraRecordingInfo.recordingDetails.oldestRetentionTimeMs < 30_000L &&
                infoTime - cameraRecordingInfo.recordingDetails.oldestRetentionTimeMs < 30_000L)
    }

    /**
     * Pixels per millisecond at scale 1, giving 100 dp per hour. At a density of 2, one hour is
     * 200 px and one minute is about 3.33 px.
     */
    override val millisSize: Float
        get() = dpToPx(100) / 3_600_000L

    override var layoutWidthDiv2: Int = 0

    override val currentTime: Long
        get() = scrollPosToTime(currentScrollX)
    val currentDayMilliseconds: Long
        get() = timeHelper.millisOfDay(initialScrollTime)
    override val layoutWidth: Int
        get() = width

    /**
     * Inverse of touchXToTime: screen x = currentScrollX − scrollPos + half width. If the
     * selection time equals the centre time, this yields layoutWidthDiv2.
     */
    val leftInnerEndPosition: Float
        get() = currentScrollX - timeToScrollPos(leftSelectionTime) + layoutWidthDiv2
    /**
     * Outer edges sit 18 dp beyond the inner ones, leftwards for the left handle and rightwards
     * for the right handle.
     */
    val leftOuterEndPosition: Float
        get() = leftInnerEndPosition - dpToPx(18)
    val rightInnerEndPosition: Float
        get() = currentScrollX - timeToScrollPos(rightSelectionTime) + layoutWidthDiv2
    val rightOuterEndPosition: Float
        get() = rightInnerEndPosition + dpToPx(18)

    /**
     * Counts whole minutes, clamped at 0. Example: a left edge 90 500 ms after the day start gives
     * 1.
     */
    override val markersHiddenLeft: Int
        get() = if (leftTimeDiff < 0L) 0 else (leftTimeDiff / 60000L).toInt()

    override val markersHiddenRight: Int
        get() = if (rightTimeDiff < 0L) 0 else (rightTimeDiff / 60000L).toInt()

    /**
     * The scale at which the view width spans 0.05 hour (3 minutes). minScale below spans 4.5
     * hours the same way. Example: with a 1080 px width and 100 dp = 300 px, maxScale = 72 and
     * minScale = 0.8.
     */
    val maxScale
        get() = (layoutWidth / 0.05f / dpToPx(100))
    val minScale
        get() = (layoutWidth / 4.5f / dpToPx(100))

    /**
     * Negating the scaled offset and adding the anchor inverts timeToScrollPos. At scale 1 with
     * 200 px per hour, scrollPos 100 gives initialScrollTime − 1 800 000 ms.
     */
    override fun scrollPosToTime(scrollPos: Float): Long = -(scrollPos / (millisSize * scaleFactor)).toLong() + initialScrollTime

    override fun timeToScrollPos(time: Long): Float = (initialScrollTime - time) * (millisSize * scaleFactor)

    /**
     * Screen x is shifted so that the view centre maps to currentScrollX. Touches left of centre
     * map to earlier times.
     */
    override fun touchXToTime(touchRawX: Float) = scrollPosToTime(currentScrollX - touchRawX + layoutWidthDiv2)

    override fun dpToPx(dp: Int): Float = dp * resources.displayMetrics.density

    override fun getTimeline(): TimelineLayout {
        return this
    }

    /**
     * Layers are painted bottom to top, so the time indicator, drawn last, covers everything else.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val timeCurrent = scrollPosToTime(currentScrollX)
        drawClipBackground(
            canvas = canvas,
            timeCurrent = timeCurrent,
            daysOffset = daysOffset,
            clipInfo = clipInfo
        )
        drawHourMarks(canvas, currentDayMilliseconds, millisSize, scaleFactor)
        drawRecordingEvents(canvas, 0, cameraRecordingInfo.recordingEvents)
        if (isOldestRetentionDay) {
            drawCurrentDayMarker(canvas)
        }

        // At scroll position 0 the centre shows initialScrollTime itself, and the current-time
        // line is left out.
        if (!ScrollUtils.isZero(currentScrollX)) {
            drawCurrentTimeLine(canvas, timeCurrent)
        }
        if (clipInfo.isClipCreation) {
            drawClipHandles(canvas, leftInnerEndPosition, leftOuterEndPosition, rightInnerEndPosition, rightOuterEndPosition)
        }

        drawTimeIndicator(canvas, timeCurrent, timeIndicatorRect)
    }

    /**
     * The width comes from the measure spec, not from the final measured width, so every rectangle
     * and threshold follows the width the parent offered.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        timeBubbleRect = createTimeBubbleRect(
            width = width,
            textSize = formattedTimeTextSize
        )
        trianglePath = createTrianglePath(width)
        timeIndicatorRect = createTimeIndicatorRect(
            width = width
        )
        sectionRect = getCameraSectionRect()
        eventRect = getCameraEventRect()
        layoutWidthDiv2 = (width * 0.5F).toInt()
        layoutWidthDiv5 = (width * 0.2F).toInt()
        // Each threshold is the scale at which the view width spans a fixed period: 2 hours here,
        // then 1 hour, 15 minutes and 4.8 minutes below. For example, oneMinuteThresholdScale =
        // width / 8 dp.
        halfHourThresholdScale = (width * 1F) / dpToPx(200)
        quarterHourThresholdScale = (width * 1F) / dpToPx(100)
        fiveMinutesThresholdScale = (width * 1F) / dpToPx(25)
        oneMinuteThresholdScale = (width * 1F) / dpToPx(8)
    }

    fun setIsAnimation(value: Boolean) {
        isAnimation = value
    }

    /**
     * Only the first matching request runs: move, then zoom in, then zoom out. Neither zoom runs
     * while a clip selection is being restored after rotation. Zoom in goes from the current
     * scaleFactor to maxScale, and zoom out goes back to 1.
     */
    fun setAnimationInfo(animInfo: AnimationInfo) {
        if (animInfo.animateMove) {
            animHelper.scrollAnimator(TimeUtils.toEpochMillis(animInfo.endAnimationTime), true).start()
        } else if (animInfo.animateZoomIn && !clipInfo.isLandscapeRotationDuringClip) {
            val holder = PropertyValuesHolder.ofFloat("zoom_in", scaleFactor, maxScale)
            animHelper.zoomInAnimator(holder, currentTime, true).start()
        } else if (animInfo.animateZoomOut && !clipInfo.isLandscapeRotationDuringClip) {
            val holder = PropertyValuesHolder.ofFloat("zoom_out", scaleFactor, 1.0F)
            animHelper.zoomOutAnimator(holder, currentTime).start()
        }
    }

    /**
     * The start and end transitions are read before clipInfo is replaced. Comparing with the new
     * value afterwards would always report no change.
     */
    fun setClipCreationInfo(info: ClipCreationInfo) {
        val clipStarting = !clipInfo.isClipCreation && info.isClipCreation
        val clipEnding = clipInfo.isClipCreation && !info.isClipCreation
        clipInfo = info
        val retention = cameraRecordingInfo.recordingDetails.oldestRetentionTimeMs

        if (clipStarting) {
            // First matching branch wins, so a rotation restore is checked first. The default is
            // a 60 s window centred on the current time, but it is pushed inside the live edge,
            // the start of the day or the oldest retained recording when the centre is within 30 s
            // of one of them.
            when {
                clipInfo.isLandscapeRotationDuringClip ->{
                    leftSelectionTime = TimeUtils.toEpochMillis(info.clipStartTime)
                    rightSelectionTime = TimeUtils.toEpochMillis(info.clipEndTime)
                }
                // Example: with the centre 10 s before the live anchor, the window becomes [anchor
                // − 60 s, anchor] and never passes the anchor.
                initialScrollTime - currentTime < 30_000L -> {
                    leftSelectionTime = initialScrollTime - 60_000L
                    rightSelectionTime = initialScrollTime
                }
                // Near the start of a day, the window begins at that day's start, as given by
                // timeHelper, and lasts 60 s.
                timeHelper.millisOfDay(currentTime) < 30_000L -> {
                    leftSelectionTime = timeHelper.startOfDayMillis(currentTime)
                    rightSelectionTime = timeHelper.startOfDayMillis(currentTime) + 60_000L
                }
                currentTime - retention < 30_000L -> {
                    leftSelectionTime = retention
                    rightSelectionTime = retention + 60_000L

                }
                else -> {
                    leftSelectionTime = currentTime - 30_000L
                    rightSelectionTime = currentTime + 30_000L
                }
            }

            // Called on every clip start, after the bounds are chosen and before any scroll.
            resetClipSelection()

            if (!clipInfo.isLandscapeRotationDuringClip){
                scrollToTimeWithAnimation(TimeUtils.toEpochMillis(info.clipStartTime), true)
            }
        }

        // When clip creation ends, the view is re-anchored at the time it currently shows.
        if (clipEnding) {
            scrollToTime(currentTime)
        }

        refreshTimeline(0)
    }

    fun setRecordingInfo(recordingInfo: RecordingInfo) {
        cameraRecordingInfo = recordingInfo
        // True only when the oldest retained recording falls on the same day as the centre time,
        // according to timeHelper.daysBetween. draw uses it to paint the day marker.
        isOldestRetentionDay = timeHelper.daysBetween(recordingInfo.recordingDetails.oldestRetentionTime.toLocalDate(), currentTime) == 0L
        refreshTimeline(0)
    }

    fun setActiveTouch(activeTouch: Boolean) {
        this.activeTouch = activeTouch
    }

    fun setTimeInfo(timeInfo: TimelineTimeInfo) {
        // A day change forces the scroll update below, even during touch, fling or animation. This
        // does not happen while a clip is being created.
        val scrollTimeUpdate = (daysOffset != timeInfo.daysOffset) && !clipInfo.isClipCreation
        daysOffset = timeInfo.daysOffset
        infoTime = timeInfo.time

        // The anchor stays fixed during clip creation, so the selection times keep their scroll
        // positions. Today's anchor is the current moment, and any other day anchors at
        // timeInfo.time.
        if (!clipInfo.isClipCreation) {
            initialScrollTime = if (timeInfo.daysOffset == 0L) {
                TimeUtils.toEpochMillis(LocalDateTime.now())
            } else {
                TimeUtils.toEpochMillis(timeHelper.toLocalDateTime(timeInfo.time))
            }
        }

        // Moving the scroll position during a user gesture, fling or animation would fight that
        // motion, so only idle states move it.
        val safeScroll = !(isAnimation || activeTouch || flinger.isFlinging())

        // Example: with 14:30 as the day offset, markersCount = 870 and markersDayOffset = 569.
        currentDayMilliseconds.also {
            markersCount = (it / 60_000).toInt()
            markersDayOffset = 1439 - markersCount
        }

        // The view is repositioned on timeInfo.time and redrawn only in these cases. Otherwise,
        // the stored time fields change without a redraw.
        if (safeScroll || scrollTimeUpdate) {
            currentScrollX = timeToScrollPos(timeInfo.time)
            refreshTimeline(0)
        }
    }

    fun setView(view: TimelineView) {
        timelineView = view
    }

    fun setIsTimelineLoading(isLoading: Boolean) {
        isTimelineLoading = isLoading
    }
}
