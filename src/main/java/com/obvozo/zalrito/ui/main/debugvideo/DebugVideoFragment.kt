/*
 * Shows a debug stream in an ExoPlayer view whose player exists only while the screen is visible.
 * A pre-draw listener reports the layout size to the view model, which may answer with a play
 * event. The player must already be attached when that event arrives, or playback is skipped.
 * Errors from the player and from the view model both appear as toasts.
 */
package com.obvozo.zalrito.ui.main.debugvideo

import android.os.Bundle
import android.view.View
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.util.Util
import com.zalrito.R
import com.obvozo.zalrito.core.fragment.BaseFragment
import com.obvozo.zalrito.databinding.FragmentDebugVideoBinding
import com.obvozo.zalrito.tools.navigation.NavigationHelper
import com.obvozo.zalrito.tools.player.ExoPlayerHelper
import com.obvozo.zalrito.ui.common.player.PlayerEventListener
import com.obvozo.zalrito.ui.common.player.VideoPlayerView
import javax.inject.Inject

class DebugVideoFragment : BaseFragment<DebugVideoViewModel, DebugVideoViewState, FragmentDebugVideoBinding>() {

    override val layoutId = R.layout.fragment_debug_video
    override val title: Void? = null

    override lateinit var viewModelFactory: DebugVideoViewModelFactory
    /**
     * Supplies both the player instances and the media source built from the stream URL.
     */
    @Inject
    lateinit var exoPlayerHelper: ExoPlayerHelper

    /**
     * Set in onViewCreated, which runs before onStart or onResume can attach a player to it.
     */
    private lateinit var hlsPlayer: VideoPlayerView

    // Up to SDK 23 the player is bound to resume/pause, above that to start/stop.
    override fun onPause() {
        if (Util.SDK_INT <= 23) releasePlayer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23) attachPlayer()
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) attachPlayer()
    }

    override fun onStop() {
        if (Util.SDK_INT > 23) releasePlayer()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hlsPlayer = binding.debugVideoHlsPlayer
        binding.debugVideoLayout.viewTreeObserver.addOnPreDrawListener(
            PreDrawListener(binding.debugVideoLayout, binding.debugVideoLayout.viewTreeObserver, this)
        )
        observeEvents()
    }

    /**
     * Stops and releases the player, then clears it so later calls to startPlayback or
     * releasePlayer find null and do nothing.
     */
    private fun releasePlayer() {
        hlsPlayer.player?.apply {
            stop()
            release()
        }
        hlsPlayer.player = null
    }

    /**
     * Builds a new player on each call because the previous one was released. With playWhenReady
     * set, playback begins as soon as startPlayback prepares a source.
     */
    private fun attachPlayer() {
        val player = exoPlayerHelper.createPlayer()
        player.playWhenReady = true
        hlsPlayer.player = player
        player.addListener(object : PlayerEventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                // A player error with no message shows an empty toast.
                NavigationHelper.showToast(this@DebugVideoFragment, error.message ?: "", 1)
            }
        })
    }

    /**
     * Reads streamUrl from the view state at call time. The ExoPlayer flags reset the playback
     * position but keep the player's other state.
     */
    private fun startPlayback() {
        hlsPlayer.player?.run {
            prepare(exoPlayerHelper.createMediaSource(viewModel.viewState.streamUrl), true, false)
        }
    }

    private fun observeEvents() {
        observeEvent(DebugVideoEvent.PlayStreamEvent::class) { startPlayback() }
        // The view model's error message is shown as it is.
        observeEvent(DebugVideoEvent.ErrorEvent::class) { NavigationHelper.showToast(this@DebugVideoFragment, it.message, 1) }
    }

}
