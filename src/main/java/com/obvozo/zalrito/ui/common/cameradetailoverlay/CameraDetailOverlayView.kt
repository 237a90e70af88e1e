/*
 * Draws the controls and status layers that sit over a camera video player: play/pause, seek back
 * and forward, close, info, full-screen and portrait buttons, a time bar, and loading, error,
 * snapshot and clip-message panels. Callers pick which panels show by passing a CameraDetailState
 * to setState, and hook up click listeners through the set*Listener methods. A tap on the overlay
 * calls toggleControls, which fades the control layout in and, unless playback is paused, queues
 * hideControlsRunnable to fade it out five seconds later. The play/pause button state and the
 * controls-enabled flag are written to and read back from SaveState across recreation.
 */
package com.obvozo.zalrito.ui.common.cameradetailoverlay

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zalrito.R
import com.bumptech.glide.Glide
import com.pnikosis.materialishprogress.ProgressWheel
import com.obvozo.zalrito.util.extensions.fadeAway
import com.obvozo.zalrito.util.extensions.fadeIn
import com.obvozo.zalrito.util.extensions.fadeOut
import com.obvozo.zalrito.util.extensions.hide
import com.obvozo.zalrito.util.extensions.setEnabledState
import com.obvozo.zalrito.util.extensions.show

class CameraDetailOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * One shared instance, so removeCallbacks in showControls, hideControls and
     * setPlayBackStateButton can cancel a pending auto-hide.
     */
    private val hideControlsRunnable = Runnable { hideControlLayout() }

    /**
     * Tracks whether controlLayout was last faded in, so toggleControls knows which way to go and
     * the delayed runnable doesn't fade out twice.
     */
    private var controlsVisible = false

    /**
     * Only this flag and playbackButtonState go into SaveState; the faded state of the three
     * playback buttons is not saved.
     */
    private var videoControlEnabled = false

    private var snapshotUrl: String? = null

    /**
     * Starts as UNKNOWN, which setPlayBackStateButton ignores, so the pause button keeps its
     * layout icon until a PLAYBACK or PAUSED state arrives.
     */
    private var playbackButtonState = PlaybackButtonState.UNKNOWN

    init {
        inflate(context, R.layout.view_camera_detail_overlay, this)
        // ActivePlaybackState hides every loading, error, snapshot and info panel, so the view
        // starts with only the controls layer.
        setState(CameraDetailState.ActivePlaybackState(playbackButtonState))
        setVideoControlEnabled(false)
    }

    /**
     * Target of the delayed auto-hide; the controlsVisible check makes it a no-op if the user
     * already hid the controls by tapping.
     */
    private fun hideControlLayout() {
        if (controlsVisible) {
            findViewById<FrameLayout>(R.id.controlLayout).fadeOut()
            controlsVisible = false
        }
    }

    private fun hideControls() {
        // getHandler() is null while the view is detached, so these safe calls skip scheduling and
        // cancelling until it is attached.
        handler?.removeCallbacks(hideControlsRunnable)
        findViewById<FrameLayout>(R.id.controlLayout).fadeOut()
        controlsVisible = false
    }

    private fun showControls() {
        // Cancelling first restarts the five-second timer on every button press instead of letting
        // an older timer hide the controls early.
        handler?.removeCallbacks(hideControlsRunnable)
        findViewById<FrameLayout>(R.id.controlLayout).fadeIn()
        controlsVisible = true

        // controls hide themselves again after five seconds, unless playback is paused
        if (playbackButtonState != PlaybackButtonState.PAUSED) {
            handler?.postDelayed(hideControlsRunnable, 5000L)
        }
    }

    /**
     * Example: visible and playing, a tap fades out and cancels the timer; a second tap fades in
     * and posts a new 5000 ms hide.
     */
    fun toggleControls() =
        if (controlsVisible) hideControls() else showControls()

    /**
     * Differs from setVideoControlEnabled: this one fades just the back, play/pause and forward
     * buttons and makes them unclickable and unfocusable, so taps can't land on them while a seek
     * message covers them.
     */
    private fun setVideoControlsEnabled(isVideoControlEnabled: Boolean) {
        val backButton = findViewById<ImageView>(R.id.controlBack)
        val forwardButton = findViewById<ImageView>(R.id.controlForward)
        val playPauseButton = findViewById<ImageView>(R.id.controlPause)
        when (isVideoControlEnabled) {
            true -> {
                backButton.fadeIn()
                forwardButton.fadeIn()
                playPauseButton.fadeIn()
            }
            false -> {
                backButton.fadeAway()
                playPauseButton.fadeAway()
                forwardButton.fadeAway()
            }
        }
        backButton.isClickable = isVideoControlEnabled
        backButton.isFocusable = isVideoControlEnabled
        playPauseButton.isClickable = isVideoControlEnabled
        playPauseButton.isFocusable = isVideoControlEnabled
        forwardButton.isClickable = isVideoControlEnabled
        forwardButton.isFocusable = isVideoControlEnabled
    }

    fun showSeekBackMessage(seekMessage: String){
        val seekBackMessage = findViewById<TextView>(R.id.controlSeekBackText)
        val seekBackGroup = findViewById<LinearLayout>(R.id.controlSeekBack)
        // The playback buttons stay disabled until hideSeekMessagesFromHandler runs 1.5 s later
        // and enables them again.
        setVideoControlsEnabled(false)
        seekBackMessage.text = seekMessage
        seekBackGroup.fadeIn()
        // A fresh main-looper Handler is used rather than getHandler(), so the message is cleared
        // even if the view has been detached meanwhile.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                hideSeekMessagesFromHandler()
            },
            1500
        )
    }

    /**
     * Same flow as showSeekBackMessage, but with the forward text and group.
     */
    fun showSeekForwardMessage(seekMessage: String){
        val seekForwardMessage = findViewById<TextView>(R.id.controlSeekForwardText)
        val seekForwardGroup = findViewById<LinearLayout>(R.id.controlSeekForward)
        setVideoControlsEnabled(false)
        seekForwardMessage.text = seekMessage
        seekForwardGroup.fadeIn()
        Handler(Looper.getMainLooper()).postDelayed(
            {
                hideSeekMessagesFromHandler()
            },
            1500
        )
    }

    /**
     * Clears and fades away both seek groups no matter which one was shown, so one routine serves
     * both delayed callbacks.
     */
    private fun hideSeekMessagesFromHandler() {
        setVideoControlsEnabled(true)
        val seekForwardMessage = findViewById<TextView>(R.id.controlSeekForwardText)
        seekForwardMessage.text = ""
        val seekForwardGroup = findViewById<LinearLayout>(R.id.controlSeekForward)
        seekForwardGroup.fadeAway()
        val seekBackMessage = findViewById<TextView>(R.id.controlSeekBackText)
        seekBackMessage.text = ""
        val seekBackGroup = findViewById<LinearLayout>(R.id.controlSeekBack)
        seekBackGroup.fadeAway()
    }



    /**
     * Only PLAYBACK and PAUSED update the stored state and icon; UNKNOWN leaves both as they were.
     */
    private fun setPlayBackStateButton(state: PlaybackButtonState) {
        val playPauseButton = findViewById<ImageView>(R.id.controlPause)
        when (state) {
            PlaybackButtonState.PLAYBACK -> {
                playbackButtonState = state
                playPauseButton.setImageResource(R.drawable.ic_pause)
            }
            PlaybackButtonState.PAUSED -> {
                playbackButtonState = state
                playPauseButton.setImageResource(R.drawable.ic_play)
            }
            else -> Unit
        }

        // Entering PAUSED cancels any pending auto-hide, so controls shown before the pause stay
        // on screen; showControls also skips the timer while paused.
        if(playbackButtonState == PlaybackButtonState.PAUSED) {
            handler?.removeCallbacks(hideControlsRunnable)
        }
    }

    fun setVideoControlEnabled(isVideoControlEnabled: Boolean) {
        videoControlEnabled = isVideoControlEnabled
        // Applies to the whole controls container and is the flag restored after recreation.
        findViewById<LinearLayout>(R.id.controls).setEnabledState(isVideoControlEnabled)
    }

    fun setOnCloseClickedListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.controlClose).setOnClickListener(listener)
    }

    fun setInfoClickedListener(listener: View.OnClickListener) {
        // Safe call because the layout might not contain controlInfo; the button is only revealed
        // once a listener is supplied.
        findViewById<ImageView>(R.id.controlInfo)?.apply {
            show()
            setOnClickListener(listener)
        }
    }

    fun setPlayPauseClickedListener(listener: View.OnClickListener) {
        // The caller's listener runs first, then showControls restarts the auto-hide timer, so the
        // controls stay up while the user keeps pressing.
        findViewById<ImageView>(R.id.controlPause).setOnClickListener {
            listener.onClick(it)
            showControls()
        }
    }

    fun setTimeBackwardClickedListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.controlBack).setOnClickListener {
            listener.onClick(it)
            showControls()
        }
    }

    fun setTimeForwardClickedListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.controlForward).setOnClickListener {
            listener.onClick(it)
            showControls()
        }
    }

    fun setFullScreenClickedListener(listener: View.OnClickListener) {
        // Safe call so layouts without a full-screen button are tolerated; portrait below works
        // the same way.
        findViewById<ImageView>(R.id.controlFullScreen)?.setOnClickListener(listener)
    }

    fun setPortraitClickedListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.controlPortrait)?.setOnClickListener(listener)
    }

    /**
     * Only stores the URL; the image is loaded when setState receives SnapshotState, so call this
     * first.
     */
    fun setSnapshot(snapshotUrl: String?) {
        this.snapshotUrl = snapshotUrl
    }

    /**
     * Each branch sets all eight panels explicitly, so the result doesn't depend on the previous
     * state.
     */
    fun setState(state: CameraDetailState) {
        when (state) {
            is CameraDetailState.LoadingState -> {
                findViewById<View>(R.id.overlayLoading).show()
                findViewById<ProgressWheel>(R.id.overlayLoadingProgress).show()
                findViewById<View>(R.id.overlayError).hide()
                findViewById<View>(R.id.snapshotBackground).hide()
                findViewById<ImageView>(R.id.snapshotIcon).hide()
                findViewById<ImageView>(R.id.snapshot).hide()
                findViewById<LinearLayout>(R.id.overlayInfo).hide()
                findViewById<View>(R.id.snapshotOverlay).hide()
            }
            is CameraDetailState.ErrorState -> {
                findViewById<View>(R.id.overlayLoading).hide()
                findViewById<ProgressWheel>(R.id.overlayLoadingProgress).hide()
                findViewById<View>(R.id.overlayError).show()
                findViewById<View>(R.id.snapshotBackground).hide()
                findViewById<ImageView>(R.id.snapshotIcon).hide()
                findViewById<ImageView>(R.id.snapshot).hide()
                findViewById<LinearLayout>(R.id.overlayInfo).hide()
                findViewById<View>(R.id.snapshotOverlay).hide()
            }
            is CameraDetailState.ActivePlaybackState -> {
                findViewById<View>(R.id.overlayLoading).hide()
                findViewById<ProgressWheel>(R.id.overlayLoadingProgress).hide()
                findViewById<View>(R.id.overlayError).hide()
                findViewById<View>(R.id.snapshotBackground).hide()
                findViewById<ImageView>(R.id.snapshotIcon).hide()
                findViewById<ImageView>(R.id.snapshot).hide()
                findViewById<LinearLayout>(R.id.overlayInfo).hide()
                findViewById<View>(R.id.snapshotOverlay).hide()
                setPlayBackStateButton(state.playbackButtonState)
            }
            is CameraDetailState.SnapshotState -> {
                findViewById<View>(R.id.overlayLoading).hide()
                findViewById<ProgressWheel>(R.id.overlayLoadingProgress).hide()
                findViewById<View>(R.id.overlayError).hide()
                findViewById<View>(R.id.snapshotBackground).show()
                findViewById<ImageView>(R.id.snapshotIcon).show()
                findViewById<ImageView>(R.id.snapshot).show()
                findViewById<LinearLayout>(R.id.overlayInfo).hide()
                findViewById<View>(R.id.snapshotOverlay).show()
                // Glide ties the request to the snapshot view, and a later load into the same view
                // replaces it.
                Glide.with(findViewById<ImageView>(R.id.snapshot)).load(snapshotUrl)
                    .into(findViewById<ImageView>(R.id.snapshot))
            }
            is CameraDetailState.IdleState -> {
                // Idle keeps the loading panel but hides its progress wheel, showing the panel
                // without a spinner.
                findViewById<View>(R.id.overlayLoading).show()
                findViewById<ProgressWheel>(R.id.overlayLoadingProgress).hide()
                findViewById<View>(R.id.overlayError).hide()
                findViewById<View>(R.id.snapshotBackground).hide()
                findViewById<ImageView>(R.id.snapshotIcon).hide()
                findViewById<ImageView>(R.id.snapshot).hide()
                findViewById<LinearLayout>(R.id.overlayInfo).hide()
                findViewById<View>(R.id.snapshotOverlay).hide()
            }
            is CameraDetailState.ProcessingClipState -> {
                // Like Idle, but adds the info panel with the processing-clip title and text.
                findViewById<View>(R.id.overlayLoading).show()
                findViewById<ProgressWheel>(R.id.overlayLoadingProgress).hide()
                findViewById<View>(R.id.overlayError).hide()
                findViewById<View>(R.id.snapshotBackground).hide()
                findViewById<ImageView>(R.id.snapshotIcon).hide()
                findViewById<ImageView>(R.id.snapshot).hide()
                findViewById<LinearLayout>(R.id.overlayInfo).show()
                findViewById<TextView>(R.id.overlayInfoTitle).setText(R.string.camera_detail_player_processing_clip_title)
                findViewById<TextView>(R.id.overlayInfoText).setText(R.string.camera_detail_player_processing_clip_text)
                findViewById<View>(R.id.snapshotOverlay).hide()
            }
            is CameraDetailState.ClipErrorState -> {
                // Same panels as ErrorState, plus the info panel with the clip-error title and
                // text.
                findViewById<View>(R.id.overlayLoading).hide()
                findViewById<ProgressWheel>(R.id.overlayLoadingProgress).hide()
                findViewById<View>(R.id.overlayError).show()
                findViewById<View>(R.id.snapshotBackground).hide()
                findViewById<ImageView>(R.id.snapshotIcon).hide()
                findViewById<ImageView>(R.id.snapshot).hide()
                findViewById<LinearLayout>(R.id.overlayInfo).show()
                findViewById<TextView>(R.id.overlayInfoTitle).setText(R.string.camera_detail_player_error_clip_title)
                findViewById<TextView>(R.id.overlayInfoText).setText(R.string.camera_detail_player_error_clip_text)
                findViewById<View>(R.id.snapshotOverlay).hide()
            }
        }
    }

    fun setProgressDrawable(@DrawableRes progressBackground: Int){
        // ContextCompat.getDrawable resolves the resource against the view's context; the bar then
        // draws its progress with it.
        val drawable: Drawable? = ContextCompat.getDrawable(context, progressBackground)
        findViewById<ProgressBar>(R.id.overlayTime).progressDrawable = drawable
    }

    fun setTimeProgress(progress: Int) {
        // ProgressBar clamps the value to its min and max, so out-of-range input shows as empty or
        // full.
        findViewById<ProgressBar>(R.id.overlayTime).progress = progress
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Anything other than a SaveState is ignored and nothing is restored.
        val restoredState = state as? SaveState ?: return

        super.onRestoreInstanceState(restoredState.superState)
        // Reapplies the icon and the paused timer rule, then the enabled flag on the controls
        // container.
        setPlayBackStateButton(restoredState.playbackButtonState)
        setVideoControlEnabled(restoredState.isVideoControlEnabled)
    }

    override fun onSaveInstanceState(): Parcelable? =
        SaveState(
            super.onSaveInstanceState(),
            playbackButtonState,
            videoControlEnabled
        )

    /**
     * The parent view's saved state is kept in superStateInstance so it can be written out ahead
     * of this view's fields.
     */
    data class SaveState(
        private val superStateInstance: Parcelable?,
        val playbackButtonState: PlaybackButtonState,
        val isVideoControlEnabled: Boolean
    ) : View.BaseSavedState(superStateInstance), Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(superStateInstance, flags)
            // The enum goes in by name; createFromParcel must read the same three values in the
            // same order.
            parcel.writeString(playbackButtonState.name)
            parcel.writeInt(if (isVideoControlEnabled) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SaveState> = SaveStateCreator()
        }

        class SaveStateCreator : Parcelable.Creator<SaveState> {
            override fun createFromParcel(sourceParcel: Parcel): SaveState {
                val superStateInstance: Parcelable? =
                    sourceParcel.readParcelable(SaveState::class.java.classLoader)
                // valueOf throws if the stored name no longer matches a PlaybackButtonState
                // constant, and !! throws if the string is null.
                val playbackButtonState  = PlaybackButtonState.valueOf(sourceParcel.readString()!!)
                // Reverses writeToParcel's encoding: 1 means enabled and any nonzero value reads
                // as true.
                val isVideoControlEnabled: Boolean = sourceParcel.readInt() != 0

                return SaveState(
                    superStateInstance,
                    playbackButtonState,
                    isVideoControlEnabled
                )
            }

            /**
             * Required by Parcelable.Creator for unparcelling arrays; the slots start as null.
             */
            override fun newArray(size: Int): Array<SaveState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
