package com.zalrito.screens.login

/**
 * Reports a login failure to the view; the second argument is ignored.
 */
internal object LoginPresenterRegisterClicked1 : Function2<ILoginView, ILoginView, Unit> {
    override fun invoke(view: ILoginView, view2: ILoginView) = view.onLoginFailure()
}
