/*
 * Sends the attached view to the login screen after logout fails.
 */
package com.zalrito.screens.settings

import rx.functions.Action2

internal object OpenLoginOnError : Action2<ISettingsView, Any> {
    override fun call(view: ISettingsView?, error: Any?) {
        view!!.openLogin()
    }
}
