/*
 * Plays an HLS stream from a URL passed in the fragment's arguments, inside a black frame that
 * holds a player view without controls. The player is built in initializePlayer and torn down in
 * releasePlayer, tied to onStart/onStop above SDK 23 and to onResume/onPause at 23 or below.
 * Before each release, the playback position, window index and play-when-ready flag are copied
 * into fields, and the next initializePlayer hands them to the new player.
 */
package com.zalrito.screens.settings

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalrito.App
import com.zalrito.screens.base.fragment.BaseFragment
import com.zalrito.utils.extensions.createAnkoContext
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent

class HiddenUrlFragment : BaseFragment() {
    lateinit var playerView: PlayerView
    lateinit var mediaDataSourceFactory: DataSource.Factory
    lateinit var url: String
    private var handler: Handler? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Saved by releasePlayer and given to the next player; they start at window 0, position 0 and
     * playing as soon as ready.
     */
    private var playbackPosition = 0L
    private var windowIndex: Int = 0
    private val bandwidthMeter = DefaultBandwidthMeter()
    private var playWhenReady = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with arguments holding the URL under urlKey; without any
        // arguments this throws.
        url = arguments!!.getString(urlKey)
        handler = Handler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return container!!.createAnkoContext().frameLayout {
            backgroundColor = Color.BLACK

            playerView = customView<PlayerView> {
                useController = false
            }.lparams(matchParent, matchParent) {
                gravity = Gravity.CENTER
                margin = dip(16)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initializePlayer() {
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(trackSelectionFactory)
        val uri = Uri.parse(url)
        val userAgent = App.instance.userAgent
        // A new HTTP source factory is made for each player, but with the one bandwidth meter the
        // player also gets, so its estimate carries over when the player is re-created.
        mediaDataSourceFactory = DefaultHttpDataSourceFactory(userAgent, bandwidthMeter)
        val mediaSource = HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri)
        val renderFactory = DefaultRenderersFactory(context!!)
        player = SimpleExoPlayer.Builder(context!!, renderFactory).setTrackSelector(trackSelector)
                .setLoadControl(DefaultLoadControl()).setBandwidthMeter(bandwidthMeter).build()
                .apply {
                    // The qualified name reads the fragment's saved flag; unqualified inside
                    // apply, it would refer to the player's own property.
                    playWhenReady = this@HiddenUrlFragment.playWhenReady
                    seekTo(windowIndex, playbackPosition)
                    playerView.player = this
                    prepare(mediaSource, true, false)
                }
    }

    private fun releasePlayer() {
        // Does nothing when no player exists; clearing player afterwards lets onResume detect that
        // a new one must be built.
        player?.run {
            playbackPosition = currentPosition
            windowIndex = currentWindowIndex
            this@HiddenUrlFragment.playWhenReady = playWhenReady
            release()
            player = null
        }
    }


    override fun onStart() {
        super.onStart()
        // Above SDK 23 the player lives from onStart to onStop; at 23 or below it lives from
        // onResume to onPause, as the branches below mirror.
        if (Util.SDK_INT > 23) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // On newer SDKs this builds a player only when none exists, so resuming right after
        // onStart does not create a second one.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    companion object {
        val urlKey = "HIDDEN_URL"
        private val className = HiddenUrlFragment::class.java.name
    }
}
