/*
 * A rounded white card built on ConstraintLayout: the constructor inflates view_card into itself,
 * then sets a background, elevation and a CardOutlineProvider outline. The setters look up the
 * inflated icon, icon background, title and text children by id on every call. They rely on the
 * init block having already inflated those children.
 */
package com.obvozo.zalrito.ui.common.card

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.zalrito.R
import com.obvozo.zalrito.util.extensions.resolveThemeColor
import com.obvozo.zalrito.util.extensions.setBackgroundDrawableRes
import com.obvozo.zalrito.ui.common.outline.CardOutlineProvider

class CardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_card, this)

        val verticalPadding = resources.getDimensionPixelSize(R.dimen.d3)
        setBackgroundDrawableRes(R.drawable.bg_white_corners)
        elevation = resources.getDimension(R.dimen.d3)
        // The d3 dimension is split into half-offsets for the outline shape; if d3 resolved to
        // 12px the provider would get 0.25f, -6, 6, -6, 12.
        outlineProvider = CardOutlineProvider(0.25f, -verticalPadding / 2, verticalPadding / 2, -verticalPadding / 2, verticalPadding)
    }

    fun setIcon(@DrawableRes icon: Int) {
        findViewById<ImageView>(R.id.view_card_icon).setImageResource(icon)
    }

    fun setIconBackground(@ColorInt iconBackground: Int) {
        ViewCompat.setBackgroundTintList(findViewById<View>(R.id.view_card_icon_background), ColorStateList.valueOf(iconBackground))
    }

    /**
     * Resolves the theme attribute to a colour int first, then applies it as a single-colour tint
     * through setIconBackground.
     */
    fun setIconBackgroundFromTheme(@AttrRes iconBackgroundColor: Int) {
        setIconBackground(context.resolveThemeColor(iconBackgroundColor))
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.view_card_text).text = text
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.view_card_title).text = title
    }
}
