/*
 * Shows a camera stream in an ExoPlayer view above a tabbed pager. It turns the view model's state
 * streams and one-shot events into player calls, dialogs, navigation and window changes. The
 * player is created and released in lifecycle callbacks, so every player call goes through a
 * nullable reference and does nothing when it is null. onViewCreated picks fullscreen and a black
 * status bar from the orientation, and onDestroyView undoes them, so the two must stay in step.
 * The listener classes in this package call back into the public viewModel and binding.
 */
package com.obvozo.zalrito.ui.cameramain.cameradetail

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.zalrito.R
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.util.Util
import com.google.android.material.tabs.TabLayout
import com.obvozo.zalrito.core.base.BaseFragment
import com.obvozo.zalrito.data.model.response.Format
import com.obvozo.zalrito.data.model.response.Stream
import com.obvozo.zalrito.data.ui.WebViewTheme
import com.obvozo.zalrito.databinding.FragmentCameraDetailBinding
import com.obvozo.zalrito.ui.cameramain.CameraMainActivity
import com.obvozo.zalrito.ui.cameramain.CameraMainViewModel
import com.obvozo.zalrito.ui.cameramain.cameradetail.adapter.CameraDetailPagerAdapter
import com.obvozo.zalrito.ui.cameramain.timeline.TimelineFragment
import com.obvozo.zalrito.ui.common.dialog.ActionDialogFragment
import com.obvozo.zalrito.ui.common.dialog.LegendDialogFragment
import com.obvozo.zalrito.ui.common.player.ExoPlayerHost
import com.obvozo.zalrito.util.extensions.navigate
import com.obvozo.zalrito.util.extensions.resolveColorAttr
import com.obvozo.zalrito.util.extensions.showMessage
import com.obvozo.zalrito.util.extensions.tabPosition
import com.obvozo.zalrito.util.player.ExoPlayerHelper
import com.obvozo.mvvm.j.a
import com.obvozo.mvvm.j.b
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import java.util.Calendar
import javax.inject.Inject

class CameraDetailFragment : BaseFragment<CameraDetailViewModel, CameraDetailState, FragmentCameraDetailBinding>(), CameraPlayerListener {

    @Inject lateinit var viewModelFactory: CameraDetailViewModelFactory
    @Inject lateinit var exoPlayerHelper: ExoPlayerHelper
    /**
     * Supplies the pager's pages; its count also sets the pager's offscreen page limit.
     */
    @Inject lateinit var adapter: CameraDetailPagerAdapter

    /**
     * Assigned in onViewCreated from the binding; holds the current player, which attachPlayer
     * replaces and releasePlayer stops and frees.
     */
    private lateinit var cameraDetailExoPlayer: ExoPlayerHost
    /**
     * The host activity's view model; the cast in onViewCreated throws unless the host is
     * CameraMainActivity.
     */
    private lateinit var parentViewModel: CameraMainViewModel

    override val layoutId: Int = R.layout.fragment_camera_detail

    override val emptyResult: Void? = null

    override fun provideViewModelFactory(): CameraDetailViewModelFactory = viewModelFactory

    /**
     * Undoes the black status bar, cleared light-status flag and fullscreen flag set in
     * onViewCreated, so the host screen gets its themed colors and status bar back.
     */
    override fun onDestroyView() {
        // The status bar color can only be set from Lollipop on; below that only the fullscreen
        // flag is reset.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = requireActivity().window
            // Light status bar icons exist from API 23, so only there is the themed color
            // restored, with the light flag added back under the light theme; API 21 and 22 get a
            // fixed dark color.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                window.statusBarColor = resolveColorAttr(requireContext(), R.attr.colorStatusBar)

                if (resources.getBoolean(R.bool.isLightMode)) {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.blackBunker)
            }
        }

        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        parentViewModel.hideControls()

        super.onDestroyView()
    }

    override fun onPause() {
        // Up to API 23 the player lives between onResume and onPause. From API 24, where a paused
        // activity can still be visible in multi-window, it lives between onStart and onStop. Both
        // pairs test the same threshold, so each attach is matched by one release.
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23) {
            attachPlayer()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This can run before onViewCreated has assigned the host, so the lateinit is checked
        // first; with no player, nothing is saved.
        if (::cameraDetailExoPlayer.isInitialized) {
            cameraDetailExoPlayer.player?.let { player ->
                outState.putLong(KEY_CURRENT_POSITION, player.currentPosition)
                outState.putInt(KEY_CURRENT_WINDOW, player.currentWindowIndex)
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Re-syncs the highlighted tab with the view state each time the fragment becomes visible.
        selectCurrentTab()

        // Counterpart of the API check in onResume; see onPause.
        if (Util.SDK_INT > 23) {
            attachPlayer()
        }
    }

    override fun onStop() {
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cameraDetailExoPlayer = binding.cameraDetailExoPlayer

        parentViewModel = (requireActivity() as CameraMainActivity).viewModel

        // Landscape means fullscreen video: the activity goes fullscreen, the player controls are
        // hidden and an open legend dialog is closed. Portrait leaves fullscreen and marks the
        // player active.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            parentViewModel.enterFullscreen()
            viewModel.hidePlayerControls()
            dismissLegend()
        } else {
            parentViewModel.exitFullscreen()
            viewModel.setPlayerActive(true)
        }

        observePagerVisibility()
        observeTabsVisibility()

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hides the system status bar in landscape; onDestroyView clears the flag again.
            requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // Clearing the light-status flag on a black bar gives light icons over black;
        // onDestroyView restores the theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = requireActivity().window
            window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.blackTrue)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }

        // The player frame's size is only known after layout, so a one-shot pre-draw listener
        // measures it.
        val observer = view.viewTreeObserver
        observer.addOnPreDrawListener(PreDrawListener(view, observer, this))

        // After recreation, such as a rotation, the saved window index and position are handed to
        // the view model.
        if (savedInstanceState != null) {
            val window = savedInstanceState.getInt(KEY_CURRENT_WINDOW)
            val position = savedInstanceState.getLong(KEY_CURRENT_POSITION)

            viewModel.restorePlayback(window, position)
        }

        // A tab passed in the arguments is applied only on first creation, then cleared. A view
        // rebuilt from the back stack also gets a null bundle, and without the clear it would jump
        // back to that tab.
        if (savedInstanceState == null) {
            arguments?.let { args ->
                val tabPosition = args.tabPosition
                if (tabPosition != null) {
                    viewModel.selectTab(tabPosition)
                    arguments?.let { it.tabPosition = null }
                }
            }
        }

        observeControlsVisibility()
        observeEvents()
    }

    /**
     * Player listener callbacks map onto the view model's active flag: true here, false in
     * pausePlaybackFromListener.
     */
    override fun setPlayerActive() {
        viewModel.setPlayerActive(true)
    }

    override fun pausePlaybackFromListener() {
        viewModel.setPlayerActive(false)
    }

    private fun observePagerVisibility() {
        viewModel.viewState.pagerVisible()
            .b(viewLifecycleOwner) { visible ->
                if (visible) {
                    // The pager is set up only once the state says it is visible. An offscreen
                    // limit equal to the page count keeps every page attached, so all
                    // TimelineFragment children stay reachable for the filter event.
                    binding.viewPager?.let { pager ->
                        pager.offscreenPageLimit = adapter.count
                        pager.adapter = adapter
                    }
                }
            }
    }

    private fun observeTabsVisibility() {
        viewModel.viewState.tabsVisible()
            .b(viewLifecycleOwner) { visible ->
                if (visible) {
                    // Tab taps go to the view model rather than straight to the pager.
                    binding.tabLayout?.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab) {
                            viewModel.selectTab(tab.position)
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

                        override fun onTabReselected(tab: TabLayout.Tab) = Unit

                    })
                }
            }
    }

    private fun observeEvents() {
        observeEvent<StreamSelectedEvent> { onStreamSelected(it.stream, it.ignoreAudio) }
        observeEvent<StopPlaybackEvent> { stopPlayback() }
        observeEvent<ShowLegendEvent> { showLegend() }
        // The stream is prepared first and then sought, because prepare resets the position to the
        // start.
        observeEvent<StreamWithSeekEvent> {
            onStreamSelected(it.stream, it.ignoreAudio)
            seekPlayer(it.window, it.position)
        }
        observeEvent<ClipUnavailableEvent> { showClipUnavailableDialog() }
        observeEvent<DatePickerEvent> { showDatePicker(it.date, it.retentionDays) }
        observeEvent<PreviousClipEvent> { parentViewModel.previousClip() }
        observeEvent<NextClipEvent> { parentViewModel.nextClip() }
        observeEvent<BackPressedEvent> { requireActivity().onBackPressed() }
        observeEvent<ZoomOutEvent> { binding.timeline.zoomOut(it.scale) }
        observeEvent<ZoomInEvent> { binding.timeline.zoomIn(it.scale) }
        observeEvent<PauseEvent> { pausePlayer() }
        observeEvent<ResumeEvent> { resumePlayer() }
        observeEvent<ResetPlayerEvent> { binding.timeline.reset() }
        observeEvent<ServicesEvent> { openServicesPage() }
        observeEvent<ReloadStateEvent> { viewModel.reloadState() }
        observeEvent<TimelineFilterEvent> { event ->
            binding.viewPager?.post {
                childFragmentManager.fragments
                    .filterIsInstance<TimelineFragment>()
                    .map { it.viewModel }
                    .forEach { it.setScaleFactor(event.scaleFactor) }
            }
        }
        observeEvent<ShowMessageEvent> { showMessage(it.message) }
        observeEvent<TabSelectEvent> { selectTab(it.position) }
        observeEvent<TimePickerEvent> { showTimePicker(it.date, it.time, it.retentionDays) }
        observeEvent<CameraSettingsEvent> {
            // Shared cameras open a different settings destination from unshared ones.
            if (!it.camera.isShared) {
                navigate(CameraDetailFragmentDirections.navigateToSettings(it.camera))
            } else {
                navigate(CameraDetailFragmentDirections.navigateToSharedSettings(it.camera))
            }
        }
        observeEvent<ProcessingClipEvent> {
            // Tab 2 is selected in the view state before the processing-clip screen opens.
            viewModel.selectTab(2)
            val direction = CameraDetailFragmentDirections.actionProcessingClip(
                getString(R.string.camera_detail_processing_clip_title),
                getString(R.string.camera_detail_processing_clip_subtitle),
                getString(R.string.camera_detail_processing_clip_button_label),
                R.drawable.ic_processing
            )

            navigate(direction)
        }
    }

    private fun observeControlsVisibility() {
        viewModel.viewState.controlsVisible()
            .a(true)
            .a(viewLifecycleOwner) { visible ->
                if (visible == true) {
                    parentViewModel.showControls()
                } else if (visible == false) {
                    parentViewModel.hideControls()
                }
            }
    }

    private fun openServicesPage() {
        val direction = CameraDetailFragmentDirections.actionWebView(
            resources.getString(R.string.camera_detail_zalrito_services_title),
            SERVICES_URL,
            WebViewTheme.LIGHT
        )
        navigate(direction)
    }

    /**
     * Creates a fresh player on every call. playWhenReady makes it start as soon as
     * onStreamSelected prepares a source, and the listener reports errors and loading back to the
     * view model.
     */
    private fun attachPlayer() {
        val player = exoPlayerHelper.createPlayer()
        player.playWhenReady = true
        player.addListener(PlayerEventListener(player, this))
        cameraDetailExoPlayer.player = player
    }

    /**
     * Clearing playWhenReady keeps the loaded source and position, unlike stopPlayback. Returns
     * null when no player is attached.
     */
    private fun pausePlayer(): SimpleExoPlayer? {
        return cameraDetailExoPlayer.player?.apply { playWhenReady = false }
    }

    /**
     * Stops the player and frees its resources; attachPlayer makes a new one on the next start or
     * resume.
     */
    private fun releasePlayer() {
        cameraDetailExoPlayer.player?.apply {
            stop()
            release()
        }
    }

    private fun resumePlayer(): SimpleExoPlayer? {
        return cameraDetailExoPlayer.player?.apply { playWhenReady = true }
    }

    private fun seekPlayer(currentWindow: Int, currentPosition: Long) {
        cameraDetailExoPlayer.player?.seekTo(currentWindow, currentPosition)
    }

    private fun showClipUnavailableDialog() {
        ActionDialogFragment.newInstance(
            ActionDialogFragment.Params(
                header = getString(R.string.timeline_clips_clip_not_avaiable_header),
                message = getString(R.string.timeline_clips_clip_not_avaiable_text),
                action = getString(R.string.timeline_clips_clip_not_avaiable_accept)
            )
        ).show(requireFragmentManager(), DIALOG_TAG)
    }

    private fun showDatePicker(currentDate: LocalDate, retentionDays: Long) {
        // The picker counts months from zero, as Calendar does, while LocalDate counts from one:
        // March is 2 in the picker and 3 in LocalDate.
        val listener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            viewModel.selectDate(LocalDate.of(year, monthOfYear + 1, dayOfMonth))
        }
        val datePicker = DatePickerDialog.newInstance(
            listener,
            currentDate.year,
            currentDate.monthValue - 1,
            currentDate.dayOfMonth)
        // Allowed dates run from today back retentionDays days; with 7, the earliest is the same
        // calendar day a week ago.
        datePicker.setMaxDate(Calendar.getInstance())
        val oldestReplayDate = Calendar.getInstance()
        oldestReplayDate.add(Calendar.DAY_OF_MONTH, -retentionDays.toInt())
        datePicker.setMinDate(oldestReplayDate)
        datePicker.show(requireFragmentManager(), "date_picker_dialog")
    }

    private fun onStreamSelected(stream: Stream, ignoreAudio: Boolean) {
        cameraDetailExoPlayer.player?.let { player ->
            val source = when (stream.format) {
                Format.HLS -> {
                    exoPlayerHelper.createHlsSource(stream.url, ignoreAudio)
                }
                Format.MPEG_TS -> {
                    exoPlayerHelper.createMpegTsSource(stream.url)
                }
                Format.MJPEG -> null
                Format.UNKNOWN -> null
            }
            source?.let {
                player.prepare(it, true, false)
            }
        }
    }

    /**
     * Closes the legend dialog found under LEGEND_TAG; does nothing when none is found.
     */
    private fun dismissLegend() {
        (fragmentManager?.findFragmentByTag(LEGEND_TAG) as LegendDialogFragment?)?.dismiss()
    }

    private fun selectTab(tabPosition: Int) {
        // Position 3 goes to the view model instead of the pager; any other index moves the pager.
        // Either way the tab strip is then re-selected from the view state, so the highlight
        // follows the state rather than the tap.
        when (tabPosition) {
            // tab 3 has no page in the pager
            3 -> viewModel.onSettingsTabSelected()
            else -> binding.viewPager?.setCurrentItem(tabPosition)
        }

        selectCurrentTab()
    }

    private fun selectCurrentTab() {
        val state = viewModel.viewState
        binding.tabLayout?.let {
            it.getTabAt(state.selectedTab().e())?.select()
        }
    }

    private fun showTimePicker(date: LocalDate, localTime: LocalTime, retentionDays: Long) {
        val listener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, second ->
            viewModel.selectTime(date, LocalTime.of(hourOfDay, minute, second))
        }
        // The false argument selects 12-hour mode.
        val timePicker = TimePickerDialog.newInstance(listener,
            localTime.hour,
            localTime.minute,
            false
        )
        // On today's date the latest time that can be picked is now, so no future moment can be
        // chosen.
        if (date.isEqual(LocalDate.now())) {
            val localTime = LocalTime.now()
            timePicker.setMaxTime(
                localTime.hour,
                localTime.minute,
                localTime.second
            )
        }
        // On the oldest retained day, today minus retentionDays, the earliest time that can be
        // picked is the current time of day. With 7, a week ago at 14:00 is allowed at 15:00 but
        // 13:00 is not.
        if (date.isEqual(LocalDate.now().minusDays(retentionDays))) {
            val localTime = LocalTime.now()
            timePicker.setMinTime(
                localTime.hour,
                localTime.minute,
                localTime.second
            )
        }
        timePicker.show(requireFragmentManager(), "time_picker_dialog")
    }

    private fun showLegend() {
        LegendDialogFragment.newInstance().show(requireFragmentManager())
    }

    /**
     * Stops without releasing, so the same player can be prepared again; returns null when no
     * player is attached.
     */
    private fun stopPlayback(): Unit? {
        return cameraDetailExoPlayer.player?.stop()
    }

    companion object {

        private const val DIALOG_TAG = "dialog_tag"
        /**
         * These bundle keys pair onSaveInstanceState with the restore in onViewCreated.
         */
        private const val KEY_CURRENT_WINDOW = "current_window"
        private const val KEY_CURRENT_POSITION = "current_position"
        private const val LEGEND_TAG = "timeline_legend_fragment_dialog"
        private const val SERVICES_URL = "https://www.camera-services.example/services"
    }
}
