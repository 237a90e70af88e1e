/*
 * Backs the device-add screen: each click callback from the DeviceAddView interface goes straight
 * to the view model, which answers with events instead of navigating itself. The event observers
 * registered in observeEvents turn those events into navigation. Both web page events build the
 * same light-themed web view destination from a string resource title and a URL, and only the
 * titled variant adds the USER_AUTHORIZATION destination type. A back event leaves the screen.
 */
package com.obvozo.zalrito.ui.main.adddevice

import android.os.Bundle
import android.view.View
import com.zalrito.R
import com.obvozo.zalrito.core.base.BaseFragment
import com.obvozo.zalrito.data.model.ui.WebViewDestinationType
import com.obvozo.zalrito.data.ui.WebViewTheme
import com.obvozo.zalrito.databinding.FragmentDeviceAddBinding
import com.obvozo.zalrito.tools.navigation.goBack
import com.obvozo.zalrito.tools.navigation.navigate

class DeviceAddFragment : BaseFragment<DeviceAddViewModel, DeviceAddViewState, FragmentDeviceAddBinding>(), DeviceAddView {

    override lateinit var viewModelFactory: DeviceAddViewModelFactory
    override val layoutRes = R.layout.fragment_device_add
    override val title = "Device add"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered here, after the base setup has run, so events are handled only
        // once the view exists.
        observeEvents()
    }

    override fun onDoorbellClick() = viewModel.onDoorbellClick()
    override fun onDvrNvrClick() = viewModel.onDvrNvrClick()
    override fun onRegularIpClick() = viewModel.onRegularIpClick()
    override fun onAngelBoxClick() = viewModel.onAngelBoxClick()
    override fun onDiyAngelBoxClick() = viewModel.onDiyAngelBoxClick()
    override fun onZalriToReadyClick() = viewModel.onZalriToReadyClick()

    private fun observeEvents() {
        // The title comes from the event as a string resource ID and is resolved here, since the
        // view model holds no resources.
        observeEvent(OpenTitledWebPageEvent::class) {
            navigate(
                DeviceAddFragmentDirections.create(resources.getString(it.titleRes), it.url, WebViewTheme.LIGHT)
                    .withDestinationType(WebViewDestinationType.USER_AUTHORIZATION)
            )
        }
        // Same destination as above but without USER_AUTHORIZATION, so support links open as a
        // plain page.
        observeEvent(OpenUrlEvent::class) {
            navigate(
                DeviceAddFragmentDirections.create(resources.getString(it.titleRes), it.url, WebViewTheme.LIGHT)
            )
        }
        observeEvent(GoBackEvent::class) { goBack() }
    }
}
