/*
 * Shows the success screen and navigates when its view model emits SuccessAction; observation
 * starts in onViewCreated, after super.onViewCreated has run.
 */
package com.obvozo.zalrito.ui.cameramain.success

import android.os.Bundle
import android.view.View
import com.zalrito.R
import com.obvozo.zalrito.core.base.BaseFragment
import com.obvozo.zalrito.databinding.FragmentSuccessBinding
import com.obvozo.zalrito.tools.extensions.navigate

class SuccessFragment : BaseFragment<SuccessViewModel, SuccessViewState, FragmentSuccessBinding>(),
    FragmentContract {

    override val layoutId = R.layout.fragment_success

    override val title = "Success"

    /**
     * Declared lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var viewModelFactory: ViewModelFactory

    private fun observeNavigation() {
        observe(SuccessAction::class) {
            navigate()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeNavigation()
    }

}
