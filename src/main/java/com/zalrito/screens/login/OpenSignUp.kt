package com.zalrito.screens.login

/**
 * Opens the sign-up page; the second argument is ignored.
 */
internal object OpenSignUp : Function2<ILoginView, ILoginView, Unit> {
    /**
     * A single stateless object, passed wherever the action is needed.
     */
    override fun invoke(view: ILoginView, view2: ILoginView) = view.openSignUp()
}
