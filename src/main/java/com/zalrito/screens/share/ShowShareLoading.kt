/*
 * Turns on the loading state before a guest invite request.
 */
package com.zalrito.screens.share

internal object ShowShareLoading : Function2<IShareView, IShareView, Unit> {
  override fun invoke(view: IShareView, other: IShareView) {
    view.showLoading(true)
  }
}
