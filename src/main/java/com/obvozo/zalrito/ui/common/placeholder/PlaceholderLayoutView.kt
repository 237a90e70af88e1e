/*
 * Shows one of three XML-declared child views at a time inside a pull-to-refresh container. The
 * constructor inflates layout_placeholder. onFinishInflate then moves the children with ids
 * state_content, state_empty and state_error into the inner container and hides them. Calling
 * setState before that throws IllegalStateException, because the state views are still null.
 * setState picks the child for the given state, hides the previous one and shows the new one.
 * Swipe refresh stays off until setOnRefresh.
 */
package com.obvozo.zalrito.ui.common.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalrito.R
import com.obvozo.zalrito.util.extensions.hide
import com.obvozo.zalrito.util.extensions.show

/**
 * View for displaying content and states.
 * Use 3 children in content and set their id to state_content, state_empty, state_error
 */
class PlaceholderLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Makes arrangeChildren run only on the first onFinishInflate.
     */
    private var initialized: Boolean = false
    private var contentView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null
    private var currentView: View? = null
    /**
     * Set by setOnRefresh; setState restores swipe enablement from it each call, since ERROR
     * switches swipe off.
     */
    private var refreshEnabled = false

    private val container: FrameLayout
        get() = findViewById(R.id.placeholder_layout_container)

    private val swipeLayout: SwipeRefreshLayout
        get() = findViewById(R.id.placeholder_layout_swipeToRefresh)

    init {
        View.inflate(context, R.layout.layout_placeholder, this)
    }

    /*
     * Initialization
     */

    private fun arrangeChildren() {
        if (childCount == 0) throw IllegalStateException("PlaceholderLayoutView must contain at least one child")

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Children with any other id, including the layout inflated in init, stay where they
            // are.
            when (child.id) {
                R.id.state_content -> {
                    contentView = child.apply { hide() }
                }
                R.id.state_empty -> {
                    emptyView = child.apply { hide() }
                }
                R.id.state_error -> {
                    errorView = child.apply { hide() }
                }
            }
        }

        val content = contentView ?: throw IllegalStateException("PlaceholderLayoutView does not contain child with id R.id.state_content")
        val empty = emptyView ?: throw IllegalStateException("PlaceholderLayoutView does not contain child with id R.id.state_empty")
        val error = errorView ?: throw IllegalStateException("PlaceholderLayoutView does not contain child with id R.id.state_error")

        // A view cannot have two parents, so each state view is detached before being added under
        // the container inside the SwipeRefreshLayout.
        removeView(content)
        removeView(error)
        removeView(empty)
        container.addView(content)
        container.addView(error)
        container.addView(empty)

        swipeLayout.run {
            setColorSchemeColors(ContextCompat.getColor(context, R.color.blueCerulean))
            isEnabled = false
            // Keeps the start offset and moves the end offset to start plus end.
            setProgressViewOffset(false, progressViewStartOffset, progressViewStartOffset + progressViewEndOffset)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (!initialized) {
            arrangeChildren()
            initialized = true
        }
    }

    /*
     * API
     */

    fun setOnRefresh(listener: SwipeRefreshLayout.OnRefreshListener) {
        swipeLayout.run {
            isEnabled = true
            refreshEnabled = true
            setOnRefreshListener(listener)
        }
    }

    fun setRefreshing(refreshing: Boolean) {
        swipeLayout.isRefreshing = refreshing
    }

    fun setState(placeholderLayoutState: PlaceholderLayoutState) {
        swipeLayout.isEnabled = refreshEnabled

        val newView = when (placeholderLayoutState) {
            PlaceholderLayoutState.EMPTY -> emptyView ?: throw IllegalStateException("PlaceholderLayoutView does not contain child with id R.id.state_empty")
            // ERROR disables swipe refresh even when a listener was set.
            PlaceholderLayoutState.ERROR -> errorView?.also { swipeLayout.isEnabled = false }
                ?: throw IllegalStateException("PlaceholderLayoutView does not contain child with id R.id.state_error")
            // LOADING shows the same content view as CONTENT.
            PlaceholderLayoutState.LOADING,
            PlaceholderLayoutState.CONTENT -> contentView ?: throw IllegalStateException("PlaceholderLayoutView does not contain child with id R.id.state_content")
        }

        // Repeating a state, or switching between LOADING and CONTENT, leaves visibility
        // untouched.
        if (newView != currentView) {
            currentView?.let { it.hide() }
            newView.let { it.show() }
            currentView = newView
        }
    }
}
