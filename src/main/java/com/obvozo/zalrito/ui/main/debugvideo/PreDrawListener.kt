package com.obvozo.zalrito.ui.main.debugvideo

import android.view.View
import android.view.ViewTreeObserver

// Hands the measured layout size to the view model once, then unregisters itself.
class PreDrawListener(
        private val view: View,
        private val observer: ViewTreeObserver,
        private val fragment: DebugVideoFragment
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        fragment.viewModel.updateSize(view.width, view.height)
        // The stored observer may have been replaced since registration; the view's current one is
        // used then, as removing from a dead observer fails.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(this)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(this)
        }
        // Returning true lets this first frame draw instead of cancelling it.
        return true
    }

}
