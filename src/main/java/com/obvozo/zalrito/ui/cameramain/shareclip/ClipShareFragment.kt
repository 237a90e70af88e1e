/*
 * Shows the clip sharing form: when the view is created it forces the soft keyboard open, focuses
 * the email field and subscribes to the view model's events, and when the view is destroyed it
 * hides the keyboard again. Events drive the screen: going back, showing an error message against
 * the layout, or moving to a success screen.
 */
package com.obvozo.zalrito.ui.cameramain.shareclip

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zalrito.R
import com.obvozo.zalrito.base.ui.BaseFragment
import com.obvozo.zalrito.databinding.FragmentClipShareBinding
import com.obvozo.zalrito.tools.helpers.NavigationHelper
import javax.inject.Inject

class ClipShareFragment : BaseFragment<ClipShareViewModel, ClipShareViewState, FragmentClipShareBinding>(), ClipShareView {

    @Inject
    override lateinit var viewModelFactory: ClipShareViewModelFactory

    @Inject
    lateinit var inputMethodManager: InputMethodManager

    override val layoutId: Int = R.layout.fragment_clip_share
    override val title: String = "Clip sharing"

    private fun observeEvents() {
        observeEvent(NavigateBackEvent::class) {
            NavigationHelper.navigateBack(this@ClipShareFragment)
        }

        observeEvent(ShareErrorEvent::class) {
            NavigationHelper.showMessage(this@ClipShareFragment, it.message, view = binding.clipShareLayout)
        }

        // The success destination gets a title, a subtitle formatted with the shared email, a
        // button label and a success icon.
        observeEvent(ShareSuccessEvent::class) {
            NavigationHelper.navigate(
                this@ClipShareFragment,
                ClipShareFragmentDirections.clipShareSuccess(
                    getString(R.string.clips_shared_success_message),
                    getString(R.string.clips_share_success_subtitle, it.email),
                    getString(R.string.clips_share_success_access_button),
                    R.drawable.ic_success
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        binding.clipShareEmailInput.requestFocus()
        observeEvents()
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView, while view is still set, so its window token can
        // be passed.
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
        super.onDestroyView()
    }
}
