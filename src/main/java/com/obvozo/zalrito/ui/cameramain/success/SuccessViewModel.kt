/*
 * Emits the one-shot SuccessAction that SuccessFragment observes to trigger navigation.
 */
package com.obvozo.zalrito.ui.cameramain.success

import com.obvozo.mvvm.BaseViewModel

class SuccessViewModel(override val viewState: SuccessViewState) : BaseViewModel<SuccessViewState>() {

    fun sendNavigationAction() {
        sendEvent(SuccessAction)
    }

}
