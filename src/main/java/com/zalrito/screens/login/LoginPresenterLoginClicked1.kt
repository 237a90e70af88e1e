package com.zalrito.screens.login

/**
 * Shows the view's generic error; the second argument is ignored.
 */
internal object LoginPresenterLoginClicked1 : Function2<ILoginView, ILoginView, Unit> {
    override fun invoke(view: ILoginView, view2: ILoginView) = view.showError()
}
