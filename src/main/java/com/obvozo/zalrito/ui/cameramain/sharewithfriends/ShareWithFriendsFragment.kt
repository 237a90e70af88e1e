/*
 * Shows the form for sharing a camera with a friend by email. The keyboard is opened with focus on
 * the message field when the view is created, and hidden again when the view is destroyed. Events
 * from ShareWithFriendsViewModel drive the UI. DismissEvent navigates back, ErrorMessage shows a
 * message anchored to the container, and ShareSuccessMessage opens a ShareSuccessDialog that names
 * the recipient's email.
 */
package com.obvozo.zalrito.ui.cameramain.sharewithfriends

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zalrito.R
import com.obvozo.zalrito.core.base.BaseFragment
import com.obvozo.zalrito.databinding.FragmentShareWithFriendsBinding
import com.obvozo.zalrito.tools.extensions.navigateBack
import com.obvozo.zalrito.tools.extensions.showDialog
import com.obvozo.zalrito.tools.extensions.showMessage
import javax.inject.Inject

class ShareWithFriendsFragment : BaseFragment<
        ShareWithFriendsViewModel,
        ShareWithFriendsViewState,
        FragmentShareWithFriendsBinding>(), NotificationDetailViewState {

    @Inject
    override lateinit var viewModelFactory: ViewModelFactory
    /**
     * This is injected alongside the view model factory and is used in both onViewCreated and
     * onDestroyView.
     */
    @Inject lateinit var inputMethodManager: InputMethodManager

    override val layoutId: Int = R.layout.fragment_share_with_friends

    override val title: String
        get() = "Share with friends"

    override fun onDestroyView() {
        // The keyboard is hidden before super.onDestroyView, while view and its windowToken can
        // still be reached through the safe call.
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keyboard is forced open before focus moves to messageInput, so the user can type at
        // once.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        binding.messageInput.requestFocus()

        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        observeEvent(DismissEvent::class) {
            navigateBack()
        }
        observeEvent(ErrorMessage::class) {
            // Anchoring to binding.container places the message relative to that view.
            showMessage(it.message, anchorView = binding.container)
        }
        observeEvent(ShareSuccessMessage::class) {
            // The recipient email from the event is the format argument of share_success_subtitle.
            showDialog(ShareSuccessDialog.create(
                    getString(R.string.share_success_title),
                    getString(R.string.share_success_subtitle, it.email),
                    getString(R.string.share_with_success_access_button),
                    R.drawable.ic_success))
        }
    }
}
