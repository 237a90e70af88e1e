package com.zalrito.screens.layout

import android.graphics.Matrix
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * Pinch zoom and panning for a view that draws its content through a matrix: the content is
 * scaled between 1 and maxScale around the fingers, and moved only as far as it still covers
 * the view. Each change is handed to the matrix listener.
 */
class ZoomHelper(private val view: View) {

    companion object {
        private const val maxScale = 4f
    }

    private val matrix = Matrix()
    private var scale = 1f
    private var translateX = 0f
    private var translateY = 0f
    private var matrixListener: ((Matrix) -> Unit)? = null

    fun setOnMatrixChangeListener(listener: (Matrix) -> Unit) {
        matrixListener = listener
    }

    fun initialize() {
        val scaleDetector = ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The scale is clamped first, so the focus math below uses the scale actually
                // applied.
                val newScale = max(1f, min(maxScale, scale * detector.scaleFactor))
                // the point under the fingers stays where it is
                translateX = detector.focusX - (detector.focusX - translateX) * newScale / scale
                // Going from scale 1 to 2 with focusX 100 and translateX 0 gives 100 - 100 * 2 =
                // -100.
                translateY = detector.focusY - (detector.focusY - translateY) * newScale / scale
                scale = newScale
                update()
                return true
            }
        })
        val panDetector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                translateX -= distanceX
                translateY -= distanceY
                update()
                return true
            }
        })
        view.setOnTouchListener { _, event ->
            scaleDetector.onTouchEvent(event)
            // Panning is skipped during a pinch, so two moving fingers do not also scroll.
            if (!scaleDetector.isInProgress) panDetector.onTouchEvent(event)
            // Returning true consumes every touch, so the view gets no clicks or long presses of
            // its own.
            true
        }
    }

    fun saveState(): Bundle = Bundle().apply {
        putFloat("scale", scale)
        putFloat("translateX", translateX)
        putFloat("translateY", translateY)
    }

    fun restoreState(state: Bundle?) {
        if (state == null) return
        // Missing keys fall back to no zoom and no offset.
        scale = state.getFloat("scale", 1f)
        translateX = state.getFloat("translateX")
        translateY = state.getFloat("translateY")
        update()
    }

    private fun update() {
        // before the first layout the view has no size to keep the content within
        if (view.width > 0 && view.height > 0) {
            // Keeps translation between width * (1 - scale) and 0, e.g. -1000 to 0 for width 1000
            // at scale 2, so the content covers the view.
            translateX = min(0f, max(view.width * (1 - scale), translateX))
            translateY = min(0f, max(view.height * (1 - scale), translateY))
        }
        // Scale first, then translate in view pixels; in the reverse order the offset would be
        // scaled too.
        matrix.setScale(scale, scale)
        matrix.postTranslate(translateX, translateY)
        matrixListener?.invoke(matrix)
    }
}
