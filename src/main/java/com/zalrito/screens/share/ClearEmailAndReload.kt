package com.zalrito.screens.share

import rx.functions.Action2

/**
 * Clears the email field and ends the loading, then reloads the list after a share succeeds.
 */
internal class ClearEmailAndReload(presenter: SharePresenter) : Action2<IShareView, Any?> {
  private val presenter: SharePresenter = presenter

  override fun call(view: IShareView, result: Any?) {
    view.clearEmail()
    view.showLoading(false)
    // The list reloads after the form is reset, so the field is already empty while it refreshes.
    SharePresenter.reloadData(presenter)
  }
}
