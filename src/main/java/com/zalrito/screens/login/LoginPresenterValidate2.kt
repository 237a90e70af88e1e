package com.zalrito.screens.login

/**
 * Reports a login success to the view; the second argument is ignored.
 */
internal object LoginPresenterValidate2 : Function2<ILoginView, ILoginView, Unit> {
    override fun invoke(view: ILoginView, it: ILoginView) = view.onLoginSuccess()
}
