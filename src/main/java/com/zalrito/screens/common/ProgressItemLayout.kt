/*
 * List row layout holding only a padded progress spinner, used for the loading row at the end of
 * the list.
 */
package com.zalrito.screens.common

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.zalrito.screens.base.adapter.ViewLayout
import com.zalrito.utils.extensions.createAnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar

class ProgressItemLayout(parent: ViewGroup) : ViewLayout(parent) {
    lateinit var progress: ProgressBar

    /**
     * Each access builds a new ProgressBar in the parent's context and reassigns progress to it.
     */
    override val view: View get() {
        progress = parent.createAnkoContext().progressBar {
            padding = dip(16)
        }
        return progress
    }
}
