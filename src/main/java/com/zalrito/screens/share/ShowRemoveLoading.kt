/*
 * Turns on the loading state before a share removal request.
 */
package com.zalrito.screens.share

internal object ShowRemoveLoading : Function2<IShareView, IShareView, Unit> {
  override fun invoke(view: IShareView, other: IShareView) {
    view.showLoading(true)
  }
}
