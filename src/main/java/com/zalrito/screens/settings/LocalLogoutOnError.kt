/*
 * Runs the presenter's shared local logout cleanup on a stream error, so a failed server logout
 * still logs out locally.
 */
package com.zalrito.screens.settings

import rx.functions.Action1

internal class LocalLogoutOnError<T>(presenter: SettingsPresenter) : Action1<T> {

    val presenter: SettingsPresenter

    init {
        this.presenter = presenter
    }

    override fun call(value: T) {
        SettingsPresenter.logout(presenter)
    }
}
