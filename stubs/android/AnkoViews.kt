/*
 * Stand-in for Anko's view DSL (org.jetbrains.anko, anko-sdk15/sdk25), which is not served: the
 * builders create real views, add them to the parent and apply the init block; the "_" layouts
 * give their children `lparams` of the right LayoutParams type; the properties set real view
 * attributes. Only the members the app calls, written from its callers.
 */
package org.jetbrains.anko

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Space
import android.widget.Switch
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float = 0f,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height, weight).apply(init)
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, gravity: Int = -1,
                             init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height, gravity).apply(init)
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = ankoView({ _LinearLayout(it) }, 0, init)

fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout = ankoView({ _FrameLayout(it) }, 0, init)

fun ViewManager.scrollView(init: _ScrollView.() -> Unit): ScrollView = ankoView({ _ScrollView(it) }, 0, init)

fun Context.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout = AnkoContext.create(this, this).verticalLayout(init)

fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoView({ TextView(it) }, 0, init)

fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}): TextView =
        ankoView({ TextView(it).apply { setText(text) } }, 0, init)

fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView({ ImageView(it) }, 0, init)

fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
        ankoView({ ImageView(it).apply { setImageResource(imageResource) } }, 0, init)

fun ViewManager.imageButton(imageResource: Int, init: ImageButton.() -> Unit): ImageButton =
        ankoView({ ImageButton(it).apply { setImageResource(imageResource) } }, 0, init)

fun ViewManager.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar = ankoView({ ProgressBar(it) }, 0, init)

fun ViewManager.button(init: Button.() -> Unit): Button = ankoView({ Button(it) }, 0, init)

fun ViewManager.checkBox(init: CheckBox.() -> Unit): CheckBox = ankoView({ CheckBox(it) }, 0, init)

fun ViewManager.editText(init: EditText.() -> Unit): EditText = ankoView({ EditText(it) }, 0, init)

fun ViewManager.space(init: Space.() -> Unit): Space = ankoView({ Space(it) }, 0, init)

fun ViewManager.switch(init: Switch.() -> Unit): Switch = ankoView({ Switch(it) }, 0, init)

fun ViewManager.view(init: View.() -> Unit): View = ankoView({ View(it) }, 0, init)

private fun noGetter(): Nothing = throw UnsupportedOperationException("This property can only be set")

/**
 * Reading gives the current text colour in this stub, unlike Anko, whose getter throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textResource: Int
    get() = noGetter()
    set(value) = setText(value)

var TextView.hintResource: Int
    get() = noGetter()
    set(value) = setHint(value)

/**
 * Reading gives the colour of a ColorDrawable background, and 0 for any other background or none,
 * unlike Anko, whose getter throws.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    get() = noGetter()
    set(value) = setBackgroundResource(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

var ImageView.imageResource: Int
    get() = noGetter()
    set(value) = setImageResource(value)

var ImageView.imageBitmap: Bitmap?
    get() = noGetter()
    set(value) = setImageBitmap(value)

var View.padding: Int
    get() = noGetter()
    set(value) = setPadding(value, value, value, value)

var View.horizontalPadding: Int
    get() = noGetter()
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

var View.verticalPadding: Int
    get() = noGetter()
    set(value) = setPadding(paddingLeft, value, paddingRight, value)

var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(value) = setPadding(paddingLeft, paddingTop, value, paddingBottom)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter()
    set(value) = setMargins(value, value, value, value)

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() = noGetter()
    set(value) {
        leftMargin = value
        rightMargin = value
    }
