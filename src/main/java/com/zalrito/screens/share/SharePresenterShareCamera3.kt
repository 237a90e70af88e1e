package com.zalrito.screens.share

import rx.functions.Action2

/**
 * Ends the loading and empty states, then reloads the list after a share succeeds.
 */
internal class SharePresenterShareCamera3(presenter: SharePresenter) : Action2<IShareView, Any?> {
  private val presenter: SharePresenter = presenter

  override fun call(view: IShareView, result: Any?) {
    view.hideLoading()
    view.setEmptyState(false)
    SharePresenter.reloadData(presenter)
  }
}
