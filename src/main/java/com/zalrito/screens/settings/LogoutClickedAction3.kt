package com.zalrito.screens.settings

import rx.functions.Action2

internal object LogoutClickedAction3 : Action2<ISettingsView, Any> {
    override fun call(view: ISettingsView?, bundle: Any?) {
        // Throws NullPointerException if it is called without a view.
        view!!.openLogin()
    }
}
