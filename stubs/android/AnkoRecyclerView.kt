/*
 * Stand-in for anko-recyclerview-v7 (org.jetbrains.anko.recyclerview.v7), which is not served:
 * a builder for the support RecyclerView.
 */
package org.jetbrains.anko.recyclerview.v7

import android.support.v7.widget.RecyclerView
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

fun ViewManager.recyclerView(init: RecyclerView.() -> Unit): RecyclerView = ankoView({ RecyclerView(it) }, 0, init)
