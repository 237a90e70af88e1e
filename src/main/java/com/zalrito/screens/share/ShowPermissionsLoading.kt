/*
 * Turns on the loading state before a permission change request.
 */
package com.zalrito.screens.share

internal object ShowPermissionsLoading : Function2<IShareView, IShareView, Unit> {
  override fun invoke(view: IShareView, other: IShareView) {
    view.showLoading(true)
  }
}
