/*
 * Hosts a tabbed pager of camera pages, animates two status bars for connection state, and cycles
 * a grid column setting from the toolbar. The view methods swap the bars by sliding the visible
 * one up by its own height, then sliding the other down from above to zero offset. The column
 * count is kept in preferences through the presenter's SPInteractor, and the menu icon is redrawn
 * from it. The layout field is set in onCreateView, so every view method must run after it.
 */
package com.zalrito.screens.cams

import android.os.Bundle
import android.support.v4.view.animation.FastOutLinearInInterpolator
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.zalrito.R
import com.zalrito.model.interactor.SPInteractor
import com.zalrito.screens.base.activity.BaseFragmentActivity
import com.zalrito.screens.base.fragment.BaseNucleusFragment
import com.zalrito.screens.settings.SettingsFragment
import com.zalrito.utils.putInt
import nucleus.factory.RequiresPresenter

@RequiresPresenter(CamsPresenter::class)
class CamsFragment : BaseNucleusFragment<CamsPresenter>(), ICamsView {
    lateinit var layout: CamsLayout
    private var columnsMenuItem: MenuItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // container is forced non-null here, so this fragment cannot be created without a parent
        // view group.
        layout = CamsLayout(container!!)
        return layout.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Child pages use childFragmentManager, so they belong to this fragment rather than to the
        // activity.
        layout.viewPager.adapter = CamsPagerAdapter(context!!, childFragmentManager)
        layout.tabLayout.setupWithViewPager(layout.viewPager)
    }

    override fun showDisconnected() {
        // The isAdded check matters because this can run as an animation end action after the
        // fragment has been detached.
        val showDisconnected = Runnable {
            if (isAdded) {
                layout.connected.visibility = View.INVISIBLE
                // The bar is first placed exactly its own height above its resting spot, so the
                // slide to 0 brings it in from the top.
                layout.disconnected.translationY = -layout.disconnected.height.toFloat()
                layout.disconnected.visibility = View.VISIBLE
                layout.disconnected.animate()
                    .translationY(0f)
                    .setDuration(activity!!.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                    .setInterpolator(FastOutLinearInInterpolator())
                    .start()
            }
        }

        // If the connected bar is showing, it slides out first and the disconnected bar follows
        // only when that animation ends; otherwise the disconnected bar appears at once.
        if (layout.connected.visibility != View.INVISIBLE) {
            layout.connected.animate()
                .translationY(-layout.connected.height.toFloat())
                .setDuration(activity!!.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .setInterpolator(FastOutLinearInInterpolator())
                .withEndAction(showDisconnected)
                .start()
        } else {
            showDisconnected.run()
        }
    }

    override fun hideDisconnected() {
        // The bar is hidden at once, with no slide-out.
        layout.disconnected.clearAnimation()
        layout.disconnected.visibility = View.INVISIBLE
    }

    override fun showConnected() {
        layout.disconnected.animate()
            .translationY(-layout.disconnected.height.toFloat())
            .setDuration(activity!!.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setInterpolator(FastOutLinearInInterpolator())
            .withEndAction {
                // This runs when the disconnected bar has finished sliding out, so it is guarded
                // in case the fragment is gone by then.
                if (isAdded) {
                    layout.disconnected.visibility = View.INVISIBLE
                    layout.connected.translationY = -layout.disconnected.height.toFloat()
                    layout.connected.visibility = View.VISIBLE
                    layout.connected.animate()
                        .translationY(0f)
                        .setDuration(activity!!.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                        .setInterpolator(FastOutLinearInInterpolator())
                        .start()

                    // hide the connected bar again after two seconds
                    layout.connected.postDelayed({
                        // The delayed hide may fire well after the fragment is detached, hence the
                        // second isAdded check.
                        if (isAdded) {
                            layout.connected.animate()
                                .translationY(-layout.connected.height.toFloat())
                                .setDuration(activity!!.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                                .setInterpolator(FastOutLinearInInterpolator())
                                .withEndAction { layout.connected.visibility = View.INVISIBLE }
                                .start()
                        }
                    }, 2000)
                }
            }
            .start()
    }

    override fun showColumns(columns: Int) {
        updateColumnsIcon(columns)
    }

    /**
     * Does nothing until the menu has been created and columnsMenuItem is set.
     */
    private fun updateColumnsIcon(columns: Int) {
        columnsMenuItem?.let {
            it.setIcon(
                when (((columns + 1) % 3) + 1) {
                    1 -> R.drawable.ic_cameras_large
                    2 -> R.drawable.ic_cameras_medium
                    3 -> R.drawable.ic_cameras_small
                    else -> throw IllegalArgumentException("Invalid number of columns: $columns")
                }
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_cams, menu)
        // The item must be found before the icon update below, or that update does nothing.
        columnsMenuItem = menu.findItem(R.id.menu_down)
        // The icon follows the stored columns preference at menu creation, and the picked columns
        // after that.
        updateColumnsIcon(nucleusExtension.getPresenter().spInteractor.getColumns())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_down -> {
                with(nucleusExtension.getPresenter()) {
                    // Cycles the stored value 0, 1, 2, then back to 0. The new value is saved
                    // before it is passed to the presenter.
                    val columns = (spInteractor.getColumns() + 1) % 3
                    spInteractor.userPrefs.putInt(SPInteractor.columnsKey, columns)
                    onViewReady(columnsPicked(columns))
                }
            }
            R.id.menu_settings -> {
                BaseFragmentActivity.replaceFragment(activity as BaseFragmentActivity, SettingsFragment())
            }
        }

        // The super result is returned for every item, including the two handled here.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private val TAG = CamsFragment::class.java.name
    }
}
