/*
 * Maps each device-add option to a web page event that carries a title string resource and a
 * connect path, then records an analytics key for that option. Every option handler sends its
 * event before it tracks. onConnectionDone only sends a back event, and onSupportClick uses
 * OpenUrlEvent with an absolute URL, so the fragment opens it without the authorization
 * destination type.
 */
package com.obvozo.zalrito.ui.main.adddevice

import com.zalrito.R
import com.obvozo.zalrito.tools.analytics.AnalyticsHelper
import com.obvozo.mvvm.BaseViewModel

class DeviceAddViewModel(
    override val viewState: DeviceAddViewState,
    private val analyticsHelper: AnalyticsHelper
) : BaseViewModel<DeviceAddViewState>() {

    fun onDoorbellClick() {
        // Option paths are relative, such as "/connect/doorbell", unlike the absolute URL that
        // onSupportClick sends.
        sendEvent(OpenTitledWebPageEvent(R.string.dashboard_doorbell, "/connect/doorbell"))
        analyticsHelper.track("device_add_doorbel")
    }

    fun onDvrNvrClick() {
        sendEvent(OpenTitledWebPageEvent(R.string.dashboard_dvr_nvr, "/connect/dvr-nvr"))
        analyticsHelper.track("device_add_dvr_nvr")
    }

    fun onRegularIpClick() {
        sendEvent(OpenTitledWebPageEvent(R.string.dashboard_regular_camera, "/connect/regular/"))
        analyticsHelper.track("device_add_regular_ip")
    }

    fun onAngelBoxClick() {
        sendEvent(OpenTitledWebPageEvent(R.string.dashboard_angel_box, "/connect/angelbox/"))
        analyticsHelper.track("device_add_angelbox")
    }

    fun onDiyAngelBoxClick() {
        sendEvent(OpenTitledWebPageEvent(R.string.dashboard_diy_angel_box, "/connect/diy-angelbox/"))
        analyticsHelper.track("device_add_diy_angelbox")
    }

    fun onZalriToReadyClick() {
        sendEvent(OpenTitledWebPageEvent(R.string.dashboard_angel_cam_ready, "/connect/zalrito-ready-device/"))
        analyticsHelper.track("device_add_zalrito_ready")
    }

    /**
     * Sends GoBackEvent with no tracking, and the fragment responds by calling goBack.
     */
    fun onConnectionDone() {
        sendEvent(GoBackEvent)
    }

    fun onSupportClick() {
        // This is the only handler here that sends OpenUrlEvent rather than
        // OpenTitledWebPageEvent.
        sendEvent(OpenUrlEvent(R.string.dashboard_upsell_assistance, "https://www.videohub.example/support"))
        analyticsHelper.track("support_web_clicked_device_add")
    }
}
