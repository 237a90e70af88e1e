package com.zalrito.screens.layout

import android.content.Context
import android.widget.FrameLayout

/**
 * Frame whose height follows its width at the 16:9 ratio of a camera picture.
 */
class FixedAspectRatioFrameLayout(context: Context) : FrameLayout(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A width of 1080 px gives 607 px, because integer division rounds 607.5 down; the
        // incoming height spec is ignored.
        val height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
