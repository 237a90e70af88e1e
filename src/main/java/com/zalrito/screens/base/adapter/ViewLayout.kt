package com.zalrito.screens.base.adapter

import android.view.View
import android.view.ViewGroup

/**
 * For sharing functionality of creating views
 */
abstract class ViewLayout(protected val parent: ViewGroup) {

    /**
     * Builds the row view passed to the ViewHolder.
     */
    abstract val view: View

}
