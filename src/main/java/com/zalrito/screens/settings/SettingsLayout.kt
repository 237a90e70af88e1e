/*
 * Builds the settings screen as an Anko view tree inside a scroll view. The tree is a centred
 * column with an icon, a title, a subtitle, a switch row, an info row, two dividers and a
 * full-width action text. While the tree is built, the views that callers must fill in or listen
 * to are stored in lateinit fields. The fields therefore exist only after `view` has been read,
 * and each read of `view` builds a fresh tree and points the fields at the new views.
 */
package com.zalrito.screens.settings

import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.zalrito.screens.base.adapter.ViewLayout
import com.zalrito.utils.extensions.loadRobotoMedium
import com.zalrito.utils.extensions.loadRobotoRegular
import com.zalrito.utils.extensions.createAnkoContext
import com.zalrito.R
import cz.alrenex.extensions.android.getColor
import cz.alrenex.extensions.android.getColorWithAlpha
import cz.alrenex.extensions.android.getThemeDrawable
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.switch
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class SettingsLayout(parent: ViewGroup) : ViewLayout(parent) {
    companion object {
        private val TAG = SettingsLayout::class.java.name
    }

    /**
     * Like the other lateinit fields, this is assigned only inside the `view` getter, and reading
     * it before that throws UninitializedPropertyAccessException.
     */
    lateinit var icon: ImageView

    lateinit var title: TextView

    lateinit var subtitle: TextView

    lateinit var btnDisplayAlwaysOn: CompoundButton

    lateinit var btnLogout: TextView

    lateinit var versionText: TextView

    /**
     * This is a getter rather than a stored value, so each access inflates a new hierarchy through
     * the parent's Anko context, and only the last one built stays wired to the fields.
     */
    override val view: View get() = with(parent.createAnkoContext()) {
        scrollView {
            verticalLayout {
                // Centring horizontally puts the icon, title and subtitle in the middle, while the
                // rows below use matchParent and fill the width.
                gravity = Gravity.CENTER_HORIZONTAL

                // The icon is a fixed 74dp square, so the drawable scales to that box whatever its
                // intrinsic size is.
                icon = imageView(R.drawable.ic_settings).lparams {
                    width = dip(74)
                    height = dip(74)
                    topMargin = dimen(R.dimen.default_margin)
                }

                title = textView {
                    typeface = loadRobotoRegular()
                    textSize = 20f
                    textColor = getColor(R.color.settings_text)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    topMargin = dip(16)
                }

                subtitle = textView {
                    textColor = getColor(R.color.settings_text)
                    gravity = Gravity.CENTER
                    compoundDrawablePadding = dip(8)

                    // The four arguments are start, top, end and bottom, where 0 means no
                    // drawable, so only a leading sleep icon is shown, 8dp from the text.
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sleep_60,
                            0, 0, 0)
                }.lparams {
                    height = wrapContent
                    width = wrapContent
                    topMargin = dip(2)
                }

                linearLayout {
                    padding = dip(16)
                    textView(R.string.settings_display_always_on) {
                        // labelFor exists only from API 17, so older devices skip it. It ties this
                        // label to the switch for accessibility services.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            labelFor = R.id.settings_display_always_on_button
                        }
                        textColor = getColor(R.color.settings_text)
                        ellipsize = TextUtils.TruncateAt.END
                        textSize = 16f
                    }.lparams {
                        // Zero width with weight 1 makes the label take all space left after the
                        // switch, so long translations ellipsize instead of pushing the switch off
                        // screen.
                        width = 0
                        height = wrapContent
                        weight = 1f
                    }

                    switch {
                        // This id is the one labelFor points at, so changing either one breaks the
                        // label link.
                        id = R.id.settings_display_always_on_button
                        btnDisplayAlwaysOn = this
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    topMargin = dimen(R.dimen.default_margin)
                }

                view {
                    // The divider takes the theme's dividerHorizontal drawable, so it follows the
                    // active theme instead of a fixed colour.
                    backgroundDrawable = getThemeDrawable(R.attr.dividerHorizontal)
                }.lparams {
                    width = matchParent
                    height = dip(1)
                    topMargin = dip(8)
                }

                linearLayout {
                    padding = dip(16)
                    minimumHeight = dip(48)
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        textColor = getColor(R.color.settings_text)
                        ellipsize = TextUtils.TruncateAt.END
                        textSize = 16f
                        setText(R.string.settings_info)
                    }.lparams {
                        // Same weighted width as the switch row: the label shrinks and ellipsizes
                        // while versionText keeps its natural width on the right.
                        width = 0
                        height = wrapContent
                        weight = 1f
                    }

                    versionText = textView {
                        textSize = 17f
                        // The version text is a faded variant of the settings text colour, which
                        // sets it apart from the row's label.
                        textColor = getColorWithAlpha(R.color.settings_text, 40)
                        typeface = loadRobotoMedium()
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                }

                // Unlike the first divider, this one has no top margin, so it sits right under the
                // info row's padding.
                view {
                    backgroundDrawable = getThemeDrawable(R.attr.dividerHorizontal)
                }.lparams {
                    width = matchParent
                    height = dip(1)
                }

                btnLogout = textView {
                    // selectableItemBackground comes from the theme and gives the standard touch
                    // feedback when this text is used as a button.
                    background = getThemeDrawable(R.attr.selectableItemBackground)
                    textResource = R.string.settings_action_wifi_setting
                    padding = dip(16)
                    typeface = loadRobotoRegular()
                    textSize = 17f
                    textColor = getColor(R.color.primary)

                    gravity = Gravity.CENTER_VERTICAL
                    // A minimum of 48dp keeps the tap target at the usual platform size even if
                    // the text and padding would be shorter.
                    minHeight = dip(48)
                }.lparams {
                    width = matchParent
                    height = wrapContent
                }
            }
        }
    }
}
