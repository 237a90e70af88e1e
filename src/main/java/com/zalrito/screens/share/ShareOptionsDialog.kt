/*
 * Shows a bottom sheet with two mutually exclusive options, built from the flags that
 * createArguments packs into the fragment arguments. onCreateView reads those flags to check the
 * current option and to choose between a tappable record row and a plain camera notice. A tap
 * reports back to the target fragment, cast to ShareFragment, only when it changes the current
 * selection, and then always dismisses. onStart waits for the first pre-draw so it can set the
 * sheet's peek height from the measured content. The fragment needs arguments from createArguments
 * and a ShareFragment target, because both are force-unwrapped or cast without checks.
 */
package com.zalrito.screens.share

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.CoordinatorLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zalrito.utils.extensions.loadRobotoMedium
import com.zalrito.R
import com.jakewharton.rxbinding.view.RxView

import cz.alrenex.extensions.android.getColor
import cz.alrenex.extensions.android.getDrawable
import cz.alrenex.extensions.android.getThemeDrawable

import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

import rx.functions.Func0

class ShareOptionsDialog : BottomSheetDialogFragment() {

    companion object
    {
        const val CAM_RECORD_ENABLED = "cam_record_enabled"
        const val CAM_RECORD_SELECTED = "cam_record_selected"

        // The extras bundle is never read here. It is handed back unchanged as the third argument
        // of onOptionResult, so the caller can carry its own context through the dialog.
        fun createArguments(camRecordEnabled: Boolean, camRecordSelected: Boolean, extras: Bundle): Bundle {
            return Bundle().apply {
                putBoolean(CAM_RECORD_ENABLED, camRecordEnabled)
                putBoolean(CAM_RECORD_SELECTED, camRecordSelected)
                putBundle("extras", extras)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            context!!.verticalLayout {
                padding = dip(16)

                linearLayout {
                    padding = dip(16)
                    gravity = Gravity.CENTER_VERTICAL
                    background = getThemeDrawable(R.attr.selectableItemBackground)
                    setOnClickListener {
                        // A result is sent only if recording is currently selected. For example,
                        // with CAM_RECORD_SELECTED true a tap calls
                        // onOptionResult(targetRequestCode, false, extras); with it false the tap
                        // only dismisses.
                        if (arguments!!.getBoolean(CAM_RECORD_SELECTED)) {
                            (targetFragment as ShareFragment).onOptionResult(
                                targetRequestCode,
                                false,
                                arguments!!.getBundle("extras"))
                        }

                        dismiss()
                    }

                    checkBox {
                        buttonDrawable = getDrawable(R.drawable.ic_radiobutton)
                        // The two check boxes always show opposite states, both taken from the
                        // single CAM_RECORD_SELECTED flag. Turning off clickability lets taps
                        // reach the row's listener and keeps the box from toggling by itself.
                        isChecked = !arguments!!.getBoolean(CAM_RECORD_SELECTED)
                        isClickable = false
                        background = null
                    }.lparams { rightMargin = dip(16) }

                    textView {
                        textSize = 14f
                        typeface = loadRobotoMedium()
                        textColor = getColor(R.color.base_alt)
                        setText(R.string.try_again)
                    }
                }.lparams(width = matchParent) {
                    bottomMargin = dip(16)
                }

                // If recording is unavailable, the second row becomes an informational notice with
                // no click listener, so false can never be reported as a change.
                if (arguments!!.getBoolean(CAM_RECORD_ENABLED)) {
                    linearLayout {
                        padding = dip(16)
                        gravity = Gravity.CENTER_VERTICAL
                        background = getThemeDrawable(R.attr.selectableItemBackground)
                        setOnClickListener {

                            // This mirrors the first row: true is reported only when recording was
                            // not already selected, for example CAM_RECORD_SELECTED false gives
                            // onOptionResult(targetRequestCode, true, extras).
                            if (!arguments!!.getBoolean(CAM_RECORD_SELECTED)) {
                                (targetFragment as ShareFragment).onOptionResult(
                                    targetRequestCode,
                                    true,
                                    arguments!!.getBundle("extras"))
                            }

                            dismiss()
                        }

                        checkBox {
                            buttonDrawable = getDrawable(R.drawable.ic_checkbox)
                            isChecked = arguments!!.getBoolean(CAM_RECORD_SELECTED)
                            isClickable = false
                            background = null
                        }.lparams { rightMargin = dip(16) }

                        textView {
                            textSize = 14f
                            typeface = loadRobotoMedium()
                            textColor = getColor(R.color.base_alt)
                            setText(R.string.record)
                        }
                    }
                } else {
                    linearLayout {
                        padding = dip(16)

                        imageView(R.drawable.ic_camera_alt) {
                            scaleType = ImageView.ScaleType.CENTER
                        }.lparams(dip(40)) {
                            rightMargin = dip(16)
                            topMargin = dip(5)
                        }

                        textView {
                            textSize = 14f
                            typeface = loadRobotoMedium()
                            // Adds 7dp of extra spacing between lines and keeps the line-height
                            // multiplier at 1.
                            setLineSpacing(dip(7).toFloat(), 1f)
                            textColor = getColor(R.color.subtitle_text)
                            setText(R.string.hd_recording_rec_by_account_only)
                        }
                    }
                }
            }


    override fun onStart() {
        super.onStart()

        // Sets the bottom sheet's peek height to the full height of the content
        RxView.preDraws(view!!, Func0 { false }).first().subscribe {
            // The support library's bottom sheet dialog places the content inside the view with
            // this id, and its layout params carry the BottomSheetBehavior.
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            val behavior = (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
            // Reading the height here works because the first pre-draw runs after layout. The
            // false predicate lets that draw go ahead, and first() makes the block run once per
            // onStart. Setting the peek to the full height makes the sheet open showing all rows
            // rather than a partly collapsed sheet.
            behavior.peekHeight = view!!.height
        }
    }
}
