/*
 * Builds the view tree for one camera card in a list, written with Anko's layout DSL instead of
 * XML. The card stacks the camera image, an error panel, a progress spinner, an info label and a
 * dimming overlay in one frame. Below the card sit a name row with an icon and a subtitle line.
 * Each child that callers need to change later is kept in a lateinit field while the tree is
 * built, so those fields can only be read after `view` has run.
 */
package com.zalrito.screens.common

import android.os.Build
import android.support.v7.widget.CardView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zalrito.R
import com.zalrito.screens.base.adapter.ViewLayout
import com.zalrito.screens.layout.FixedAspectRatioFrameLayout
import com.zalrito.utils.extensions.createAnkoContext
import com.zalrito.utils.extensions.loadRobotoRegular
import com.joooonho.SelectableRoundedImageView

import cz.alrenex.extensions.android.getColor
import cz.alrenex.extensions.android.getColorWithAlpha
import cz.alrenex.extensions.android.setVisible
import cz.alrenex.extensions.anko._CardView

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CamItemLayout(parent: ViewGroup) : ViewLayout(parent) {

    companion object {
        private val TAG = CamItemLayout::class.java.name
    }

    /**
     * These are assigned inside the `view` builder; reading any of them before `view` has been
     * accessed throws UninitializedPropertyAccessException.
     */
    lateinit var dimOverlay: View
    lateinit var txtSubtitle: TextView
    lateinit var txtName: TextView
    lateinit var imgIcon: ImageView
    lateinit var imgCamera: SelectableRoundedImageView
    lateinit var cardView: CardView
    lateinit var txtInfo: TextView
    lateinit var progressView: FrameLayout
    lateinit var errorView: View
    lateinit var txtErrorTitle: View
    lateinit var txtErrorMessage: View
    lateinit var bottomRow: View

    /**
     * This is a getter, not a stored value, so every read of `view` inflates a new hierarchy and
     * reassigns all the fields above to the newest views.
     */
    override val view: View get() = parent.createAnkoContext().frameLayout {
        backgroundResource = R.color.card_background
        // View.elevation exists only from API 21, so older devices get the card without a shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            elevation = dip(2).toFloat()
        }
        verticalLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            // CardView lays out its children like a FrameLayout, so the children below stack in
            // the order they are added, and each later child is drawn on top of the earlier ones.
            cardView = ankoView({ _CardView(it) }, theme = 0) {
                radius = dip(3).toFloat()
                cardElevation = dip(8).toFloat()
                preventCornerOverlap = false
                setCardBackgroundColor(getColor(R.color.cam_card_background))

                // The image and the error panel share this frame's bounds, so the error panel
                // covers the image whenever it is shown.
                customView<FixedAspectRatioFrameLayout> {
                    imgCamera = ankoView({ SelectableRoundedImageView(it) }, theme = 0) {
                        // only reads the current value
                        adjustViewBounds
                    }.lparams(matchParent, matchParent) {
                        gravity = Gravity.CENTER
                    }

                    // The error panel starts hidden and is centred over the image area; a caller
                    // must make it visible to report a failed camera.
                    errorView = verticalLayout {
                        setVisible(false)
                        gravity = Gravity.CENTER
                        imageView {
                            imageResource = R.drawable.ic_cam_error
                        }.lparams {
                            leftMargin = dip(9)
                        }
                        txtErrorTitle = textView {
                            textResource = R.string.cam_error_title
                            textColor = getColor(R.color.card_background)
                            gravity = Gravity.CENTER
                            textSize = 14f
                            typeface = loadRobotoRegular()
                        }.lparams {
                            gravity = Gravity.CENTER
                            topMargin = dip(12)
                        }
                        txtErrorMessage = textView {
                            textResource = R.string.cam_error_message
                            textColor = getColor(R.color.card_background)
                            gravity = Gravity.CENTER
                            textSize = 14f
                            horizontalPadding = dip(16)
                        }.lparams {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(matchParent, matchParent) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(width = matchParent)

                // No visibility is set here, so the spinner shows by default and covers the whole
                // card until a caller hides it.
                progressView = frameLayout {
                    progressBar().lparams {
                        gravity = Gravity.CENTER
                    }
                }.lparams(width = matchParent, height = matchParent)

                // The label starts hidden, is pinned to the card's top-right corner with an 8dp
                // inset, and draws its text in upper case.
                txtInfo = textView {
                    setVisible(false)
                    verticalPadding = dip(4)
                    horizontalPadding = dip(6)
                    textColor = getColorWithAlpha(R.color.card_background, 100)
                    textSize = 14f
                    setAllCaps(true)
                    backgroundResource = R.drawable.bg_offline_label
                }.lparams {
                    gravity = Gravity.TOP or Gravity.RIGHT
                    margin = dip(8)
                }

                // This overlay is added last, so it is drawn over every other child of the card,
                // including the error panel and the spinner.
                dimOverlay = view {
                    backgroundColor = getColorWithAlpha(R.color.card_background, 40)
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = matchParent) {
                margin = dip(8)
            }
            // The name row and the subtitle sit below the card in the vertical layout, outside the
            // card's corner radius and margin.
            bottomRow = linearLayout {
                horizontalPadding = dip(16)

                txtName = textView {
                    textSize = 18f
                    compoundDrawablePadding = dip(8)
                    typeface = loadRobotoRegular()
                    textColor = getColor(R.color.title_text)
                }.lparams(width = 0, height = wrapContent, weight = 1f)
                imgIcon = imageView {
                    imageResource = R.drawable.ic_rec
                }
            }.lparams(width = matchParent) {
                bottomMargin = dip(4)
                topMargin = dip(10)
            }
            txtSubtitle = textView {
                horizontalPadding = dip(16)
                textSize = 12f
                textColor = getColorWithAlpha(R.color.title_text, 50)
            }.lparams {
                bottomMargin = dip(10)
            }
        }
    }
}
