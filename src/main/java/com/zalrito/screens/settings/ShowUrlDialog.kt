/*
 * Asks the receiving view to show the hidden URL dialog; the second argument is ignored.
 */
package com.zalrito.screens.settings

internal object ShowUrlDialog : (ISettingsView,ISettingsView)->Unit {
    override fun invoke(receiver: ISettingsView, view: ISettingsView) {
        receiver.showUrlDialog()
    }
}
