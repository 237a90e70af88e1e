/*
 * Camera-list screen variant that shows the add button, uses the connect action label and creates
 * MyCamsListPresenter.
 */
package com.zalrito.screens.common

import android.content.Context
import com.zalrito.R
import com.zalrito.screens.my_cams.MyCamsListPresenter

class MyCamsListScreen(context: Context) : CamsListScreen(context) {
    override fun getIconResId(): Int = R.drawable.ic_my_cams_24dp

    override fun showsAddButton(): Boolean = true

    override fun getEmptyText(): String = context.getString(R.string.my_cams_empty_text)

    override fun getActionText(): String = context.getString(R.string.cams_connect)

    /**
     * A new presenter instance is created on each call.
     */
    override fun createPresenter(): CamsListPresenter = MyCamsListPresenter()
}
