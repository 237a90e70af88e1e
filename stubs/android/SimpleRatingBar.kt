/*
 * Stand-in for com.iarcuschin.simpleratingbar.SimpleRatingBar, which is not served: a row of
 * stars drawn on a canvas; a tap sets the rating to the tapped star (in whole steps of stepSize)
 * and then fires the click listener.
 */
package com.iarcuschin.simpleratingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

class SimpleRatingBar(context: Context) : View(context) {

    /** The side the stars fill from */
    enum class Gravity { Left, Right }

    var numberOfStars = 5
        set(value) { field = value; requestLayout() }
    var starSize = 48f
        set(value) { field = value; requestLayout() }
    var stepSize = 1f
    var fillColor = 0xFFFFC107.toInt()
    var pressedFillColor = fillColor
    var starBackgroundColor = 0xFFE0E0E0.toInt()
    var pressedStarBackgroundColor = starBackgroundColor
    var rating = 0f
        set(value) { field = value.coerceIn(0f, numberOfStars.toFloat()); invalidate() }

    private var drawBorder = true
    private var gravity = Gravity.Left
    private var pressed = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val star = Path()

    fun setDrawBorderEnabled(enabled: Boolean) { drawBorder = enabled; invalidate() }

    fun setGravity(gravity: Gravity) { this.gravity = gravity; invalidate() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize((starSize * numberOfStars).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize(starSize.toInt() + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> pressed = true
            MotionEvent.ACTION_UP -> {
                pressed = false
                val x = if (gravity == Gravity.Left) event.x - paddingLeft else width - paddingRight - event.x
                val step = if (stepSize > 0) stepSize else 1f
                rating = ceil(x / starSize / step) * step
                performClick()
            }
            MotionEvent.ACTION_CANCEL -> pressed = false
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until numberOfStars) {
            val index = if (gravity == Gravity.Left) i else numberOfStars - 1 - i
            starPath(paddingLeft + index * starSize, paddingTop.toFloat())
            paint.style = Paint.Style.FILL
            paint.color = if (i < rating) (if (pressed) pressedFillColor else fillColor)
                    else (if (pressed) pressedStarBackgroundColor else starBackgroundColor)
            canvas.drawPath(star, paint)
            if (drawBorder) {
                paint.style = Paint.Style.STROKE
                paint.color = fillColor
                canvas.drawPath(star, paint)
            }
        }
    }

    /** A five-pointed star in the [starSize] square at (left, top) */
    private fun starPath(left: Float, top: Float) {
        star.reset()
        val r = starSize / 2
        for (p in 0 until 10) {
            val radius = if (p % 2 == 0) r else r * 0.4f
            val angle = Math.PI / 5 * p - Math.PI / 2
            val x = left + r + radius * cos(angle).toFloat()
            val y = top + r + radius * sin(angle).toFloat()
            if (p == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }
}
