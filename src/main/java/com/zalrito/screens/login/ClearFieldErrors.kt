package com.zalrito.screens.login

/**
 * Clears both field errors; the second argument is ignored.
 */
internal object ClearFieldErrors : Function2<ILoginView, ILoginView, Unit> {
    /**
     * It holds no state, so this one object serves every view.
     */
    override fun invoke(view: ILoginView, view2: ILoginView) = view.clearFieldErrors()
}
