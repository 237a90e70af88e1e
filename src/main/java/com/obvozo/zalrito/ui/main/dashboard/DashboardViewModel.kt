/*
 * Drives the dashboard screen: it loads user info, group snapshot URLs and arming settings through
 * injected use-case objects, follows the pinned camera, and passes the results into fields of
 * DashboardViewState. User actions become navigation or filter events through sendEvent, and most
 * device-add and support actions also log an analytics event. A full reload clears the error and
 * sets the refreshing flag before the three loads, then subscribes to the pinned camera. onRefresh
 * and arming events on RxBus rerun only the three loads. Each camera item in viewState.cameras
 * holds two disposables, which are disposed before the list is replaced, on visibility changes, on
 * unpin and in i0.
 */
package com.obvozo.zalrito.ui.main.dashboard

import com.zalrito.R
import com.obvozo.zalrito.data.model.response.Camera
import com.obvozo.zalrito.data.ui.CameraType
import com.obvozo.zalrito.domain.pinned.GetPinnedCameraObservabler
import com.obvozo.zalrito.domain.pinned.IsPinnedCameraActiveObservabler
import com.obvozo.zalrito.domain.pinned.RemovePinnedCamera
import com.obvozo.zalrito.domain.rts.GetRtsSettingsSingler
import com.obvozo.zalrito.domain.rts.SetCamerasArmedCompletabler
import com.obvozo.zalrito.domain.snapshot.GetGroupSnapshotSingler
import com.obvozo.zalrito.domain.user.GetCurrentUserInfoSingler
import com.obvozo.zalrito.tools.analytics.AnalyticsHelper
import com.obvozo.zalrito.tools.rxbus.ArmingEvent
import com.obvozo.zalrito.tools.rxbus.RxBus
import com.obvozo.interactors.BaseRxViewModel
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Dashboard view model.
 */
class DashboardViewModel(
    override val viewState: DashboardViewState,
    private val getCurrentUserInfoSingler: GetCurrentUserInfoSingler,
    private val getGroupSnapshotSingler: GetGroupSnapshotSingler,
    private val removePinnedCamera: RemovePinnedCamera,
    private val getPinnedCameraObservabler: GetPinnedCameraObservabler,
    private val isPinnedCameraActiveObservabler: IsPinnedCameraActiveObservabler,
    private val setCamerasArmedCompletabler: SetCamerasArmedCompletabler,
    private val getRtsSettingsSingler: GetRtsSettingsSingler,
    private val analyticsHelper: AnalyticsHelper,
    private val rxBus: RxBus

) : BaseRxViewModel<DashboardViewState>() {

    override fun q0() {
        reloadDashboard()
        // isPinnedActive receives each value emitted by the pinned-active use case, kept apart
        // from the full reload started just above.
        isPinnedCameraActiveObservabler.Q { viewState.isPinnedActive.n(it) }
        // Reload the dashboard whenever an arming event is published on the bus
        rxBus.bus
            .ofType(ArmingEvent::class.java)
            .filter { true }
            .v0 { onRefresh() }
    }

    /**
     * Camera item subscriptions are disposed before the base class teardown runs.
     */
    override fun i0() {
        disposeCameraItems()
        super.i0()
    }

    /**
     * The current items' subscriptions are disposed on every visibility change, whether the screen
     * is being shown or hidden.
     */
    fun setVisibleToUser(isVisibleToUser: Boolean) {
        disposeCameraItems()
        viewState.isVisibleToUser.n(isVisibleToUser)
    }

    fun onCameraClicked(camera: Camera) {
        sendEvent(OpenCameraDetail(camera))
    }

    fun onCameraSettingsClicked(camera: Camera) {
        sendEvent(OpenCameraSettings(camera))
    }

    fun onSearchCamera(cameraName: String) {
        sendEvent(SearchCamera(cameraName))
    }

    /**
     * Item subscriptions are disposed before the list is emptied so none outlive their item. The
     * removal request is then started with an empty success callback.
     */
    fun onUnpinCamera() {
        disposeCameraItems()
        viewState.cameras.n(listOf())
        removePinnedCamera.t0 {}
        analyticsHelper.logEvent("camera_unpinned")
    }

    fun onConnectDeviceClicked() {
        sendEvent(OpenConnectScreen(R.string.dashboard_connect_device, "/connect/"))
    }

    fun onMyCamerasClicked() {
        sendEvent(FilterCameras(CameraType.MY))
    }

    fun onSharedCamerasClicked() {
        sendEvent(FilterCameras(CameraType.SHARED))
    }

    fun onPublicCamerasClicked() {
        sendEvent(FilterCameras(CameraType.PUBLIC))
    }

    fun onAddAngelBox() {
        sendEvent(OpenConnectScreen(R.string.dashboard_angel_box, "/connect/angelbox/"))
        analyticsHelper.logEvent("device_add_angelbox")
    }

    fun onAddZalriToReady() {
        sendEvent(OpenConnectScreen(R.string.dashboard_angel_cam_ready, "/connect/zalrito-ready-device/"))
        analyticsHelper.logEvent("device_add_zalrito_ready")
    }

    fun onAddDiyAngelBox() {
        sendEvent(OpenConnectScreen(R.string.dashboard_diy_angel_box, "/connect/diy-angelbox/"))
        analyticsHelper.logEvent("device_add_diy_angelbox")
    }

    fun onAddRegularCamera() {
        sendEvent(OpenConnectScreen(R.string.dashboard_regular_camera, "/connect/regular/"))
        analyticsHelper.logEvent("device_add_regular_ip")
    }

    fun onAddDvrNvr() {
        sendEvent(OpenConnectScreen(R.string.dashboard_dvr_nvr, "/connect/dvr-nvr"))
        analyticsHelper.logEvent("device_add_dvr_nvr")
    }

    fun onAddDoorbell() {
        sendEvent(OpenConnectScreen(R.string.dashboard_doorbell, "/connect/doorbell"))
        analyticsHelper.logEvent("device_add_doorbel")
    }

    /**
     * Reruns the three loads without clearing the error, setting the refreshing flag or
     * resubscribing to the pinned camera.
     */
    fun onRefresh() {
        loadDashboard()
    }

    /**
     * Unlike onRefresh, this hands back the pinned-camera subscription's Disposable so the caller
     * can cancel it.
     */
    fun refreshDashboard(): Disposable {
        return reloadDashboard()
    }

    fun onSupportClicked() {
        sendEvent(OpenExternalUrl(R.string.dashboard_upsell_assistance, "https://www.company.example/support"))
        analyticsHelper.logEvent("support_web_clicked_dashboard")
    }

    /**
     * Starts the snapshot, user info and RTS requests in that order. Only the RTS settings
     * Disposable is returned.
     */
    private fun loadDashboard(): Disposable {
        loadGroupSnapshot()
        loadCurrentUserInfo()
        return loadRtsSettings()
    }

    /**
     * The error is cleared and the refreshing flag set before loading; the flag is reset when the
     * user info request succeeds or fails.
     */
    private fun reloadDashboard(): Disposable {
        sendEvent(ClearError)
        viewState.isRefreshing.n(true)

        loadDashboard()

        return observePinnedCamera()
    }

    /**
     * Each emitted pinned camera replaces the list with a single-item list, after the previous
     * items' subscriptions are disposed. Errors are only logged at debug level, so the list keeps
     * its last value.
     */
    private fun observePinnedCamera(): Disposable {
        return getPinnedCameraObservabler
            .j(
                {
                    disposeCameraItems()
                    viewState.cameras.n(listOf(it))
                },
                {
                    Timber.d(it)
                }
            )
    }

    private fun loadRtsSettings(): Disposable {
        viewState.isRtsLoading.l(true)
        // init() runs on the settings use case before the subscription is made.
        getRtsSettingsSingler.init()
        return getRtsSettingsSingler
            .c0(
                {
                    // On success, isArmed follows the fetched setting. On failure, the error flag
                    // is raised and isArmed is left unchanged.
                    viewState.isArmed.n(it.isArmed)
                    viewState.isRtsLoading.n(false)
                },
                {
                    viewState.isRtsLoading.n(false)
                    viewState.isErrorVisible.n(true)
                }
            )
    }

    private fun loadGroupSnapshot(): Disposable {
        viewState.isSnapshotLoading.l(true)
        return getGroupSnapshotSingler
            .c0(
                {
                    viewState.isSnapshotLoading.n(false)
                    // Each snapshot URL is passed on only when non-null, so a missing URL leaves
                    // the earlier value in place.
                    it.myCameraSnapshotUrl?.let { url ->
                        viewState.myCameraSnapshotUrl.n(url)
                    }
                    it.sharedWithMeSnapshotUrl?.let { url ->
                        viewState.sharedSnapshotUrl.n(url)
                    }
                },
                {
                    // A snapshot failure is logged and the loading flag cleared, but no error is
                    // shown to the user.
                    Timber.d(it)
                    viewState.isSnapshotLoading.l(false)
                }
            )
    }

    private fun loadCurrentUserInfo(): Disposable {
        // The error flag is cleared here before user info loads, while the RTS request starts only
        // after this call.
        viewState.isErrorVisible.l(false)
        viewState.isUserInfoLoading.l(true)
        return getCurrentUserInfoSingler
            .c0(
                {
                    viewState.isRefreshing.n(false)
                    viewState.isUserInfoLoading.n(false)
                    // A non-null first name gets a leading space, so "Ana" becomes " Ana". A null
                    // name gives an empty string.
                    viewState.userName.n(it.firstName?.let { name -> " $name" } ?: "")
                    viewState.myCameras.n(it.myCameras)
                    viewState.sharedCameras.n(it.sharedCameras)
                    viewState.camerasIShared.n(it.camerasIShared)
                    viewState.isLiveViewAvailable.n(it.availableFeatures.liveView)
                    viewState.isConnectCameraAvailable.n(it.availableFeatures.canConnectCamera)
                    // Both outcomes call disposeSnapshotJob, which does nothing when pollingJob is
                    // null.
                    disposeSnapshotJob()
                },
                {
                    viewState.isRefreshing.n(false)
                    viewState.isUserInfoLoading.n(false)
                    viewState.error.n(it)
                    viewState.isErrorVisible.n(true)
                    // On failure, live view and connecting a camera are both reported as
                    // unavailable.
                    viewState.isLiveViewAvailable.n(false)
                    viewState.isConnectCameraAvailable.n(false)
                    disposeSnapshotJob()
                }
            )
    }

    private fun showLoadError(throwable: Throwable) {
        sendEvent(ShowErrorMessage(R.string.error_general_title))
    }

    fun armCameras() {
        // isArmed takes the target state before the request starts. The success callback is empty,
        // and the error callback shows the general error message and puts isArmed back to false.
        viewState.isArmed.n(true)
        setCamerasArmedCompletabler.setArmed(true)
        setCamerasArmedCompletabler.h(
            {},
            {
                showLoadError(it)
                viewState.isArmed.n(false)
            }
        )
    }

    fun disarmCameras() {
        // This mirrors armCameras: isArmed goes to false at once and returns to true if the
        // request fails.
        viewState.isArmed.n(false)
        setCamerasArmedCompletabler.setArmed(false)
        setCamerasArmedCompletabler.h(
            {},
            {
                showLoadError(it)
                viewState.isArmed.n(true)
            }
        )
    }

    private fun disposeSnapshotJob() = viewState.pollingJob?.c()

    /**
     * Disposes both subscriptions of every item currently in the cameras list but leaves the list
     * itself untouched, so callers replace it afterwards.
     */
    private fun disposeCameraItems() {
        viewState.cameras.e().forEach {
            it.primaryDisposable.dispose()
            it.secondaryDisposable.dispose()
        }
    }
}
