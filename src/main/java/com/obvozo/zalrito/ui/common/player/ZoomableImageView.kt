/*
 * An ImageView whose drawing matrix is driven by a ZoomGestureHandler. scaleType is set to MATRIX
 * first so each matrix the handler reports is applied directly. Click and CameraPlayerListener
 * hookups are passed straight to the handler.
 */
package com.obvozo.zalrito.ui.common.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.obvozo.zalrito.util.zoom.ZoomGestureHandler
import com.obvozo.zalrito.ui.cameramain.cameradetail.CameraPlayerListener

class ZoomableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ImageView(context, attrs, defStyleAttr) {

    private val zoomHandler: ZoomGestureHandler

    init {
        scaleType = ScaleType.MATRIX

        zoomHandler = ZoomGestureHandler(this)
        zoomHandler.setOnMatrixChangeListener { setImageMatrix(it) }
    }

    fun setClickListener(clickListener: View.OnClickListener) {
        zoomHandler.setClickListener(clickListener)
    }

    fun setView(view: CameraPlayerListener) {
        zoomHandler.setView(view)
    }
}
