/*
 * Draws a vertically scrolling, zoomable time axis where later times sit higher: hour ticks and
 * labels on the left, segments from the adapter as rounded gradient bars with their start and end
 * times, and events as small pills that merge when they touch. All geometry goes through
 * timeToPosition and positionToTime, which map milliseconds to content pixels from
 * initialScrollTime using millisSize and scaleFactor, while actualScrollY is the content position
 * of the view's top edge. Touches run through handleTouch, which feeds a tolerance state machine,
 * a ScaleGestureDetector and a GestureDetector. Drags, Flinger frames and zooming all end in
 * scrollByPixels or scrollToTime, which clamp the position, report the time under the marker line
 * and invalidate. draw then reads segments and events from the TimelineStorage adapter, keeping
 * the last results to avoid refetching on every frame.
 */
package com.zalrito.screens.cam_detail.timeline

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.Scroller

import com.zalrito.R
import com.zalrito.model.api.response.TimelineSegment
import com.zalrito.utils.extensions.createAnkoContext

import cz.alrenex.extensions.android.getColor
import cz.alrenex.extensions.android.getColorWithAlpha

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.math.max
import kotlin.math.min

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sp

import rx.subjects.BehaviorSubject

import uk.co.chrisjenx.calligraphy.TypefaceUtils

/**
 * Holds all scroll, zoom and touch state itself; callers set adapter, optionally timeListener, and
 * move it with scrollToTime.
 */
class TimelineView(context: Context) : FrameLayout(context, null, 0) {
    companion object {
        /**
         * swipeDistance and swipeVelocity are compared in onFling against raw pixels and pixels
         * per second, without dip scaling.
         */
        val swipeDistance = 100
        val swipeVelocity = 100
        /**
         * Number of frames a running fling may still advance after a new finger lands.
         */
        protected val flingFrameCount = 4
        /**
         * Raw-pixel drag per move event above which that frame limit is lifted.
         */
        protected val scrollThreshold = 20
        /**
         * Height in dip of one hour at scaleFactor 1.
         */
        val hourHeight = 100

        val tickMinutes = 30
        /**
         * Distance in dip of the marker line from the view's top; actualTime and the marker text
         * refer to this line.
         */
        val markerOffset = 50
        val circleSpacing = 4
        val eventWidth = 15
        val eventSize = 8

        /**
         * These formatters are shared by every instance and use the default locale and time zone.
         */
        val shortTimeFormat = SimpleDateFormat("HH:mm")
        val markerDateFormat = SimpleDateFormat("HH:mm:ss")
    }

    var actualTime: Long = 0
        get() = positionToTime(actualScrollY + dip(markerOffset))

    protected var millisSize: Float = 0f
        get() = dip(hourHeight) / 3.6E6f

    /**
     * Smallest zoom, at which 24 hours fill the view height; it stays 0 and is recomputed while
     * height is 0, but once set it does not follow later size changes.
     */
    protected var minScale: Float = 0f
        get() {
            if (field == 0f) {
                field = height.toFloat() / 24f
                field /= dip(hourHeight)
            }
            return field
        }

    /**
     * Largest zoom, at which one hour fills the view height; e.g. height 1200 px and dip(100) =
     * 200 px give 6.
     */
    protected var maxScale: Float = 0f
        get() {
            if (field == 0f) {
                field = height.toFloat()
                field /= dip(hourHeight)
            }
            return field
        }

    /**
     * Content position of the view's top edge; larger values show earlier times.
     */
    protected var actualScrollY = 0
    /**
     * Time placed at content position 0, so timeToPosition(initialScrollTime) is 0.
     */
    protected var initialScrollTime = Date().time
    /**
     * Raw Y of the previous drag event, or -1 when no drag is in progress, e.g. after a pinch.
     */
    protected var lastY = -1

    var scaleFactor = 1f
    /**
     * Scroll bounds in scale-1 pixels measured at the marker line; scrollByPixels multiplies them
     * by scaleFactor and subtracts the marker offset before clamping.
     */
    var minScrollY = Int.MIN_VALUE + 10000
    var maxScrollY = Int.MAX_VALUE - 10000
    private val flinger = Flinger()
    protected val detector: GestureDetector
    protected val scaleDetector: ScaleGestureDetector
    protected var actualTimeText: String = ""
    val lastEventsDrawn: LastEventsDrawn
    protected val toleranceDetector: TouchToleranceDetector

    var adapter: TimelineStorage? = null
        set(value) {
            // Setting a storage overwrites its dataSetListener, so only the most recently attached
            // view is refreshed by it.
            field = value
            // Refresh the view when the storage calls back
            field?.dataSetListener = { scrollBy(0) }
        }

    var timeListener: TimeListener? = null

    /**
     * Emits on scrollStateChanged only when the value actually flips, so repeated sets during a
     * drag send nothing.
     */
    protected var scrolling = false
        set(value) {
            if (value != scrolling) {
                scrollStateChanged.onNext(value)
            }
            field = value
        }

    /**
     * Created without an initial value, so subscribers receive nothing until the first change of
     * scrolling.
     */
    var scrollStateChanged: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    interface TimeListener {
        fun onTimeChanged(time: Long)
    }

    val markerPaint = Paint()
    val textPaint = Paint()
    val sectionTimePaint = Paint()
    val sectionDarkerTimePaint = Paint()
    val actualTextPaint = Paint()
    val markerLinePaint = Paint()
    val shadowPaint = Paint()
    val fillPaint = Paint()
    val borderPaint = Paint()
    val eventPaint = Paint()

    /**
     * Segments drawn in the last frame, sorted by end descending; drawSections reuses them while
     * the visible range still fits.
     */
    var lastSegmentDrawn: List<TimelineSegment>? = null

    init {
        detector = GestureDetector(GestureListener())
        scaleDetector = ScaleGestureDetector(getContext(), ScaleListener())

        lastEventsDrawn = LastEventsDrawn()

        toleranceDetector = TouchToleranceDetector(dip(5))

        // A FrameLayout skips its own drawing by default, and the draw override below would then
        // not run.
        setWillNotDraw(false)
        // The listener always returns true, so this view consumes every touch it receives.
        setOnTouchListener { _, ev: MotionEvent -> handleTouch(ev) }

        markerPaint.color = getColorWithAlpha(R.color.timeline_stroke, 50)
        markerPaint.strokeWidth = dip(1).toFloat()
        eventPaint.strokeWidth = dip(1).toFloat()
        textPaint.color = getColorWithAlpha(R.color.timeline_stroke, 50)
        textPaint.textSize = sp(14).toFloat()
        textPaint.typeface = TypefaceUtils.load(context.assets, "fonts/Roboto-Regular.ttf")
        sectionTimePaint.color = getColor(R.color.timeline_section_time)
        sectionTimePaint.textSize = sp(12).toFloat()
        sectionTimePaint.typeface = TypefaceUtils.load(context.assets, "fonts/Roboto-Regular.ttf")
        sectionDarkerTimePaint.color = getColor(R.color.timeline_section_time_darker)
        sectionDarkerTimePaint.textSize = sp(11).toFloat()
        sectionDarkerTimePaint.typeface = TypefaceUtils.load(context.assets, "fonts/Roboto-Regular.ttf")
        actualTextPaint.color = getColor(R.color.timeline_stroke)
        actualTextPaint.textSize = sp(16).toFloat()
        actualTextPaint.typeface = TypefaceUtils.load(context.assets, "fonts/Roboto-Regular.ttf")
        markerLinePaint.color = getColor(R.color.timeline_marker_line)
        markerLinePaint.style = Paint.Style.FILL
        markerLinePaint.strokeWidth = dip(1).toFloat()
        markerLinePaint.isAntiAlias = true
        shadowPaint.isAntiAlias = true
        shadowPaint.color = getColor(R.color.background_dark2)
        shadowPaint.maskFilter = BlurMaskFilter(18f, BlurMaskFilter.Blur.NORMAL)
        // BlurMaskFilter is not applied on hardware-accelerated canvases, so the whole view
        // renders in a software layer for the marker shadow.
        setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint)
        borderPaint.color = getColor(R.color.timeline_section_time)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = dip(2).toFloat()
        borderPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL

        // Background child drawn by super.draw: a dark strip on the left quarter and a translucent
        // area on the remaining three quarters.
        addView(createAnkoContext().linearLayout {
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            weightSum = 4f

            frameLayout {
                backgroundColor = getColor(R.color.background_dark2)
            }.lparams {
                width = 0
                height = matchParent
                weight = 1f
            }

            frameLayout {
                backgroundColor = getColor(R.color.background_transparent2)
            }.lparams {
                width = 0
                height = matchParent
                weight = 3f
            }
        })
    }

    /**
     * Runs in two passes per event: first the tolerance state machine decides whether the finger
     * has moved far enough to count as a drag, then scaling, flinging and dragging act on that
     * decision.
     */
    protected fun handleTouch(ev: MotionEvent): Boolean {
        // tapPending is cleared at the start of every event, so it is true only while handling the
        // event that set it.
        if (toleranceDetector.tapPending) {
            toleranceDetector.tapPending = false
        }
        if (ev.actionIndex == 0) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    toleranceDetector.state = TouchToleranceDetector.STATE_FIRST_TOUCH
                    toleranceDetector.isDown = true
                    toleranceDetector.tapPending = true
                }
                MotionEvent.ACTION_UP -> {
                    toleranceDetector.state = TouchToleranceDetector.STATE_ENDED
                    toleranceDetector.isDown = false
                }
                // The first move records the origin, and later moves are measured from it; once
                // either axis reaches the tolerance, isDown drops and state returns to INIT, so
                // further moves skip this block.
                MotionEvent.ACTION_MOVE ->
                    if (toleranceDetector.state != TouchToleranceDetector.STATE_INIT) {
                        if (toleranceDetector.state == TouchToleranceDetector.STATE_MOVED) {
                            val dx = Math.abs(ev.rawX.toInt() - toleranceDetector.downRawX)
                            val dy = Math.abs(ev.rawY.toInt() - toleranceDetector.downRawY)
                            if (dx >= toleranceDetector.tolerance || dy >= toleranceDetector.tolerance) {
                                // True only on the move that first crosses the tolerance, which
                                // the drag code below uses to rebase lastY.
                                toleranceDetector.tapPending = toleranceDetector.isDown
                                toleranceDetector.isDown = false
                                toleranceDetector.state = TouchToleranceDetector.STATE_INIT
                            }
                        } else {
                            toleranceDetector.state = TouchToleranceDetector.STATE_MOVED
                            toleranceDetector.downRawX = ev.rawX.toInt()
                            toleranceDetector.downRawY = ev.rawY.toInt()
                        }
                    }
            }
        }
        // Gets every event, including second-pointer ones, so pinches are detected even though the
        // blocks around it only handle the first pointer.
        scaleDetector.onTouchEvent(ev)
        if (ev.actionIndex == 0 && ev.pointerCount == 1) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (flinger.isFlinging) {
                        // Limits the running fling to flingFrameCount more frames unless the new
                        // drag moves faster than scrollThreshold.
                        flinger.frameLimit = flingFrameCount
                        flinger.framesElapsed = 0
                        flinger.frameLimited = true
                    }
                    lastY = ev.rawY.toInt()
                    detector.onTouchEvent(ev)
                }
                MotionEvent.ACTION_UP -> {
                    // lastY is -1 when a pinch ended the drag; the UP is then not passed to the
                    // detector, so no fling can start.
                    if (lastY != -1) {
                        lastY = -1
                        detector.onTouchEvent(ev)
                        if (!flinger.isFlinging) {
                            scrolling = false
                        }
                    } else {
                        scrolling = false
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Scrolls only when no pinch is running, a drag is active and the tolerance
                    // has been exceeded.
                    if (!scaleDetector.isInProgress && lastY != -1 && !toleranceDetector.isDown) {
                        scrolling = true
                        if (toleranceDetector.tapPending) {
                            // Rebasing lastY on the move that crossed the tolerance makes dy 0, so
                            // the distance spent inside the tolerance does not make the content
                            // jump.
                            lastY = ev.rawY.toInt()
                            scrolling = true
                        }
                        detector.onTouchEvent(ev)
                        val dy = ev.rawY.toInt() - lastY
                        if (Math.abs(dy) > scrollThreshold) {
                            flinger.frameLimited = false
                        }
                        // A positive dy (finger moving down) lowers actualScrollY, so the content
                        // follows the finger toward later times.
                        scrollByPixels(dy, save = true, limit = false)
                        lastY = ev.rawY.toInt()
                    }
                }
            }
        }
        return true
    }

    /**
     * super.draw paints the background strips first; ticks, dots, segments, events and finally the
     * marker are drawn over them.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // topTime is the time at the view's bottom edge, the earliest visible one, because larger
        // positions mean earlier times.
        val topTime = positionToTime(actualScrollY + height)

        val tick = tickMinutes * 60 * 1000L
        val tickSize = (tickMinutes / 60f) * dip(hourHeight) * scaleFactor
        // Floors to a 30-minute multiple of epoch milliseconds, e.g. 10:47 becomes 10:30, so
        // firstY lies at or below the bottom edge and ticks are drawn upward from there.
        val firstTickTime = (topTime / tick) * tick
        val firstTime = Date(firstTickTime)
        val firstY = timeToPosition(firstTickTime) - actualScrollY

        // count + 1 steps are looped, enough to pass the top edge from a start below the bottom.
        val count = (height / tickSize).toInt() + 1

        val calendar1 = Calendar.getInstance()
        calendar1.time = firstTime
        val calendar2 = Calendar.getInstance()
        var lastHour = calendar1.get(Calendar.HOUR_OF_DAY)

        for (step in 0..count) {
            val time = Date((step * tick) + firstTickTime)
            calendar2.time = time
            val y = firstY - step * tickSize
            // Ticks within the same hour get a 5 dip mark; the first tick of a new hour gets 10
            // dip and a label.
            if (lastHour == calendar2.get(Calendar.HOUR_OF_DAY)) {
                canvas.drawLine(dip(5).toFloat(), y, dip(10).toFloat(), y, markerPaint)
            } else {
                lastHour = calendar2.get(Calendar.HOUR_OF_DAY)
                canvas.drawLine(dip(5).toFloat(), y, dip(15).toFloat(), y, markerPaint)
                val hours = calendar2.get(Calendar.HOUR_OF_DAY)
                // Labels every hour while ticks are at least 15 dip apart, otherwise only even
                // hours; at scale 1 ticks are 50 dip apart, at scale 0.25 only 12.5.
                if (tickSize >= dip(15) || hours % 2 == 0) {
                    val text = String.format("%02d", hours)
                    canvas.drawText(text, dip(25).toFloat(), y, textPaint)
                }
            }
        }

        drawDots(canvas, width / 2f - dip(55))
        drawSections(canvas, topTime, width / 2f - dip(55))
        drawEvents(canvas, topTime, width / 2f + dip(15))

        // The marker is two line pieces with a gap for the time text, which sits over a blurred
        // box.
        canvas.drawLine(0f, dip(markerOffset).toFloat(), dip(15).toFloat(), dip(markerOffset).toFloat(), markerLinePaint)
        canvas.drawLine(dip(90).toFloat(), dip(markerOffset).toFloat(), width.toFloat(), dip(markerOffset).toFloat(), markerLinePaint)
        canvas.drawRect(dip(16).toFloat(), dip(markerOffset - 10).toFloat(), dip(60).toFloat(), dip(markerOffset + 10).toFloat(), shadowPaint)
        canvas.drawText(actualTimeText, dip(20).toFloat(), dip(markerOffset + 5).toFloat(), actualTextPaint)
    }

    private fun drawDots(canvas: Canvas, x: Float) {
        val calculatedSize = dip(circleSpacing)
        // Shifting by the scroll remainder makes the dots move with the content; one extra dot
        // starts above the top edge.
        val offsetY = -calculatedSize - actualScrollY % calculatedSize
        val count = height / calculatedSize

        for (i in 0..count) {
            canvas.drawCircle(x, offsetY + i * (calculatedSize * 1.1f), calculatedSize / 2f, markerPaint)
        }
    }

    private fun drawSections(canvas: Canvas, topTime: Long, x: Float) {
        val storageAdapter = this.adapter ?: return
        val bottomTime = positionToTime(actualScrollY)
        // The cached list is reused only while the visible range starts no earlier than its first
        // entry's start and ends no later than its last entry's end; otherwise the adapter is
        // queried again.
        val segments: List<TimelineSegment> = lastSegmentDrawn.let {
            if (it != null && !it.isEmpty() && topTime >= it.first().start && bottomTime <= it.last().end) {
                it
            } else {
                storageAdapter.getSegmentsBetween(topTime, bottomTime).sortedByDescending { it.end }
            }
        }
        lastSegmentDrawn = segments

        val calculatedEventWidth = dip(eventWidth)
        val textSpacing = dip(15)

        var lastY = -50f
        var lastDiffHeight = -1
        var lastTextRowY = -50f
        segments.forEach {
            // bottomY is the content position of the segment's end, which is the upper edge on
            // screen, and topY that of its start.
            val bottomY = timeToPosition(it.end)
            val topY = timeToPosition(it.start)
            val y = bottomY - actualScrollY
            val y2 = topY - actualScrollY

            val diffHeight = y2 - y
            // Segments that start within a pixel of the previously drawn one are skipped
            if (topY - lastY > 1f) {
                // Reduces to half the smaller of bar width and bar height: for a 45 px wide bar 20
                // px tall the radius is 10.
                val radius = calculatedEventWidth / 2f / (calculatedEventWidth / min(calculatedEventWidth.toFloat(), diffHeight))
                val rect = RectF(x - calculatedEventWidth / 2f, y, x + calculatedEventWidth / 2f, y2)

                // Bars less than a pixel tall are drawn as a border only, without a gradient.
                if (y2 - y < 1) {
                    canvas.drawRect(rect, borderPaint)
                } else {
                    val gradient = LinearGradient(rect.left, rect.top, rect.left, rect.bottom, getColor(R.color.timeline_section_1), getColor(R.color.timeline_section_2), Shader.TileMode.REPEAT)
                    fillPaint.setShader(gradient)

                    canvas.drawRoundRect(rect, radius, radius, fillPaint)
                    canvas.drawRoundRect(rect, radius, radius, borderPaint)
                }

                val bottomTextY = y2 - dip(5)
                val topTextY = y + dip(10)

                // Times are labelled only for the first segment or when this or the previous
                // segment is at least 10 dip tall.
                if (lastDiffHeight == -1 || diffHeight >= dip(10) || lastDiffHeight >= dip(10)) {
                    // The end label needs room below the previous label and above this segment's
                    // own start label; lastTextRowY moves down as segments are walked from top to
                    // bottom.
                    if (topTextY - lastTextRowY >= textSpacing && bottomTextY - topTextY >= textSpacing) {
                        canvas.drawText(shortTimeFormat.format(it.end), x + calculatedEventWidth / 2 + dip(15), topTextY, sectionDarkerTimePaint)
                        lastTextRowY = topTextY
                    }

                    if (bottomTextY - lastTextRowY >= textSpacing) {
                        canvas.drawText(shortTimeFormat.format(it.start), x + calculatedEventWidth / 2 + dip(15), bottomTextY, sectionTimePaint)
                        lastTextRowY = bottomTextY
                    }
                }

                lastY = topY
            }

            // Updated for skipped segments too, so the label rule above always looks at the
            // segment just before.
            lastDiffHeight = diffHeight.toInt()
        }
    }

    private fun drawEvents(canvas: Canvas, topTime: Long, x: Float) {
        val bottomTime = positionToTime(actualScrollY)
        // Valid while zoom and the day indexes of both edges are unchanged; the stored rectangles
        // are then only shifted by the scroll moved since they were built.
        if (lastEventsDrawn.isCacheValid(topTime, bottomTime)) {
            val calculatedEventSize = dip(eventSize).toFloat()
            val radius = calculatedEventSize / 2f

            val startColor = getColor(R.color.timeline_events_1)
            val endColor = getColor(R.color.timeline_events_2)

            val offsetY = lastEventsDrawn.cachedScrollY - actualScrollY

            lastEventsDrawn.drawnRects.forEach {
                val rect = RectF(it.left, it.top + offsetY, it.right, it.bottom + offsetY)
                val gradient = LinearGradient(rect.left, rect.top, rect.left, rect.bottom, startColor, endColor, Shader.TileMode.REPEAT)
                eventPaint.setShader(gradient)
                canvas.drawRoundRect(rect, radius, radius, eventPaint)
            }
        } else {
            // Clears the stored rectangles and records the current scroll, which drawEventBlock
            // then refills during this pass.
            lastEventsDrawn.updateCache(topTime, bottomTime)
            val calculatedEventSize = dip(eventSize)
            val radius = calculatedEventSize / 2f

            val startColor = getColor(R.color.timeline_events_1)
            val endColor = getColor(R.color.timeline_events_2)

            var firstRect: RectF? = null
            var lastRect: RectF? = null
            var lastY = -100000f

            val eventList = adapter!!.getEventsBetween(topTime, bottomTime)

            // Events run from latest to earliest, so rectangles go from the top of the screen
            // downward.
            eventList.sortedByDescending { it.received_at.time }.forEachIndexed { index, event ->
                val isLast = (index == eventList.size - 1)

                val y = timeToPosition(event.received_at.time) - actualScrollY - radius
                val rect = RectF(x, y, x + calculatedEventSize, y + calculatedEventSize)

                // Events less than one pill height apart grow a single block: with 24 px pills at
                // y 100, 110 and 200, the first two form a block from 100 to 134 and the last is
                // drawn on its own; firstRect always holds the previous event's pill.
                if (Math.abs(y - lastY) < (calculatedEventSize - 1) && !isLast) {
                    // Close to the previous event, extend the current block
                    if (lastRect == null) {
                        lastRect = firstRect
                    }
                    lastRect?.bottom = y + calculatedEventSize
                } else {
                    // Finish the current sequence and draw
                    if (isLast) {
                        // Draw previous
                        firstRect?.let {
                            drawEventBlock(it, startColor, endColor, canvas, radius)
                        }
                        firstRect = rect
                    }
                    lastRect?.let {
                        drawEventBlock(it, startColor, endColor, canvas, radius)
                        lastRect = null
                    }
                    firstRect?.let {
                        drawEventBlock(it, startColor, endColor, canvas, radius)
                    }
                }
                firstRect = rect
                lastY = y
            }
        }
    }

    private fun drawEventBlock(rect: RectF, startColor: Int, endColor: Int, canvas: Canvas, radius: Float) {
        val gradient = LinearGradient(rect.left, rect.top, rect.left, rect.bottom, startColor, endColor, Shader.TileMode.REPEAT)
        eventPaint.setShader(gradient)
        canvas.drawRoundRect(rect, radius, radius, eventPaint)
        // Every drawn shape is stored, so the cached branch can repaint without asking the
        // adapter.
        lastEventsDrawn.drawnRects.add(rect)
    }

    /**
     * Returns the segment covering the marker time with the latest end; the adapter's lastSegment
     * also counts when its end is before that time. Returns null when there is no adapter or no
     * match.
     */
    fun getActualSegment(): TimelineSegment? {
        this.adapter?.let {
            val time = actualTime
            it.getSegmentsBetween(time, time).filter { it.start <= time && (it.end >= time || it == adapter?.lastSegment) }
                    .sortedByDescending { it.end }.forEach {
                return it
            }
        }
        return null
    }

    fun timeToPosition(time: Long): Float {
        // Later times give smaller positions; e.g. one hour after initialScrollTime is at
        // -dip(100) times scaleFactor.
        return (initialScrollTime - time) * (millisSize * scaleFactor)
    }

    private fun positionToTime(y: Int): Long {
        // Inverse of timeToPosition, truncated to whole milliseconds.
        return -(y.toFloat() / (millisSize * scaleFactor)).toLong() + initialScrollTime
    }

    private fun scrollBy(y: Int) {
        // Also used by the storage refresh with 0, which recomputes the time, updates the marker
        // text and redraws.
        scrollByPixels(y, save = true, limit = false)
    }

    /**
     * Does not update the marker text, because save is false.
     */
    fun scrollToTime(time: Long) {
        scrollToTime(time, save = false, limit = false)
    }

    // With limit set the scroll bounds are widened, otherwise the position is clamped to them
    private fun scrollByPixels(y: Int, save: Boolean, limit: Boolean) {
        actualScrollY -= y
        // Example: scale 2, marker 150 px and maxScrollY 525 give an upper bound of 525 × 2 − 150
        // = 900.
        val limitedScrollY = max(min(actualScrollY.toFloat(), maxScrollY * scaleFactor - dip(markerOffset)),
                minScrollY * scaleFactor - dip(markerOffset)).toInt()

        if (limitedScrollY != actualScrollY) {
            if (limit) {
                // Stores the current position back in scale-1 marker units, so (900 + 150) / 2 =
                // 525 would make it the new edge.
                minScrollY = min(minScrollY.toFloat(), (actualScrollY + dip(markerOffset)) / scaleFactor).toInt()
                maxScrollY = max(maxScrollY.toFloat(), (actualScrollY + dip(markerOffset)) / scaleFactor).toInt()
            } else {
                actualScrollY = limitedScrollY
            }
        }
        // Reported on every scroll, including flings and zero-distance refreshes.
        timeListener?.onTimeChanged(actualTime)
        if (save) {
            setTime(actualTime)
        }
        invalidate()
    }

    private fun setTime(time: Long) {
        actualTimeText = markerDateFormat.format(time)
    }

    /**
     * Ignored while a fling is running, so the fling is not interrupted.
     */
    fun scrollToTime(time: Long, save: Boolean, limit: Boolean) {
        if (!flinger.isFlinging) {
            // The scroll position that puts time exactly on the marker line; the difference passed
            // below moves actualScrollY there, subject to clamping.
            val y = timeToPosition(time) - dip(markerOffset)
            scrollByPixels(actualScrollY - y.toInt(), save, limit)
            if (save) {
                // Shows the requested time even if clamping or rounding left the marker at a
                // slightly different time.
                setTime(time)
            }
        }
    }

    private fun stopScrolling() {
        scrolling = false
    }

    /**
     * Plain state holder for handleTouch: the move origin in raw pixels, whether the finger is
     * still within the tolerance, and the current state constant.
     */
    class TouchToleranceDetector(val tolerance: Int) {
        var downRawX: Int = 0
        var downRawY: Int = 0
        var isDown: Boolean = false
        var state: Int = 0
        var tapPending: Boolean = false

        companion object {
            const val STATE_INIT = 0
            const val STATE_FIRST_TOUCH = 1
            const val STATE_ENDED = 2
            const val STATE_MOVED = 3
        }
    }

    /**
     * Caches the event rectangles of the last query together with the scroll, zoom and day indexes
     * they were built for.
     */
    inner class LastEventsDrawn {
        val drawnRects = arrayListOf<RectF>()
        var cachedScrollY: Int = 0
        var cachedScale: Float = 0f
        private var cachedStart: Int = 0
        private var cachedEnd: Int = 0

        fun isCacheValid(topTime: Long, bottomTime: Long): Boolean {
            return lastEventsDrawn.cachedScale == scaleFactor && adapter?.toDayIndex(topTime) == lastEventsDrawn.cachedStart && adapter?.toDayIndex(bottomTime) == lastEventsDrawn.cachedEnd
        }

        fun updateCache(topTime: Long, bottomTime: Long) {
            cachedStart = adapter!!.toDayIndex(topTime)
            cachedEnd = adapter!!.toDayIndex(bottomTime)
            cachedScale = scaleFactor
            cachedScrollY = actualScrollY
            drawnRects.clear()
        }
    }

    /**
     * Only vertical flings longer than swipeDistance and at least swipeVelocity fast start the
     * Flinger; any other fling stops a running one.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val sign = if (e1.y - e2.y > swipeDistance && Math.abs(velocityY) >= swipeVelocity) {
                1
            } else if (e2.y - e1.y > swipeDistance && Math.abs(velocityY) >= swipeVelocity) {
                -1
            } else {
                0
            }
            if (sign != 0) {
                // Velocity is negated so the Flinger's position moves opposite to the finger,
                // which scrollBy turns into content following the finger.
                flinger.fling(-velocityY.toInt())
            } else {
                flinger.stop()
            }
            return sign != 0
        }
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Skipped until the first finger has left the tolerance; the time at the marker is
            // kept fixed while zooming, and lastY = -1 ends the current drag.
            if (!toleranceDetector.isDown) {
                val time = actualTime
                scaleFactor *= detector.scaleFactor
                scaleFactor = Math.max(minScale, Math.min(scaleFactor, maxScale))
                scrollToTime(time)
                lastY = -1
            }
            return true
        }
    }

    private inner class Flinger : Runnable {
        /**
         * The Scroller only produces positions; the clamping to the scroll bounds happens in
         * scrollByPixels on each frame.
         */
        private val scroller = Scroller(getContext())
        private var lastFlingY: Int = 0

        var framesElapsed: Int = 0
        var frameLimited: Boolean = false
        var frameLimit: Int = 0

        fun fling(velocity: Int) {
            lastFlingY = actualScrollY
            // Bounds span the whole Int range, so the Scroller itself never stops at an edge.
            scroller.fling(0, lastFlingY, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE)
            frameLimited = false
            post(this)
        }

        /**
         * Reposts itself via View.post once per frame until the Scroller finishes, then clears
         * scrolling.
         */
        override fun run() {
            if (scroller.isFinished) {
                stopScrolling()
                return
            }
            // A touch during a fling lets it run only a few more frames
            if (frameLimited && framesElapsed++ >= frameLimit) {
                stop()
                stopScrolling()
                return
            }
            val more = scroller.computeScrollOffset()
            val y = scroller.currY
            val diff = lastFlingY - y
            if (diff != 0) {
                // Goes through scrollBy, so each frame clamps, reports the time and updates the
                // marker text.
                scrollBy(diff)
                lastFlingY = y
            }
            if (more) {
                post(this)
            }
        }

        val isFlinging: Boolean
            get() = !scroller.isFinished

        /**
         * Only stops the Scroller and clears the frame limit; scrolling is cleared by the caller
         * or by run.
         */
        fun stop() {
            if (!scroller.isFinished) {
                scroller.forceFinished(true)
            }
            frameLimited = false
        }
    }
}
