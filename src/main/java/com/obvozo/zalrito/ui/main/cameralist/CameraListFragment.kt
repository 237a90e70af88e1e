/*
 * Shows cameras in a paged grid, passes taps, long presses, menu choices, retry and dialog buttons
 * to CameraListViewModel, and turns the view model's LiveData and one-shot events into grid,
 * toolbar and navigation changes. onViewCreated does all the wiring in order: pin-dialog listener
 * restore, the app bar offset listener, the toolbar menu trimmed by login state, the grid's
 * adapter, column count and span lookup, then the observers and event handlers. Visibility is
 * pushed to the view model from onViewCreated, onResume, onPause and setUserVisibleHint. The pin
 * dialog is shown under a fixed tag so it can be found and relistened after recreation.
 */
package com.obvozo.zalrito.ui.main.cameralist

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.URLUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.TransitionManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.isItemChecked
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.appbar.AppBarLayout
import com.obvozo.zalrito.data.model.response.Camera
import com.obvozo.zalrito.core.ui.BaseFragment
import com.obvozo.zalrito.databinding.FragmentCameraListBinding
import com.obvozo.zalrito.tools.appbar.AppBarHelper
import com.obvozo.zalrito.tools.extensions.navigate
import com.obvozo.zalrito.tools.extensions.openAddCamera
import com.obvozo.zalrito.tools.extensions.transform
import com.obvozo.zalrito.ui.common.dialog.ActionDialogFragment
import com.obvozo.zalrito.ui.main.cameralist.adapter.CameraListAdapter
import com.obvozo.zalrito.ui.main.navigation.NavigationFragmentDirections
import com.obvozo.mvvm.livedata.observeNonNull
import com.obvozo.mvvm.livedata.observeNullable
import com.zalrito.R
import javax.inject.Inject
import kotlin.math.abs

class CameraListFragment : BaseFragment<CameraListViewModel, CameraListState, FragmentCameraListBinding>(),
    CameraListView {

    companion object {
        /**
         * Used both to show the pin dialog and to look it up after state restore, so the two uses
         * must keep the same value.
         */
        private const val DIALOG_FRAGMENT_TAG = "dialog_tag"
        fun createFragment(): CameraListFragment {
            return CameraListFragment()
        }
    }

    @Inject
    override lateinit var viewModelFactory: CameraListViewModelFactory

    @Inject
    lateinit var appBarHelper: AppBarHelper

    @Inject
    lateinit var adapter: CameraListAdapter

    override val layoutId: Int = R.layout.fragment_camera_list

    override val screenName: String = "Navigation - Camera list"

    /**
     * Set in onViewCreated; setUserVisibleHint checks it so visibility changes reach the view
     * model only once the view and its bindings exist.
     */
    private var viewCreated = false

    /**
     * Lazy single instance, so a newly shown pin dialog and one restored by tag get the same
     * listener.
     */
    private val dialogCallback: ActionDialogFragment.DialogListener by lazy {
        object : ActionDialogFragment.DialogListener {
            override fun onPositiveClick() {
                viewModel.onPinCameraClick()
            }
        }
    }

    /**
     * Positions the adapter marks as full span take the whole row; the rest take one column. With
     * 3 columns a full-span item gets span 3 and each camera span 1, so three cameras share a row.
     * The lookup captures numberOfColumns, so it must be rebuilt whenever the count changes.
     */
    private fun createSpanSizeLookup(numberOfColumns: Int): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.isFullSpan(position)) {
                    numberOfColumns
                } else {
                    1
                }
            }
        }
    }

    private fun navigateToCameraUrl(cameraUrl: String, isHlsFormat: Boolean) {
        navigate(NavigationFragmentDirections.navigateToCameraUrl(cameraUrl, isHlsFormat))
    }

    private fun observeEvents() {
        onEvent(CameraDetailsEvent::class) {
            navigate(NavigationFragmentDirections.navigateToCamera(it.camera, null, null, false, false, null))
        }

        // Same destination as the details event; only the fourth argument is true instead of
        // false.
        onEvent(CameraSettingsEvent::class) {
            navigate(NavigationFragmentDirections.navigateToCamera(it.camera, null, null, true, false, null))
        }

        onEvent(OpenAddCameraEvent::class) {
            openAddCamera()
        }

        onEvent(AddDeviceEvent::class) {
            navigate(NavigationFragmentDirections.navigateToAddDevice())
        }

        onEvent(PremiumEvent::class) {
            navigate(NavigationFragmentDirections.navigateToPremium(true))
        }

        onEvent(CameraFilterEvent::class) {
            navigate(NavigationFragmentDirections.navigateToCameraFilter(it.cameraType))
        }

        onEvent(PinCameraEvent::class) {
            showPinCameraDialog()
        }

        // OpenFilterEvent opens the camera URL dialog; the filter screen is reached through
        // CameraFilterEvent.
        onEvent(OpenFilterEvent::class) {
            showCameraUrlDialog()
        }

        onEvent(OpenCameraUrlEvent::class) {
            navigateToCameraUrl(it.url, it.isHls)
        }
    }

    override fun onCameraClicked(camera: Camera) {
        viewModel.onCameraClick(camera)
    }

    override fun onCameraMenuClicked(camera: Camera) {
        viewModel.onCameraMenuClick(camera)
    }

    override fun onCameraLongClick(camera: Camera): Boolean {
        viewModel.onCameraSelectedForPin(camera)
        // Always reports the long press as consumed.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> viewModel.onConnectCameraClick()
            R.id.action_filter -> viewModel.onFilterClick()
            R.id.action_open_camera_with_url -> viewModel.onOpenCameraWithUrlClick()
            else -> return super.onOptionsItemSelected(item)
        }
        // Only the three handled ids return true here; any other id is left to the superclass.
        return true
    }

    private fun showCameraUrlDialog() {
        MaterialDialog(requireContext()).show {
            // Validates the URL while typing and enables the positive button only for a valid one
            input(waitForPositiveButton = false) { dialog, text ->
                val inputField = dialog.getInputField()
                val isCameraUrlValid = URLUtil.isValidUrl(text.toString())

                // A null error clears the message once the text becomes a valid URL again.
                inputField.error = if (isCameraUrlValid) null else getString(R.string.camera_url_dialog_validation_error)
                dialog.setActionButtonEnabled(WhichButton.POSITIVE, isCameraUrlValid)
            }

            title(res = R.string.camera_url_dialog_title)
            negativeButton(res = R.string.camera_url_dialog_negative)
            // Starting with option 0 selected means a format is always chosen when the positive
            // button is pressed.
            listItemsSingleChoice(R.array.camera_url_dialog_video_format_options, initialSelection = 0)
            // Only whether option 0 is checked is read, so the first entry of the options array
            // must stay the format this flag describes.
            positiveButton(
                text = getString(R.string.camera_url_dialog_positive_button),
                click = {
                    val cameraUrl = getInputField().text.toString()
                    val isRtpFormatSelected = isItemChecked(0)

                    viewModel.onStreamUrlClick(cameraUrl, isRtpFormatSelected)
                }
            )
        }
    }

    /**
     * Switches between two fixed heights; assigning layoutParams back to the view makes the new
     * height take effect.
     */
    private fun updateToolbarHeight(isHeightWithTabs: Boolean) {
        with(binding.cameraListCollapsingToolbar) {
            with(layoutParams as AppBarLayout.LayoutParams) {
                height =
                    this@CameraListFragment.resources.getDimensionPixelOffset(if (isHeightWithTabs) R.dimen.collapsing_toolbar_height_with_tabs else R.dimen.collapsing_toolbar_height)
                layoutParams = this
            }
        }
    }

    /**
     * The adapter gets the new count and rebinds first; the span count and lookup are changed in a
     * posted block inside beginDelayedTransition so the regrid animates. Both span values are set
     * together so the lookup never answers for a different column count.
     */
    private fun updateColumnCount(numberOfColumns: Int) {
        adapter.setColumnCount(numberOfColumns)
        val gridLayoutManager = binding.stateContent.layoutManager as GridLayoutManager
        adapter.notifyDataSetChanged()
        binding.stateContent.post {
            TransitionManager.beginDelayedTransition(binding.stateContent)
            gridLayoutManager.spanCount = numberOfColumns
            gridLayoutManager.spanSizeLookup = createSpanSizeLookup(numberOfColumns)
        }
    }

    /**
     * Does nothing unless the grid uses a GridLayoutManager. With nothing laid out both positions
     * are RecyclerView.NO_POSITION (-1), and the adapter receives them unchanged.
     */
    private fun updateVisibleItems(isVisibleToUser: Boolean) {
        with(binding.stateContent.layoutManager) {
            if (this is GridLayoutManager) {
                adapter.setVisibleItems(
                    isVisibleToUser,
                    findFirstVisibleItemPosition(),
                    findLastVisibleItemPosition()
                )
            }
        }
    }

    private fun showPinCameraDialog() {
        val popupDialog = ActionDialogFragment.newInstance(
            ActionDialogFragment.Params(
                title = getString(R.string.camera_list_pin_camera_dialog_title),
                body = getString(R.string.camera_list_pin_camera_dialog_body),
                positiveButton = getString(R.string.camera_list_pin_camera_dialog_positive),
                negativeButton = getString(R.string.camera_list_pin_camera_dialog_negative),
                cancelable = true
            )
        )

        // The listener is set on each new dialog; after recreation onViewCreated sets it again on
        // the restored instance.
        popupDialog.setListener(dialogCallback)
        popupDialog.show(requireFragmentManager(), DIALOG_FRAGMENT_TAG)
    }

    override fun onRetryClicked() {
        viewModel.onListRefresh()
    }

    override fun onPause() {
        // Reported before super.onPause, so the view model sees the grid as hidden while the
        // fragment is still in its paused transition.
        viewModel.onVisibilityChanged(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Visibility is restored from userVisibleHint before onViewPaused is called.
        viewModel.onVisibilityChanged(userVisibleHint)
        viewModel.onViewPaused()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // Pushes the initial visibility, since setUserVisibleHint skipped the view model before
        // viewCreated was set.
        viewModel.onVisibilityChanged(userVisibleHint)

        // Only after recreation can a pin dialog already exist; the restored instance is given the
        // same listener again.
        if (savedInstanceState != null) {
            (fragmentManager?.findFragmentByTag(DIALOG_FRAGMENT_TAG) as? ActionDialogFragment)?.setListener(
                dialogCallback
            )
        }

        with(binding) {
            appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                viewModel.onScrollOffsetChanged(appBarHelper.calculate(appBarLayout.measuredHeight, verticalOffset))
                // Collapsed only when fully scrolled and the offset is nonzero: range 200 with
                // offset -200 counts as collapsed, while range 0 with offset 0 does not, even
                // though the absolute values match.
                viewModel.onCollapsedChanged(abs(verticalOffset) == appBarLayout.totalScrollRange && verticalOffset != 0)
            })

            with(cameraListToolbar) {
                inflateMenu(R.menu.menu_devices_list)
                // Logged-out users lose add and filter; the URL item is removed for every user.
                if (!viewModel.viewState.isLoggedIn()) {
                    menu.removeItem(R.id.action_add)
                    menu.removeItem(R.id.action_filter)
                }
                menu.removeItem(R.id.action_open_camera_with_url)
            }

            with(stateContent) {
                // Read up front so the first layout already uses the current count rather than
                // waiting for the observer in updateColumnCount.
                val currentColumnCount = viewModel.viewState.columnCount.value

                // The adapter learns the count before it is attached, so its first binding matches
                // the grid.
                this@CameraListFragment.adapter.setColumnCount(currentColumnCount)
                adapter = this@CameraListFragment.adapter

                layoutManager = GridLayoutManager(context, currentColumnCount).apply {
                    spanSizeLookup = createSpanSizeLookup(currentColumnCount)
                }
            }
        }

        with(viewModel.viewState) {
            if (isLoggedIn()) {
                // The filter observer is bound to the view lifecycle, so it is removed with the
                // view.
                filterIcon.observeNonNull(viewLifecycleOwner) { isActive ->
                    with(binding.cameraListToolbar) {
                        if (isActive) {
                            menu.findItem(R.id.action_filter).setIcon(R.drawable.ic_filter_active)
                        } else {
                            menu.findItem(R.id.action_filter).setIcon(R.drawable.ic_custom_filter)
                        }
                    }
                }
            }

            // Nullable observer, so a null list is passed straight to submitList.
            pagedList.observeNullable(viewLifecycleOwner, adapter::submitList)
            loadingState.observeNonNull(viewLifecycleOwner) { adapter.updateLoadingState(it) }
            columnCount.transform().observeNonNull(viewLifecycleOwner) { columnCount -> updateColumnCount(columnCount) }
            toolbarHeight.observeNonNull(viewLifecycleOwner) { updateToolbarHeight(it) }
            visibility.observeNonNull(viewLifecycleOwner) { updateVisibleItems(it) }
        }
        // Event handlers are registered last, after the grid and toolbar they act on are set up.
        observeEvents()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before onViewCreated the change is not forwarded; onViewCreated sends the current
        // userVisibleHint instead.
        if (viewCreated) {
            viewModel.onVisibilityChanged(isVisibleToUser)
        }
    }

}
