/*
 * Sets the invalid-input text as the email error; the second argument is ignored.
 */
package com.zalrito.screens.login

import com.zalrito.R

internal object ShowEmailInvalid : Function2<ILoginView, ILoginView, Unit> {
    override fun invoke(view: ILoginView, it: ILoginView) = view.showEmailError(R.string.password_reset_invalid_input)
}
