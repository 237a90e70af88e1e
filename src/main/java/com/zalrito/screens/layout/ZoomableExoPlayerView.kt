package com.zalrito.screens.layout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.zalrito.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.SubtitleView
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.video.VideoListener

/**
 * A player view whose sole purpose is to provide means for correct video zooming. The video is
 * rendered into a [ZoomableTextureView], which is driven by the ZoomHelper class.
 */
class ZoomableExoPlayerView(context: Context) : FrameLayout(context, null, 0) {

    companion object {
        private val TEXTURE_VIEW_TYPE = 0

        private var SURFACE_VIEW_TYPE = 2

        private val DEFAULT_VALUE = 1

        private fun setDefaultResizeMode(layout: AspectRatioFrameLayout) {
            layout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
        }
    }

    private val componentListener: ComponentListener
    private val contentFrame: AspectRatioFrameLayout?
    private val shutterView: View?
    val videoSurfaceView: View?
    /**
     * The overlay frame layout.
     */
    val overlayFrameLayout: FrameLayout
    /**
     * The subtitle layout.
     */
    val subtitleView: SubtitleView?
    private val artworkView: ImageView?
    private val controller: PlayerControlView?

    /**
     * The default artwork to display if `useArtwork` is `true` and no
     * artwork is defined in the media.
     */
    private var defaultArtwork: Bitmap? = null

    /**
     * Indicates whether artwork should be displayed.
     */
    var useArtwork: Boolean = false
        set(useArtwork) {
            Assertions.checkState(!useArtwork || artworkView != null)
            // Only a real change reruns updateArtwork.
            if (field != useArtwork) {
                field = useArtwork
                updateArtwork()
            }
        }

    /**
     * Returns the player currently set on the view, or `null` if no player is set.
     */
    var player: SimpleExoPlayer? = null
        set(player) {
            // Reassigning the same player would otherwise detach and re-register the component
            // listener for nothing.
            if (field === player) {
                return
            }
            // The outgoing player is handled while field still refers to it. After the assignment
            // below, it is no longer reachable from this view.
            if (field != null) {
                field?.removeTextOutput(componentListener)
                field?.removeVideoListener(componentListener)
                field?.removeListener(componentListener)
                field?.clearVideoSurface()
            }
            field = player
            if (useController) {
                controller!!.setPlayer(player)
            }
            // The shutter covers the video on every player change, including a change to null.
            // Only ComponentListener.onRenderedFirstFrame() hides it again.
            if (shutterView != null) {
                shutterView.visibility = View.VISIBLE
            }
            // Neither branch runs when videoSurfaceView is null, so no surface is attached then.
            if (player != null) {
                if (videoSurfaceView is TextureView) {
                    player?.setVideoTextureView((videoSurfaceView as TextureView?)!!)
                } else if (videoSurfaceView is SurfaceView) {
                    player?.setVideoSurfaceView((videoSurfaceView as SurfaceView?)!!)
                }
                player?.addVideoListener(componentListener)
                player?.addListener(componentListener)
                player?.addTextOutput(componentListener)
                updateControllerVisibility(false)
                updateArtwork()
            } else {
                hideController()
                hideArtwork()
            }
        }

    /**
     * This must not become true without a controller, because the setter dereferences controller
     * with !!. The player setter and the touch handlers rely on the same rule.
     */
    var useController = false
        set(useController) {
            if (useController != field) {
                field = useController
                if (useController) {
                    controller!!.setPlayer(player)
                } else if (controller != null) {
                    controller.hide()
                    controller.setPlayer(null)
                }
            }
        }

    /**
     * The playback controls timeout. The playback controls are automatically hidden after this
     * duration of time has elapsed without user input.
     *
     * A non-positive value will cause the controller to remain visible indefinitely.
     */
    var controllerShowTimeoutMs: Int = 0
        set(controllerShowTimeoutMs) {
            Assertions.checkState(controller != null)
            field = controllerShowTimeoutMs
        }

    init {
        // This is always true here, so useController ends up true exactly when a controller view
        // was found.
        var useController = true
        val textureViewRendering = TEXTURE_VIEW_TYPE
        var surfaceType = SURFACE_VIEW_TYPE

        LayoutInflater.from(context).inflate(R.layout.exo_player_view, this)
        // the buffering and error views of this layout are not driven here
        listOf(R.id.exo_buffering, R.id.exo_error_message).forEach { findViewById<View>(it).visibility = View.GONE }
        componentListener = ComponentListener()
        descendantFocusability = FOCUS_AFTER_DESCENDANTS

        // Content frame.
        contentFrame = findViewById<View>(R.id.exo_content_frame) as AspectRatioFrameLayout
        if (contentFrame != null) {
            setDefaultResizeMode(contentFrame)
        }

        // Shutter view.
        shutterView = findViewById(R.id.exo_shutter)

        // Create a surface view and insert it into the content frame, if there is one.
        if (contentFrame != null && surfaceType != textureViewRendering) {
            val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // With the values fixed in init (surfaceType 2, TEXTURE_VIEW_TYPE 0), this always
            // creates a ZoomableTextureView, so the player setter always takes its TextureView
            // branch.
            videoSurfaceView = if (surfaceType == SURFACE_VIEW_TYPE) ZoomableTextureView(getContext()) else SurfaceView(getContext())
            videoSurfaceView.layoutParams = params
            // Index 0 places the video beneath the shutter, artwork and overlay children, which
            // are drawn after it.
            contentFrame.addView(videoSurfaceView, 0)
        } else {
            videoSurfaceView = null
        }

        // Overlay frame layout.
        overlayFrameLayout = findViewById<View>(R.id.exo_overlay) as FrameLayout

        // Artwork view.
        artworkView = findViewById<View>(R.id.exo_artwork) as ImageView
        // This runs the setter, so artworkView must already be assigned. With no player yet, its
        // updateArtwork call changes nothing.
        useArtwork = artworkView != null

        // Subtitle view.
        subtitleView = findViewById<View>(R.id.exo_subtitles) as SubtitleView
        if (subtitleView != null) {
            subtitleView.setUserDefaultStyle()
            subtitleView.setUserDefaultTextSize()
        }

        // Playback control view, replacing the placeholder view from the layout.
        val customController = findViewById<View>(R.id.exo_controller)
        // The placeholder is swapped for a PlayerControlView at the same child index with the
        // same layout params, so its place in the layout is kept.
        controller = if (customController != null) {
            val controlView: PlayerControlView
            controlView = PlayerControlView(context)
            controlView.layoutParams = customController.layoutParams
            val parent = customController.parent as ViewGroup
            val controllerIndex = parent.indexOfChild(customController)
            parent.removeView(customController)
            parent.addView(controlView, controllerIndex)
            controlView
        } else {
            null
        }
        if (controller != null) {
            // The setter asserts that a controller exists, hence the guard.
            controllerShowTimeoutMs = PlayerControlView.DEFAULT_SHOW_TIMEOUT_MS
        }
        this.useController = useController and (controller != null)
        hideController()
    }

    /**
     * Hides the playback controls. Does nothing if there is no controller.
     */
    private fun hideController() {
        if (controller != null) {
            controller!!.hide()
        }
    }

    /**
     * Sets the resize mode.
     *
     * @param resizeMode The resize mode.
     */
    fun setResizeMode(resizeMode: Int) {
        Assertions.checkState(contentFrame != null)
        contentFrame!!.setResizeMode(resizeMode)
    }

    /**
     * Sets the number of milliseconds by which the default controller fast forward button will skip.
     *
     * @param fastForwardMs The number of milliseconds by which the default controller fast forward
     * button will skip.
     */
    fun setFastForwardIncrementMs(fastForwardMs: Int) {
        Assertions.checkState(controller != null)
        controller!!.setFastForwardIncrementMs(fastForwardMs)
    }

    /**
     * Sets the number of milliseconds by which the default controller rewind button will skip.
     *
     * @param rewindMs The number of milliseconds by which the default controller rewind button will
     * skip.
     */
    fun setRewindIncrementMs(rewindMs: Int) {
        Assertions.checkState(controller != null)
        controller!!.setRewindIncrementMs(rewindMs)
    }

    fun getDefaultArtwork(): Bitmap? = defaultArtwork

    /**
     * Sets the fallback bitmap to display if artwork is enabled but the media provides none.
     *
     * @param defaultArtwork The fallback bitmap.
     */
    fun setDefaultArtwork(defaultArtwork: Bitmap) {
        if (this.defaultArtwork != defaultArtwork) {
            this.defaultArtwork = defaultArtwork
            updateArtwork()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is consumed. Returning true there makes Android deliver the rest of the
        // gesture to this view, where the later events return false.
        if (!useController || player == null || ev.actionMasked != MotionEvent.ACTION_DOWN) {
            return false
        }
        // When the controls are visible, this makes the same controller call as hideController.
        // Otherwise it forces the visibility update.
        if (controller!!.isVisible()) {
            controller!!.hide()
        } else {
            updateControllerVisibility(true)
        }
        return true
    }

    override fun onTrackballEvent(ev: MotionEvent): Boolean {
        if (!useController || player == null) {
            return false
        }
        updateControllerVisibility(true)
        return true
    }

    /**
     * Passing isPlayingAd as true forces the final controller call regardless of the timeout
     * state.
     */
    private fun updateControllerVisibility(isPlayingAd: Boolean) {
        if (!useController || player == null) {
            return
        }
        val playBackState = player!!.playbackState
        // Idle, ended, or playWhenReady being false keep the controls up with no timeout.
        val showIndefinitely = playBackState == Player.STATE_IDLE || playBackState == Player.STATE_ENDED || !player!!.playWhenReady
        val wasShowingIndefinitely = controller!!.isVisible() && controller!!.showTimeoutMs <= 0
        // Zero means no auto-hide. For example, controllerShowTimeoutMs 5000 gives 5000 when the
        // state is neither idle nor ended and playWhenReady is true, but gives 0 in STATE_ENDED.
        controller!!.showTimeoutMs = if (showIndefinitely) 0 else controllerShowTimeoutMs
        // A controller that was showing indefinitely is shown again so the new, possibly finite,
        // timeout takes effect.
        if (isPlayingAd || showIndefinitely || wasShowingIndefinitely) {
            controller!!.show()
        }
    }

    /**
     * Updates the artwork shown in the media artwork display.
     */
    private fun updateArtwork() {
        // With no player, nothing changes here; the player setter calls hideArtwork itself when it
        // is given null.
        if (player != null) {
            val trackSelections = player?.currentTrackSelections
            for (i in 0 until trackSelections!!.length) {
                // Any index whose player type is TRACK_TYPE_VIDEO and whose selection is non-null
                // counts as video enabled. The shutter is then left alone.
                if (player?.getRendererType(i) == C.TRACK_TYPE_VIDEO && trackSelections.get(i) != null) {
                    // Video enabled so artwork must be hidden. If the shutter is closed, it will be opened
                    // when the first frame is rendered.
                    hideArtwork()
                    return
                }
            }
            // Video disabled so the shutter must be closed.
            if (shutterView != null) {
                shutterView.visibility = View.VISIBLE
            }
            // Display artwork if enabled and available, else hide it.
            if (useArtwork) {
                label@ for (i in 0 until trackSelections.length) {
                    // Null selections are skipped rather than ending the scan.
                    val trackSelection = trackSelections.get(i) ?: continue@label
                    for (j in 0 until trackSelection.length()) {
                        val metadata = trackSelection.getFormat(j).metadata
                        if (metadata != null) {
                            // Only the first picture frame of each metadata is considered.
                            for (k in 0 until metadata.length()) {
                                val metadataEntry = metadata.get(k)
                                if (metadataEntry is ApicFrame) {
                                    val bitmapData = metadataEntry.pictureData
                                    // decodeByteArray returns null for undecodable data, and
                                    // setArtworkFromBitmap rejects null. The scan then moves on to
                                    // the next format and finally to defaultArtwork.
                                    val bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.size)
                                    if (setArtworkFromBitmap(bitmap)) {
                                        return
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
                // This is reached when no embedded picture was usable. A null default falls
                // through to hideArtwork.
                if (setArtworkFromBitmap(defaultArtwork)) {
                    return
                }
            }
            // Artwork disabled or unavailable.
            hideArtwork()
        }
    }

    /**
     * Returns false for null or zero-sized bitmaps, so the caller tries the next source. On
     * success, the content frame takes the bitmap's aspect ratio; for example, 640x480 gives
     * 1.333. artworkView is dereferenced unchecked, and callers reach this only while useArtwork
     * is true.
     */
    private fun setArtworkFromBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap != null) {
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                if (contentFrame != null) {
                    contentFrame.setAspectRatio(bitmapWidth.toFloat() / bitmapHeight.toFloat())
                }
                artworkView!!.setImageBitmap(bitmap)
                artworkView.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }

    private fun hideArtwork() {
        if (artworkView != null) {
            artworkView.setImageResource(android.R.color.transparent) // Clears any bitmap reference.
            artworkView.visibility = View.INVISIBLE
        }
    }

    private inner class ComponentListener : Player.EventListener, VideoListener, TextOutput {
        override fun onCues(cues: List<Cue>) {
            if (subtitleView != null) {
                subtitleView.onCues(cues)
            }
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            // The displayed ratio includes the pixel aspect. For example, 720x576 with
            // pixelWidthHeightRatio 1.4222 gives 720*1.4222/576 ≈ 1.778. A height of 0 falls back
            // to 1 instead of dividing by zero.
            val videoAspectRatio = if (height == 0) 1f else width * pixelWidthHeightRatio / height
            if (contentFrame != null) {
                contentFrame.setAspectRatio(videoAspectRatio)
            }
        }

        override fun onRenderedFirstFrame() {
            if (shutterView != null) {
                shutterView.visibility = View.INVISIBLE
            }
        }

        /**
         * Track changes can switch video on or off, so artwork and the shutter are re-evaluated.
         */
        override fun onTracksChanged(tracks: TrackGroupArray, selections: TrackSelectionArray) {
            updateArtwork()
        }

        /**
         * Reapplies the controller timeout rules whenever this callback fires.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            updateControllerVisibility(false)
        }

        override fun onPlayerError(e: ExoPlaybackException) {}

        override fun onPositionDiscontinuity(reason: Int) {}

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
    }
}
