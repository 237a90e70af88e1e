/*
 * Drives the camera list screen by turning user actions into events. It hands list reloads,
 * pausing and release to the CameraListFragment held in viewState.listView, which is cast and
 * null-checked on each use, so these calls do nothing while it is unset. Pinning takes two steps:
 * onCameraSelectedForPin stores the camera and sends PinCameraEvent, and onPinCameraClick consumes
 * and clears that stored camera. Each camera in viewState.cameras carries two disposables, which
 * are disposed on every visibility change, on pause and before the superclass i0 runs.
 */
package com.obvozo.zalrito.ui.main.cameralist

import com.obvozo.zalrito.data.model.response.Camera
import com.obvozo.zalrito.data.ui.CameraType
import com.obvozo.zalrito.domain.filter.CameraFilterObservable
import com.obvozo.zalrito.domain.pinned.SetPinnedCameraCompletable
import com.obvozo.zalrito.storage.persistence.Persistence
import com.obvozo.zalrito.tools.analytics.AnalyticsHelper
import com.obvozo.zalrito.ui.main.cameralist.paging.CameraListFragment
import com.obvozo.interactors.BaseRxViewModel

class CameraListViewModel(
    override val viewState: CameraListState,
    private val isCameraFilterActiveObservabler: CameraFilterObservable,
    private val setPinnedCameraCompletabler: SetPinnedCameraCompletable,
    private val analyticsHelper: AnalyticsHelper,
    private val persistence: Persistence,
) : BaseRxViewModel<CameraListState>() {

    override fun q0() {
        // Every filter emission refreshes the list first, then mirrors the emitted value into the
        // filter icon state.
        Q(isCameraFilterActiveObservabler) {
            triggerListRefresh()
            viewState.filterIcon.n(it)
        }
    }

    fun onConnectCameraClick() {
        // Only a false result for "can_connect_camera" sends PremiumEvent; any other result opens
        // device adding.
        if (persistence.getBoolean("can_connect_camera", true)) {
            sendEvent(AddDeviceEvent)
        } else {
            sendEvent(PremiumEvent)
        }
    }

    fun onColumnCountChanged(columns: Int) {
        // The columnCount update is skipped when the count is unchanged, for example 2 followed by
        // 2, but trackLayoutChange still runs on every call, so repeated counts are tracked too.
        if (viewState.columnCount.e() != columns) {
            viewState.columnCount.n(columns)
        }
        trackLayoutChange(columns)
    }

    fun onAddCameraClick() {
        sendEvent(OpenAddCameraEvent)
    }

    fun onCameraMenuClick(camera: Camera) {
        sendEvent(CameraSettingsEvent(camera))
    }

    fun onCameraClick(camera: Camera) {
        sendEvent(CameraDetailsEvent(camera))
    }

    fun onStreamUrlClick(url: String, isHlsStream: Boolean) {
        sendEvent(OpenCameraUrlEvent(url, isHlsStream))
    }

    fun onFilterClick() {
        sendEvent(OpenFilterEvent)
    }

    fun onCameraSelectedForPin(camera: Camera) {
        // The camera stays stored until onPinCameraClick uses it; a second selection before
        // confirming replaces the first.
        viewState.selectedCamera = camera
        sendEvent(PinCameraEvent)
    }

    fun onPinCameraClick() {
        // When no camera is stored, nothing is pinned or tracked, so a confirmation that arrives
        // after clearing is ignored.
        viewState.selectedCamera?.let {
            setPinnedCameraCompletabler.execute(it)
            t0(setPinnedCameraCompletabler) {}
            // The selection is cleared right after pinning, so a repeated click cannot pin the
            // same camera again.
            viewState.selectedCamera = null
            analyticsHelper.track("camera_pinned")
        }
    }

    fun onCameraTypeClick() {
        sendEvent(CameraFilterEvent(viewState.cameraType))
    }

    fun onFilterChanged() {
        // Filter changes refresh the list for every camera type except PUBLIC.
        if (viewState.cameraType != CameraType.PUBLIC) {
            triggerListRefresh()
        }
    }

    fun onListRefresh() {
        triggerListRefresh()
    }

    fun onVisibilityChanged(isVisibleToUser: Boolean) {
        // Subscriptions are dropped on both showing and hiding.
        disposeCameraSubscriptions()
        viewState.visible.n(isVisibleToUser)
    }

    fun onViewPaused() {
        disposeCameraSubscriptions()
        (viewState.listView.e() as CameraListFragment?)?.pauseUpdates()
    }

    fun onCollapsedChanged(collapsed: Boolean) {
        viewState.collapsed.n(collapsed)
    }

    fun onScrollOffsetChanged(offset: Float) {
        viewState.scrollOffset.n(offset)
    }

    override fun i0() {
        (viewState.listView.e() as CameraListFragment?)?.release()
        // The list fragment is released and the camera subscriptions disposed before the
        // superclass version runs.
        disposeCameraSubscriptions()
        super.i0()
    }

    private fun disposeCameraSubscriptions() {
        // A null camera list leaves nothing to dispose; otherwise both disposables of each camera
        // are disposed.
        viewState.cameras.e()?.forEach {
            it.primaryDisposable.dispose()
            it.secondaryDisposable.dispose()
        }
    }

    private fun trackLayoutChange(columnCount: Int) {
        // Exactly one column counts as the list layout; any other count, for example 2 or 3, is
        // tracked as grid.
        if (columnCount == 1) {
            analyticsHelper.track("camera_list_layout_list")
        } else {
            analyticsHelper.track("camera_list_layout_grid")
        }
    }

    /**
     * When viewState.listView holds no fragment, the refresh is skipped without error.
     */
    private fun triggerListRefresh() {
        (viewState.listView.e() as CameraListFragment?)?.refresh()
    }
}
