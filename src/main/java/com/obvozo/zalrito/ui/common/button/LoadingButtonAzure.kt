/*
 * A button with a loading indicator: setLoading shows the indicator and blanks the label, and the
 * text last passed to setText is kept so it can be restored when loading ends.
 */
package com.obvozo.zalrito.ui.common.button

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.zalrito.R
import com.obvozo.zalrito.tools.extensions.setVisible
import kotlinx.android.synthetic.main.layout_loading_button_azure.view.layout_loading_button_button
import kotlinx.android.synthetic.main.layout_loading_button_azure.view.layout_loading_button_loading

class LoadingButtonAzure @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){

    /**
     * Starts empty, so setLoading(false) before any setText leaves the button blank.
     */
    private var buttonText = ""

    init {
        inflate(context, R.layout.layout_loading_button_azure, this)
    }

    fun setText(text: String) {
        buttonText = text
        // Writes the label directly, so calling setText while loading puts the text back at once.
        layout_loading_button_button.text = text
    }

    fun setLoading(loading: Boolean) {
        layout_loading_button_loading.setVisible(loading)
        layout_loading_button_button.text = if (loading) "" else buttonText
    }

    fun setOnClick(onClickListener: View.OnClickListener) {
        layout_loading_button_button.setOnClickListener(onClickListener)
    }

    fun setButtonEnabled(enabled: Boolean) {
        layout_loading_button_button.isEnabled = enabled
    }


    fun setRightCompoundDrawable(@DrawableRes drawable: Int) {
        // Zeros mean no drawable on start, top and bottom; the relative end side is on the right
        // only in left-to-right layouts.
        layout_loading_button_button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawable, 0)
        // Moves the label to the start edge, away from the end-side drawable.
        layout_loading_button_button.gravity = Gravity.CENTER_VERTICAL or Gravity.START
    }
}
