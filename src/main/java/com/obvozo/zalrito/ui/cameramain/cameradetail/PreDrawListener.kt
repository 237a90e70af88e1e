/*
 * Reports the player frame's laid-out size to the view model on the first pre-draw pass, then
 * unregisters itself so it runs once.
 */
package com.obvozo.zalrito.ui.cameramain.cameradetail

import android.view.View
import android.view.ViewTreeObserver

class PreDrawListener(private val view: View,
                      private val observer: ViewTreeObserver,
                      private val fragment: CameraDetailFragment): ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        fragment.binding.playerFrame.let {
            fragment.viewModel.setPlayerSize(it.width, it.height)
        }

        // The saved observer may be dead by now; in that case the view's current observer is used.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(this)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(this)
        }
        return true
    }
}
