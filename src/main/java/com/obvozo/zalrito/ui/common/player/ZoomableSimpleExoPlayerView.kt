/*
 * A FrameLayout hosting an ExoPlayer PlayerView whose video is drawn into a ZoomableTextureView.
 * Init inflates the layout and adds the texture view, filling its parent, to the aspect-ratio
 * frame. Assigning player binds the PlayerView with controls hidden and fit resize mode, then
 * routes video output to that texture view. Click and CameraPlayerListener hookups go to the
 * texture view.
 */
package com.obvozo.zalrito.ui.common.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zalrito.R
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.obvozo.zalrito.ui.cameramain.cameradetail.CameraPlayerListener

class ZoomableSimpleExoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ExoPlayerHost {

    override var player: SimpleExoPlayer? = null
        set(player) {
            playerView.also {
                it.player = player
                it.controllerAutoShow = false
                it.useController = false
                it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }

            // Runs after playerView.player is assigned, so the texture view is the video output
            // the player is left with; a null player is only detached from the PlayerView.
            player?.setVideoTextureView(textureView)
            field = player
        }

    private val textureView: ZoomableTextureView

    private val playerView: PlayerView
        get() = findViewById(R.id.zoomable_player_view)

    private val aspectRatioFrameLayout: AspectRatioFrameLayout
        get() = findViewById(R.id.zoomable_player_aspect_ratio)

    init {
        inflate(context, R.layout.view_zoomable_simple_exo_player, this)

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textureView = ZoomableTextureView(context).apply {
            this.layoutParams = params
        }

        aspectRatioFrameLayout.addView(textureView)
    }

    override fun setClickListener(clickListener: View.OnClickListener) {
        textureView.setClickListener(clickListener)
    }

    fun setView(view: CameraPlayerListener) {
        textureView.setView(view)
    }
}
