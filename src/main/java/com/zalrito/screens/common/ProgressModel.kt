/*
 * List item that stands for the loading row; it reports the progress view type from the given
 * TypeFactory.
 */
package com.zalrito.screens.common

import com.zalrito.screens.base.adapter.TypeFactory
import com.zalrito.screens.base.adapter.ViewModel

data class ProgressModel(private val show: Boolean = true) : ViewModel() {

    override fun getType(typeFactory: TypeFactory): Int = typeFactory.getProgressType()
}
