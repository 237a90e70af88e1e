package com.zalrito.screens.share

import rx.functions.Action2

/**
 * Ends the loading and reports the failed share.
 */
internal object ShowShareError : Action2<IShareView, Throwable> {
  override fun call(view: IShareView, error: Throwable) {
    view.showLoading(false)
    // Loading ends on failure as well, so the spinner does not keep running.
    view.showError(error)
  }
}
