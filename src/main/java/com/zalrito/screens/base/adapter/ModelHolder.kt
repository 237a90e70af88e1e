/*
 * Base view holder whose item view comes from a ViewLayout; subclasses may override bind and
 * recycle.
 */
package com.zalrito.screens.base.adapter

import android.support.v7.widget.RecyclerView

abstract class ModelHolder<in T : ViewModel>(layout: ViewLayout) : RecyclerView.ViewHolder(layout.view) {

    open fun bind(data: T) {}

    open fun recycle() {}
}
