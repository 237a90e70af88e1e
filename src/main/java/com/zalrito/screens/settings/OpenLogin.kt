/*
 * Sends the attached view to the login screen after logout succeeds.
 */
package com.zalrito.screens.settings

import rx.functions.Action2

internal object OpenLogin : Action2<ISettingsView, Any> {
    override fun call(view: ISettingsView?, result: Any?) {
        view!!.openLogin()
    }
}
