/*
 * Stand-in for anko-design (org.jetbrains.anko.design), which is not served: builders for the
 * support design library's TabLayout and TextInputLayout.
 */
package org.jetbrains.anko.design

import android.support.design.widget.TabLayout
import android.support.design.widget.TextInputLayout
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

fun ViewManager.tabLayout(init: TabLayout.() -> Unit): TabLayout = ankoView({ TabLayout(it) }, 0, init)

fun ViewManager.textInputLayout(init: TextInputLayout.() -> Unit): TextInputLayout = ankoView({ TextInputLayout(it) }, 0, init)
