/*
 * Compares two model lists for DiffUtil using equals for both identity and content, so an item
 * whose value changes is reported as removed and inserted, not as changed.
 */
package com.zalrito.screens.base.adapter

import android.support.v7.util.DiffUtil

class ModelsCallback(private val oldList: List<ViewModel>, private val newList: List<ViewModel>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition] == newList[newItemPosition]

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition] == newList[newItemPosition]

}
