package com.zalrito.screens.login

/**
 * Asks for the password; the second argument is ignored.
 */
internal object ShowPasswordRequired : Function2<ILoginView, ILoginView, Unit> {
    /**
     * A single stateless object, passed wherever the action is needed.
     */
    override fun invoke(view: ILoginView, it: ILoginView) = view.showPasswordRequired()
}
