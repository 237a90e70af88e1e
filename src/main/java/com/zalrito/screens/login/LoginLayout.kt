/*
 * Builds the login screen's view tree in code with the Anko DSL: a vertical column inside a nested
 * scroll view holding a logo, email and password fields, a login button, forgot-password and
 * sign-up links, and Google and Facebook buttons. The `view` getter builds the tree and, as it
 * goes, stores the interactive views in the lateinit fields at the bottom. Those fields can only
 * be read after `view` has been read at least once.
 */
package com.zalrito.screens.login

import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.widget.TextViewCompat
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import com.zalrito.screens.base.adapter.ViewLayout
import com.zalrito.screens.common.primaryButton
import com.zalrito.utils.extensions.createAnkoContext
import com.zalrito.utils.extensions.loadRobotoRegular
import com.zalrito.R

import cz.alrenex.extensions.android.getColor
import cz.alrenex.extensions.android.getDrawable
import cz.alrenex.extensions.android.getStringRes
import cz.alrenex.extensions.android.getThemeDrawable

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.textInputLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Gives access to the built login views through public fields, so other code can attach behaviour
 * to them.
 */
class LoginLayout(parent: ViewGroup) : ViewLayout(parent) {

    companion object {
        private val className = LoginLayout::class.java.name
    }

    /**
     * This is a getter, not a stored value, so each read builds a new tree and reassigns every
     * lateinit field to that new tree's views. Reading a field before the first read throws
     * UninitializedPropertyAccessException.
     */
    override val view: View get() = with(parent.createAnkoContext()) {
        nestedScrollView {

            verticalLayout {

                padding = dip(16)
                // `LinearLayout` has no `isFillViewport`, so this resolves to the enclosing nested
                // scroll view. It stretches the column to at least screen height, which lets the
                // weighted space further down push the social buttons to the bottom on tall
                // screens.
                isFillViewport = true

                imageView {
                    imageResource = R.drawable.ic_login_logo
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(64)
                    bottomMargin = dip(40)
                }

                layoutEmail = textInputLayout {

                    // The theme is applied when the edit text is created, through Anko's
                    // `ankoView` theme argument, rather than set afterwards.
                    ankoView({ TextInputEditText(it) }, theme = R.style.TextInputTheme) {
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_textfield_user, 0, 0, 0)
                        compoundDrawablePadding = dip(14)
                        hintResource = R.string.hint_email
                        typeface = loadRobotoRegular()
                        // Combining the text class with the email variation gives the
                        // email-oriented keyboard layout.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    bottomMargin = dip(40)
                }

                layoutPassword = textInputLayout {
                    // Adds the TextInputLayout's built-in control for showing or hiding the
                    // password characters.
                    isPasswordVisibilityToggleEnabled = true

                    ankoView({ TextInputEditText(it) }, theme = R.style.TextInputTheme) {
                        compoundDrawablePadding = dip(14)
                        hintResource = R.string.hint_password
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        typeface = loadRobotoRegular()
                        imeOptions = EditorInfo.IME_ACTION_DONE
                        // The keyboard's Done key gets the same log-in label as the button.
                        setImeActionLabel(getStringRes(R.string.log_in), EditorInfo.IME_ACTION_DONE)

                        // The listener returns true for every action id, so each editor action
                        // counts as handled. `btnLogin` is only assigned later in this builder,
                        // but the listener runs on user input after the build has finished, so the
                        // field is set by then.
                        setOnEditorActionListener { view, actionId, event ->
                            if (actionId == EditorInfo.IME_ACTION_DONE)
                                btnLogin.performClick()

                            true
                        }
                    }.let { editText ->
                        // Replaces only the start drawable, keeping the other compound drawables
                        val drawables = TextViewCompat.getCompoundDrawablesRelative(editText)
                        // The relative array is ordered start, top, end, bottom. Index 0 is
                        // replaced with the password icon and indices 1–3 are passed back
                        // unchanged.
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                editText,
                                getDrawable(R.drawable.ic_textfield_password),
                                drawables[1],
                                drawables[2],
                                drawables[3]
                        )
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    bottomMargin = dip(27)
                }

                btnLogin = primaryButton(R.string.log_in).lparams(width = matchParent, height = wrapContent) {
                    bottomMargin = dip(7)
                }

                linearLayout {
                    dividerDrawable = getDrawable(R.drawable.horizontal_divider_actions)
                    // With SHOW_DIVIDER_MIDDLE, the divider is drawn only between the two links,
                    // never at the row's edges.
                    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    dividerPadding = dip(12)

                    forgotPasswordLink = textView {
                        padding = dip(16)
                        background = getThemeDrawable(R.attr.selectableItemBackground)
                        gravity = Gravity.CENTER
                        alpha = 0.6f
                        textColor = getColor(R.color.textGray)
                        textResource = R.string.forgot_password
                    }.lparams(width = 0, height = wrapContent, weight = 1f)

                    signUpLink = textView {
                        padding = dip(16)
                        background = getThemeDrawable(R.attr.selectableItemBackground)
                        gravity = Gravity.CENTER
                        alpha = 0.6f
                        textColor = getColor(R.color.textGray)
                        textResource = R.string.sign_up
                    }.lparams(width = 0, height = wrapContent, weight = 1f)
                }.lparams(width = matchParent, height = wrapContent) {
                    bottomMargin = dip(44)
                }

                // The weight of 1 lets this empty view take all leftover height in the column,
                // pushing the Google and Facebook containers to the bottom whenever content is
                // shorter than the viewport.
                space {
                }.lparams(width = wrapContent, height = wrapContent, weight = 1f)

                googleContainer = frameLayout {
                    backgroundResource = R.drawable.bg_login_google
                    // The 48dp minimum height keeps the button tall enough even if its text is
                    // small.
                    minimumHeight = dip(48)

                    textView {
                        textResource = R.string.continue_in_google
                        textColor = getColor(R.color.textBlack)
                        textSize = 16f
                        typeface = loadRobotoRegular()
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_login_google, 0, 0, 0)
                        compoundDrawablePadding = dip(16)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        // Centers the label, with its leading icon, inside the full-width frame.
                        gravity = Gravity.CENTER
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    bottomMargin = dip(8)
                }

                facebookContainer = frameLayout {
                    backgroundResource = R.drawable.bg_login_facebook
                    // Same 48dp minimum as the Google container, so both social buttons have at
                    // least the same height.
                    minimumHeight = dip(48)

                    textView {
                        textResource = R.string.continue_in_facebook
                        typeface = loadRobotoRegular()
                        textColor = getColor(R.color.white)
                        textSize = 16f
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_login_facebook, 0, 0, 0)
                        compoundDrawablePadding = dip(16)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    bottomMargin = dip(12)
                }
            }.lparams(width = matchParent, height = matchParent)
        }
    }

    /**
     * These are assigned only inside the `view` builder and point to the views from the most
     * recent build.
     */
    lateinit var layoutEmail: TextInputLayout
    lateinit var layoutPassword: TextInputLayout
    lateinit var btnLogin: TextView

    lateinit var signUpLink: TextView
    lateinit var forgotPasswordLink: TextView

    /**
     * These are the clickable frames around the social labels, not the labels themselves, so a
     * touch anywhere on the colored background reaches them.
     */
    lateinit var googleContainer: View
    lateinit var facebookContainer: View
}
