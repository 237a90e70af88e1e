/*
 * Each camera-list screen variant supplies its own presenter, add-button flag, empty-state text,
 * action label and icon.
 */
package com.zalrito.screens.common

import android.content.Context
import android.support.annotation.DrawableRes

abstract class CamsListScreen(protected val context: Context) {
    abstract fun createPresenter(): CamsListPresenter
    abstract fun showsAddButton(): Boolean
    abstract fun getEmptyText(): String
    abstract fun getActionText(): String

    @DrawableRes abstract fun getIconResId(): Int
}
