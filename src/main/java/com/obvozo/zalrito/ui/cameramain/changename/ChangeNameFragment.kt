/*
 * Runs the camera rename screen. When the view is created it forces the soft keyboard open,
 * focuses the name input and subscribes to the view model's events. When the view is destroyed it
 * hides the keyboard again. A close event navigates back. An error event shows its message in the
 * screen's container. A success event opens a success screen whose title, subtitle and button text
 * come from string resources.
 */
package com.obvozo.zalrito.ui.cameramain.changename

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zalrito.R
import com.obvozo.zalrito.base.fragment.BaseFragment
import com.obvozo.zalrito.databinding.ChangeNameBinding
import com.obvozo.zalrito.tools.navigation.NavigationHelper
import javax.inject.Inject

class ChangeNameFragment : BaseFragment<ChangeNameViewModel, ChangeNameViewState, ChangeNameBinding>(), ChangeNameView {

    @Inject
    override lateinit var viewModelFactory: ChangeNameViewModelFactory

    @Inject
    lateinit var inputMethodManager: InputMethodManager

    override val toolbarTitle: String
        get() = "Change camera name"

    override val layoutResId: Int
        get() = R.layout.fragment_change_name

    private fun observeEvents() {
        observeEvent(ChangeNameCloseEvent::class) {
            NavigationHelper.navigateBack(this)
        }

        observeEvent(ChangeNameErrorEvent::class) {
            NavigationHelper.showMessage(this, it.message, 0, binding.changeNameContainer)
        }

        observeEvent(ChangeNameSuccessEvent::class) {
            // The subtitle resource is formatted with the name carried by the success event.
            val direction = ChangeNameFragmentDirections.actionToSuccess(
                    getString(R.string.change_name_success_title),
                    getString(R.string.change_name_success_subtitle, it.name),
                    getString(R.string.change_name_success_button),
                    R.drawable.ic_success
            )
            NavigationHelper.navigate(this, direction)
        }
    }

    override fun onDestroyView() {
        // Closes the keyboard that onViewCreated forced open, using the window token of the view
        // being torn down.
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        binding.changeNameInput.requestFocus()
        observeEvents()
    }
}
