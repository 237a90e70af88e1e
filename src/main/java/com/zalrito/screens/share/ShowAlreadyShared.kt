/*
 * Shows the already-shared error on the email field and ignores the second argument.
 */
package com.zalrito.screens.share

import com.zalrito.R

internal object ShowAlreadyShared : Function2<IShareView, IShareView, Unit> {
  override fun invoke(view: IShareView, other: IShareView) {
    view.showEmailError(R.string.shared_already_user)
  }
}
