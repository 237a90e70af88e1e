/*
 * Builds the share screen's header card in code with Anko: a coloured strip with a camera icon,
 * the camera name and a fixed subtitle, then an email field with a dropdown icon over its right
 * edge, then a full-width send button. The widgets that HeaderViewHolder fills in or listens to
 * are stored in lateinit fields while the tree is being built. Because view is a computed getter,
 * each read builds a new tree and points those fields at its widgets. It should therefore be read
 * only once, as HeaderViewHolder does when it passes it to its superclass.
 */
package com.zalrito.screens.share.adapter

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import com.zalrito.screens.base.adapter.ViewLayout
import com.zalrito.screens.common.primaryButton
import com.zalrito.utils.extensions.createAnkoContext
import com.zalrito.utils.extensions.fontStyle
import com.zalrito.utils.extensions.loadRobotoMedium
import com.zalrito.utils.extensions.loadRobotoRegular
import com.zalrito.R
import cz.alrenex.extensions.android.getColor
import cz.alrenex.extensions.android.getThemeDrawable
import cz.alrenex.extensions.anko.cardView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.design.textInputLayout

class HeaderLayout(parent: ViewGroup): ViewLayout(parent) {

    /**
     * Holds the edit text that is read on send and watched for typing, and shows the error from
     * HeaderData.
     */
    lateinit var inputEmail: TextInputLayout
    lateinit var txtCameraName: TextView
    lateinit var imgDropdown: ImageView
    lateinit var btnSend: TextView

    /**
     * The card takes the full width and wraps its content, with an 8dp bottom margin that
     * separates it from the guest rows below.
     */
    override val view: View get() = parent.createAnkoContext().cardView {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).also { it.bottomMargin = dip(8) }
        cardElevation = dip(2).toFloat()
        // A zero radius gives square corners. With no rounding there is nothing to pad around, so
        // corner-overlap padding is turned off.
        radius = dip(0).toFloat()
        preventCornerOverlap = false
        setCardBackgroundColor(getColor(R.color.card_background))

        verticalLayout {
            linearLayout {
                topPadding = dip(11)
                leftPadding = dip(16)
                backgroundColor = getColor(R.color.share_header_background)
                rightPadding = dip(16)

                imageView {
                    setImageResource(R.drawable.ic_share_header_camera)
                }.lparams(width = dip(44), height = dip(32)) {
                    rightMargin = dip(15)
                    topMargin = dip(5)
                }

                verticalLayout {
                    // The camera name is set per bind, while the subtitle below is a fixed string
                    // resource.
                    txtCameraName = textView {
                        textSize = 16f
                        textColor = getColor(R.color.title_text)
                        typeface = loadRobotoMedium()
                    }
                    textView {
                        textSize = 14f
                        textColor = getColor(R.color.subtitle_text)
                        typeface = loadRobotoRegular()
                        setText(R.string.share_header_subtitle)
                    }
                }
            }.lparams(width = matchParent) {
                bottomMargin = dip(24)
            }

            frameLayout {
                inputEmail = textInputLayout {
                    id = R.id.input_email_layout
                    // edit text is inflated with its own theme
                    ankoView({ TextInputEditText(it) }, theme = R.style.TextInputTheme) {
                        id = R.id.input_email
                        // TextInputEditText has no isErrorEnabled, so this resolves to the
                        // enclosing TextInputLayout and enables the error text that bindData sets.
                        isErrorEnabled = true
                        hintResource = R.string.hint_guest_email
                        textColor = getColor(R.color.input_text)
                        // Combining the text class with the email variation asks the keyboard for
                        // email-style input.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }

                    fontStyle()
                }.lparams(width = matchParent) {
                    horizontalMargin = dip(12)
                }

                // The frameLayout stacks this icon over the input layout, pinned to the right with
                // a 20dp top margin. The holder swaps its drawable and handles its clicks.
                imgDropdown = imageView {
                    horizontalPadding = dip(8)
                    background = getThemeDrawable(R.attr.selectableItemBackground)
                    setImageResource(R.drawable.ic_dropdown)
                }.lparams(gravity = Gravity.RIGHT) {
                    topMargin = dip(20)
                    rightMargin = dip(16)
                }
            }

            // The returned button is kept as btnSend so the holder can attach the send click.
            btnSend = primaryButton(R.string.share_send).lparams(width = matchParent) {
                horizontalMargin = dip(16)
                bottomMargin = dip(40)
            }
        }
    }
}
