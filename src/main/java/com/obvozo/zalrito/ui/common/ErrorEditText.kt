/*
 * Wraps an inflated edit field in a ConstraintLayout and forwards hint, autofill, input type, IME
 * and enabled settings to that inner field.
 */
package com.obvozo.zalrito.ui.common

import android.content.Context
import android.os.Build
import android.text.InputType
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalrito.R
import kotlinx.android.synthetic.main.view_error_edit_text.view.view_error_edit_text

class ErrorEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Attaches the layout as children of this view, which lets view_error_edit_text be found
        // in the setters below.
        inflate(context, R.layout.view_error_edit_text, this)
    }

    fun setHint(text: String) {
        view_error_edit_text.hint = text
    }

    fun setAutoFillHint(autoFill: String) {
        // setAutofillHints exists only from API 26, so on older devices the call is skipped and
        // the hint is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view_error_edit_text.setAutofillHints(autoFill)
        }
    }

    fun setInputType(inputType: Int) {
        // suggestions are always turned off
        view_error_edit_text.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or inputType
    }

    fun setImeOptions(imeOptions: Int) {
        view_error_edit_text.imeOptions = imeOptions
    }

    fun setIsEnabled(isEnabled: Boolean) {
        view_error_edit_text.isEnabled = isEnabled
    }
}
