/*
 * RecyclerView adapter driven by a list of ViewModel objects, where assigning viewModels diffs the
 * new list against the old one and dispatches the changes. Each model reports its view type
 * through the subclass's TypeFactory, which then creates the holder for that type. Binding and
 * recycling are passed on to the ModelHolder.
 */
package com.zalrito.screens.base.adapter

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import rx.subscriptions.CompositeSubscription

abstract class ViewModelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val className = ViewModelAdapter::class.java.name
    }

    val subscriptions = CompositeSubscription()

    var viewModels: List<ViewModel> = emptyList()
        set(value) {
            val oldViewModels = field
            field = value
            val diffResult = DiffUtil.calculateDiff(ModelsCallback(oldViewModels, field))
            diffResult.dispatchUpdatesTo(this)
        }

    abstract fun getTypeFactory(): TypeFactory

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ModelHolder<ViewModel>).bind(viewModels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return getTypeFactory().createViewHolder(viewType, parent)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder?) {
        super.onViewRecycled(holder)
        (holder as ModelHolder<*>?)?.recycle()
    }

    override fun getItemCount(): Int {
        return viewModels.size
    }

    /**
     * The model picks its type by calling into the factory, and onCreateViewHolder hands that
     * number back to the same factory.
     */
    override fun getItemViewType(position: Int): Int {
        val model = viewModels[position]
        return model.getType(getTypeFactory())
    }
}
