/*
 * Same loading pattern as LoadingButtonAzure with the white layout: setLoading toggles the
 * indicator and swaps the label between empty and the text saved by setText.
 */
package com.obvozo.zalrito.ui.common.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.zalrito.R
import com.obvozo.zalrito.tools.extensions.setVisible
import kotlinx.android.synthetic.main.layout_loading_button_white.view.layout_loading_button_button
import kotlinx.android.synthetic.main.layout_loading_button_white.view.layout_loading_button_loading

class LoadingButtonWhite @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){

    /**
     * Saved so the label survives a loading cycle; setText during loading shows it right away.
     */
    private var buttonText = ""

    init {
        inflate(context, R.layout.layout_loading_button_white, this)
    }

    fun setText(text: String) {
        buttonText = text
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

    fun setButtonIcon(@DrawableRes icon: Int) {
        // Takes a drawable resource id and sets it as the button's icon through setIconResource,
        // not as a compound drawable.
        layout_loading_button_button.setIconResource(icon)
    }
}
