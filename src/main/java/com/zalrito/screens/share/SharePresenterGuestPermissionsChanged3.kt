package com.zalrito.screens.share

import rx.functions.Action2

/**
 * Ends the empty state and reports the failed permission change.
 */
internal object SharePresenterGuestPermissionsChanged3 : Action2<IShareView, Throwable> {
  override fun call(view: IShareView, error: Throwable) {
    view.setEmptyState(false)
    view.showError(error)
  }
}
