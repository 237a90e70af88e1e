/*
 * Turns player callbacks into view-model calls on the fragment. Errors are forwarded as they come.
 * For HLS streams, the title of the first media-playlist segment serves as a status marker.
 */
package com.obvozo.zalrito.ui.cameramain.cameradetail

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.obvozo.zalrito.ui.common.player.SimplePlayerEventListener

class PlayerEventListener(private val player: SimpleExoPlayer,
                          private val fragment: CameraDetailFragment
) : SimplePlayerEventListener() {

    override fun onPlayerError(error: ExoPlaybackException) {
        fragment.viewModel.onPlaybackError(error)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        (player.currentManifest as? HlsManifest)
            ?.let { manifest -> manifest.mediaPlaylist.segments.getOrNull(0) }
            ?.let { segment ->
                if (segment.title.startsWith("error", ignoreCase = true)) {
                    fragment.viewModel.onPlaybackError(null)
                } else if (segment.title.startsWith("loading", ignoreCase = true)) {
                    fragment.viewModel.setLoading(true)
                } else if (segment.title.startsWith("video", ignoreCase = true)) {
                    fragment.viewModel.setLoading(false)
                }
            }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Applies only while the player has no manifest; isLoading is passed to setLoading as it
        // is.
        if (player.currentManifest == null) {
            fragment.viewModel.setLoading(isLoading)
        }
    }

}
