/*
 * Shows camera settings with a list of upsell offers and turns view model events into navigation,
 * messages and web views. The fragment itself is the upsell click listener and forwards each
 * tapped item to the view model, which picks the page to open and logs analytics. Upsell items
 * flow from the view state into the injected adapter each time the observed value changes.
 */
package com.obvozo.zalrito.ui.cameramain.settings

import android.os.Bundle
import android.view.View
import com.zalrito.R
import com.obvozo.zalrito.base.ui.BaseFragment
import com.obvozo.zalrito.data.model.ui.UpSellItem
import com.obvozo.zalrito.data.ui.WebViewTheme
import com.obvozo.zalrito.databinding.FragmentSettingsBinding
import com.obvozo.zalrito.tools.extensions.navigateTo
import com.obvozo.zalrito.tools.extensions.navigateUp
import com.obvozo.zalrito.tools.extensions.showMessage
import com.obvozo.zalrito.ui.common.upsell.UpSellAdapter
import com.obvozo.zalrito.ui.common.upsell.UpSellListItemDecoration
import com.obvozo.zalrito.ui.common.upsell.UpSellListener
import com.obvozo.mvvm.livedata.observeValue
import javax.inject.Inject

class SettingsFragment : BaseFragment<SettingsViewModel, SettingsViewState, FragmentSettingsBinding>(), SettingsView, UpSellListener {

    override val title: String = "Camera Detail - Settings"

    override val layoutRes: Int = R.layout.fragment_settings

    @Inject
    override lateinit var viewModelFactory: SettingsViewModelFactory

    /**
     * Injected through the setter, so it must be set before onViewCreated, which attaches it to
     * the recycler.
     */
    lateinit var upSellAdapter: UpSellAdapter
        @Inject set

    lateinit var upSellListItemDecoration: UpSellListItemDecoration
        @Inject set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both injected objects are attached on every view creation, since the recycler belongs to
        // the newly inflated view.
        binding.settingsUpSellRecycler.addItemDecoration(upSellListItemDecoration)
        binding.settingsUpSellRecycler.adapter = upSellAdapter

        bindObservers()
    }

    override fun onUpSellClicked(item: UpSellItem) {
        viewModel.onUpSellClicked(item)
    }

    private fun bindObservers() {

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and is not
        // doubled when the view is recreated.
        viewModel.viewState.upSells.observeValue(viewLifecycleOwner) {
            upSellAdapter.setItems(it)
        }

        observe(NavigateUp::class) {
            navigateUp()
        }

        observe(OpenShareAccess::class) {
            navigateTo(SettingsFragmentDirections.navigateToShareAccess(it.camera))
        }

        observe(OpenChangeName::class) {
            navigateTo(SettingsFragmentDirections.navigateToChangeName(it.camera))
        }

        observe(ShowError::class) {
            showMessage(it.message)
        }

        observe(OpenWebView::class) {
            navigateTo(
                SettingsFragmentDirections.navigateToWebView(
                    it.title,
                    it.url,
                    WebViewTheme.LIGHT
                )
            )
        }
    }
}
