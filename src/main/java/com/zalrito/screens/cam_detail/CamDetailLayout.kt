/*
 * Builds the camera detail screen's view tree in code with Anko: a black vertical column holding a
 * player frame, a control bar and a timeline area. It keeps references to the widgets that other
 * code needs. Reading view creates the hierarchy and fills every lateinit field as a side effect,
 * so the fields are usable only after that read. The player frame stacks the video surfaces under
 * the error, label, tint and progress layers, and the lower area stacks the timeline, a
 * locked-feature notice and the live button. In landscape the bar and the timeline are hidden and
 * the player frame takes the full height.
 */
package com.zalrito.screens.cam_detail

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zalrito.R
import com.zalrito.screens.base.adapter.ViewLayout
import com.zalrito.screens.cam_detail.timeline.TimelineStorage
import com.zalrito.screens.cam_detail.timeline.TimelineView
import com.zalrito.screens.layout.ZoomableExoPlayerView
import com.zalrito.screens.layout.ZoomableImageView
import com.zalrito.utils.extensions.createAnkoContext
import com.zalrito.utils.extensions.loadRobotoBold
import com.zalrito.utils.extensions.loadRobotoRegular

import cz.alrenex.extensions.android.getColor
import cz.alrenex.extensions.android.getColorWithAlpha
import cz.alrenex.extensions.android.getStringRes
import cz.alrenex.extensions.android.setVisible

import org.jetbrains.anko.Orientation
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.configuration
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.opaque
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Widgets are exposed as public lateinit properties rather than returned, so callers reach them
 * through this object after view has been read; touching one earlier throws
 * UninitializedPropertyAccessException.
 */
class CamDetailLayout(parent: ViewGroup) : ViewLayout(parent) {
    companion object {
        private val className = CamDetailLayout::class.java.name
    }

    /**
     * Video surface, declared with its concrete zoomable type; it is the first child of the player
     * frame, so every later sibling there draws on top of it.
     */
    lateinit var exoPlayer: ZoomableExoPlayerView

    /**
     * Typed as a plain ImageView although the instance built below is a ZoomableImageView, laid
     * over exoPlayer at the same full size.
     */
    lateinit var mjpegView: ImageView

    lateinit var errorView: View

    lateinit var overlayView: View

    lateinit var timelineView: TimelineView

    lateinit var controlBar: View

    lateinit var leftIcon: ImageView

    lateinit var txtCurrentDate: TextView

    lateinit var btnRewind: ImageButton

    lateinit var btnForward: ImageButton

    lateinit var txtOverlayLabel: TextView

    lateinit var btnLive: Button

    lateinit var progressContainer: FrameLayout

    /**
     * Covers the whole timeline area when shown and holds the decorative timeline layers plus the
     * locked-feature text.
     */
    lateinit var controlsOverlay: FrameLayout

    lateinit var bottomContainer: FrameLayout

    lateinit var emptyDescription: TextView

    /**
     * A custom getter, not a cached value: every read runs the builder again, creates a fresh
     * hierarchy, points all lateinit fields at the new widgets and gives TimelineView a new
     * TimelineStorage, so the result should be read once and kept.
     */
    override val view: View
        get() = with(parent.createAnkoContext()) {
            verticalLayout {
                backgroundColor = Color.BLACK

                // Shared by the player frame and the error view; fills the screen in landscape
                var playerParams = LinearLayout.LayoutParams(matchParent, dip(239))
                // Anko runs this block only when the current configuration is landscape, so the
                // 239dp portrait height stays otherwise; the choice is made once at build time and
                // does not follow a later rotation by itself.
                configuration(orientation = Orientation.LANDSCAPE) {
                    playerParams = LinearLayout.LayoutParams(matchParent, matchParent)
                }

                // In a FrameLayout later children draw above earlier ones, so the order here gives
                // the stacking from bottom to top: video, MJPEG image, error view, overlay label,
                // tint, progress spinner.
                frameLayout {
                    layoutParams = playerParams

                    // The built-in playback controls are turned off; this layout supplies its own
                    // rewind, forward and live buttons instead.
                    exoPlayer = customView<ZoomableExoPlayerView> {
                        useController = false
                    }.lparams {
                        width = matchParent
                        height = matchParent
                    }

                    mjpegView = customView<ZoomableImageView> {}.lparams {
                        width = matchParent
                        height = matchParent
                    }

                    // Starts hidden and centres its three children: the offline icon, an 18sp
                    // headline and a dimmer 14sp hint padded 16dp on each side so wrapped text
                    // keeps clear of the edges.
                    errorView = verticalLayout {
                        layoutParams = playerParams
                        setVisible(false)
                        gravity = Gravity.CENTER

                        imageView {
                            imageResource = R.drawable.ic_offline
                            scaleType = ImageView.ScaleType.FIT_XY
                        }.lparams { bottomMargin = dip(12); leftMargin = dip(10) }

                        textView {
                            textResource = R.string.stream_offline

                            textColor = getColor(R.color.white)

                            gravity = Gravity.CENTER

                            textSize = 18f

                            typeface = loadRobotoRegular()
                        }.lparams { gravity = Gravity.CENTER; bottomMargin = dip(8) }

                        textView {
                            textResource = R.string.trigger_network_check

                            textColor = getColorWithAlpha(R.color.white, 60)

                            gravity = Gravity.CENTER

                            textSize = 14f

                            horizontalPadding = dip(16)
                        }.lparams { gravity = Gravity.CENTER }
                    }

                    // Hidden badge pinned to the top-right corner 8dp in from the edges, showing
                    // the live button text in bold caps over the ic_nightvision drawable.
                    txtOverlayLabel = textView {
                        setVisible(false)

                        typeface = loadRobotoBold()

                        verticalPadding = dip(4)

                        isAllCaps = true

                        horizontalPadding = dip(6)

                        textColor = getColorWithAlpha(R.color.white, 100)

                        textSize = 16f

                        text = getStringRes(R.string.live_button)

                        backgroundResource = R.drawable.ic_nightvision
                    }.lparams { gravity = Gravity.TOP or Gravity.RIGHT; margin = dip(8) }

                    // Full-size translucent white layer above the video and the label, hidden at
                    // start.
                    overlayView = frameLayout {
                        setVisible(false)

                        backgroundColor = getColorWithAlpha(R.color.white, 50)
                    }.lparams { width = matchParent; height = matchParent }

                    // Topmost layer of the player frame, so when visible its centred spinner sits
                    // above the error view and the tint.
                    progressContainer = frameLayout {
                        setVisible(false)

                        progressBar().lparams { gravity = Gravity.CENTER }
                    }.lparams(width = matchParent, height = matchParent)
                }

                // Fixed 50dp row: camera icon, date text, a weighted hint label, then the rewind
                // and forward buttons.
                controlBar = linearLayout {
                    backgroundColor = getColor(R.color.windowBackground)
                    horizontalPadding = dip(16)
                    gravity = Gravity.CENTER_VERTICAL

                    // Same landscape check as the player frame, so in landscape this bar is
                    // hidden.
                    configuration(orientation = Orientation.LANDSCAPE) {
                        setVisible(false)
                    }

                    leftIcon = imageView {
                        imageResource = R.drawable.ic_cam_black
                    }.lparams { gravity = Gravity.CENTER_VERTICAL }

                    txtCurrentDate = textView {
                        setPadding(dip(12), 0, 0, 0)
                        textColor = getColorWithAlpha(R.color.blackTranslucent, 90)
                        textSize = 16f
                        typeface = loadRobotoRegular()
                    }.lparams {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    // Width 0 with weight 1 makes this label absorb all width left over by its
                    // fixed-size siblings, which pushes the two buttons to the right end; gravity
                    // END keeps its text next to them.
                    textView {
                        gravity = Gravity.END
                        textSize = 12f
                        typeface = loadRobotoRegular()
                        textColor = getColorWithAlpha(R.color.blackTranslucent, 90)
                        isAllCaps = true
                        setText(R.string.scroll_jump)
                    }.lparams(width = 0, weight = 1f) {
                        rightMargin = dip(8)
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    // Reuses the forward drawable turned 180 degrees to point backwards. Its 8dp
                    // margins on both sides plus btnForward's 8dp left margin leave 16dp between
                    // the two 32dp buttons.
                    btnRewind = imageButton(R.drawable.ic_forward) {
                        backgroundResource = R.drawable.bg_icon_button
                        rotation = 180f
                    }.lparams(width = dip(32), height = dip(32)) {
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalMargin = dip(8)
                    }

                    btnForward = imageButton(R.drawable.ic_forward) {
                        backgroundResource = R.drawable.bg_icon_button
                    }.lparams(width = dip(32), height = dip(32)) {
                        gravity = Gravity.CENTER_VERTICAL
                        leftMargin = dip(8)
                    }
                }.lparams {
                    width = matchParent
                    height = dip(50)
                }

                // Last child of the column; its children overlap, and the live button is declared
                // last so it draws above both the timeline and the locked-feature notice.
                frameLayout {
                    timelineView = customView<TimelineView> {
                        adapter = TimelineStorage()
                        // Hidden in landscape together with the control bar.
                        configuration(orientation = Orientation.LANDSCAPE) {
                            setVisible(false)
                        }
                    }.lparams {
                        width = matchParent
                        height = matchParent
                    }

                    // Locked-feature notice drawn over the timeline
                    controlsOverlay = frameLayout {
                        setVisible(false)
                        backgroundColor = getColor(R.color.timelineBackground)
                        // The padding shifts every child right by 50dp: the ic_timeline layer with
                        // its 100dp margin starts 150dp from the left edge, the selection image
                        // with its 130dp margin starts at 180dp, and the full-width gradient and
                        // fade views start at 50dp.
                        leftPadding = dip(50)

                        view {
                            backgroundColor = getColor(R.color.timelineGradient)
                        }.lparams(width = matchParent, height = matchParent)

                        view {
                            backgroundResource = R.drawable.ic_timeline
                        }.lparams(width = matchParent, height = matchParent) { leftMargin = dip(100) }

                        imageView(R.drawable.ic_timeline_selection)
                            .lparams(width = wrapContent, height = matchParent) { leftMargin = dip(130) }

                        view {
                            backgroundResource = R.drawable.bg_timeline_fade
                        }.lparams(width = matchParent, height = matchParent)

                        // Its inner row is pinned to the bottom with a 32dp margin: a 32dp lock
                        // icon with 24dp on each side, then a heading above the description text.
                        bottomContainer = frameLayout {
                            linearLayout {
                                imageView(R.drawable.ic_lock_feature)
                                    .lparams(width = dip(32), height = dip(32)) {
                                        horizontalMargin = dip(24)
                                    }

                                verticalLayout {
                                    textView(R.string.paid_feature) {
                                        typeface = loadRobotoRegular()
                                        textColor = getColor(R.color.white)
                                    }
                                    emptyDescription = textView {
                                        textSize = 15f
                                        setLineSpacing(1.2f, 1f)
                                        // opaque forces the alpha of the white colour to full, so
                                        // this text ignores any transparency in the resource.
                                        textColor = getColor(R.color.white).opaque
                                        topPadding = dip(8)
                                        setText(R.string.upgrade_plan_monthly_cloud_storage)
                                    }
                                }.lparams(width = matchParent, height = wrapContent)
                            }.lparams(width = matchParent, height = wrapContent) {
                                bottomMargin = dip(32)
                                gravity = Gravity.BOTTOM
                            }
                        }.lparams(width = matchParent, height = matchParent)
                    }.lparams(width = matchParent, height = matchParent)

                    // Hidden at start; sits bottom-right with 16dp margins and is at least 44dp
                    // tall.
                    btnLive = button {
                        setVisible(false)
                        backgroundResource = R.drawable.bg_button
                        isAllCaps = true
                        text = getStringRes(R.string.live_button)
                        textColor = getColor(R.color.white)
                        typeface = loadRobotoBold()
                        textSize = 18f
                        minHeight = dip(44)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        rightMargin = dip(16)
                        bottomMargin = dip(16)
                        gravity = Gravity.BOTTOM or Gravity.RIGHT
                    }
                }.lparams {
                    width = matchParent
                    height = matchParent
                }
            }
        }
}
