/*
 * Camera-list screen variant with no add button and an empty action label, creating
 * SharedCamsListPresenter.
 */
package com.zalrito.screens.common

import android.content.Context
import com.zalrito.R
import com.zalrito.screens.shared_cams.SharedCamsListPresenter

class SharedCamsListScreen(context: Context) : CamsListScreen(context) {

    override fun getIconResId(): Int = R.drawable.ic_shared_cams_24dp

    override fun showsAddButton(): Boolean = false

    override fun getEmptyText(): String = context.getString(R.string.shared_cams_empty_text)

    override fun getActionText(): String = ""

    override fun createPresenter(): CamsListPresenter = SharedCamsListPresenter()
}
