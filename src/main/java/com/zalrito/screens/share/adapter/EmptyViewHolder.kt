/*
 * Holds EmptyLayout's placeholder view as a RecyclerView row; nothing is bound.
 */
package com.zalrito.screens.share.adapter

import android.support.v7.widget.RecyclerView

class EmptyViewHolder(layout: EmptyLayout) : RecyclerView.ViewHolder(layout.view)
