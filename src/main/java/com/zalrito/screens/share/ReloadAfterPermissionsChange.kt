package com.zalrito.screens.share

import rx.functions.Action2

/**
 * Ends the loading and reloads the list once the permission change succeeds.
 */
internal class ReloadAfterPermissionsChange(presenter: SharePresenter) : Action2<IShareView, Any?> {
  private val presenter: SharePresenter = presenter

  override fun call(view: IShareView, result: Any?) {
    view.showLoading(false)
    // Reloads the whole list rather than changing the one guest in place.
    SharePresenter.reloadData(presenter)
  }
}
