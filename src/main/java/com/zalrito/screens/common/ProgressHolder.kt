/*
 * Binds a ProgressItemLayout to ProgressModel items in the list adapter.
 */
package com.zalrito.screens.common

import com.zalrito.screens.base.adapter.ModelHolder

class ProgressHolder(private val layout: ProgressItemLayout) : ModelHolder<ProgressModel>(layout)
