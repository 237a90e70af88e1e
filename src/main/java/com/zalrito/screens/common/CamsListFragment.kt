/*
 * Hosts a list of cameras whose presenter comes from a screen object built from the fragment
 * arguments. The presenter drives the UI through the view callbacks (cameras, columns, progress,
 * empty state and navigation), and this fragment forwards row taps, scrolling to the end and
 * pull-to-refresh back to the presenter. The fragment and presenter share presenter.savedState:
 * onPause stores the layout manager state and setColumns restores it once. The screen must exist
 * before the presenter factory runs, and the adapter and grid decoration must exist before
 * setColumns is called.
 */
package com.zalrito.screens.common

import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalrito.R
import com.zalrito.model.ConnectionType
import com.zalrito.model.api.MyCamera
import com.zalrito.model.api.SharedCamera
import com.zalrito.screens.base.activity.BaseFragmentActivity
import com.zalrito.screens.base.adapter.ViewModel
import com.zalrito.screens.base.fragment.BaseNucleusFragment
import com.zalrito.screens.cam_detail.CamDetailFragment
import com.zalrito.screens.cam_detail.MyCamDetailPresenter
import com.zalrito.screens.cam_detail.SharedCamDetailPresenter
import com.zalrito.screens.layout.GridSpaceItemDecoration
import com.zalrito.utils.ItemClickSupport
import com.zalrito.utils.extensions.openInCustomTab
import cz.alrenex.extensions.android.setVisible
import nucleus.factory.PresenterFactory
import nucleus.presenter.Presenter
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource

class CamsListFragment : BaseNucleusFragment<CamsListPresenter>(), ICamsListView {

    lateinit var screen: CamsListScreen
    lateinit var layout: CamsListLayout
    lateinit var adapter: CamsListAdapter
    lateinit var gridSpaceItemDecoration: GridSpaceItemDecoration
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // screen is set before super.onCreate so this lateinit is ready if the presenter factory,
        // which reads it, runs during that call.
        screen = CamListScreenFactory.createScreen(context!!, arguments!!)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // A null container throws here.
        layout = CamsListLayout(container!!)
        return layout.view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = CamsListAdapter(presenter.createCameraSource(), presenter.deviceDimensions)

        layout.list.adapter = adapter

        // This is a 1dp spacing decoration. setColumns reads this lateinit and sets its spanCount,
        // so setColumns must not run before this line.
        gridSpaceItemDecoration = GridSpaceItemDecoration(activity!!.dip(1))

        ItemClickSupport.get(layout.list).onItemClickListener = object : ItemClickSupport.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, position: Int, v: View) {
                // Taps are ignored while adapter updates are pending, because the position may not
                // match viewModels yet, and on rows that are not cameras, such as the progress
                // row.
                if (layout.list.hasPendingAdapterUpdates() || adapter.viewModels[position] !is CameraModel) {
                    return
                }
                val camera = adapter.cameras[position]
                val type = presenter.lastConnectionType
                // When the last connection type is NONE, a tap does nothing.
                if (type != ConnectionType.NONE) {
                    presenter.openCamera(camera)
                }
            }
        }

        layout.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView?, dx: Int, dy: Int) {
                val layoutManager = layout.list.layoutManager as GridLayoutManager
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                // For example, with 20 items, the first visible at 14 and 6 visible, 6 + 14 = 20
                // >= 20 triggers loadMore. An empty list or hasMore false never triggers it, and
                // nothing here stops repeated calls while scrolling continues at the end.
                if (totalItemCount > 0 && presenter.hasMore && visibleItemCount + firstVisibleItem >= totalItemCount) {
                    presenter.loadMore()
                }
            }
        })

        // Both refresh layouts reload the same way with loadMore(true). setEmptyState shows only
        // one of them at a time.
        layout.listRefreshLayout.setOnRefreshListener {
            presenter.loadMore(true)
        }

        layout.emptyRefreshLayout.setOnRefreshListener {
            presenter.loadMore(true)
        }
    }

    override fun setupToolbar(actionBar: ActionBar?, toolbar: Toolbar?) {
        super.setupToolbar(actionBar, toolbar)

        actionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun getTitle(): String {
        return getString(R.string.cams_list_title)
    }

    override fun showCameras(cameras: List<Camera>) {
        layout.list.recycledViewPool.clear()
        // Both spinners are stopped because the load may have been started from either layout.
        layout.listRefreshLayout.setRefreshing(false)
        layout.emptyRefreshLayout.setRefreshing(false)
        adapter.setCameras(cameras)
    }

    override fun setProgressRowVisible(visible: Boolean) {
        adapter.showProgress = visible

        // At most one ProgressModel is kept at the end: [A, B] shown gives [A, B, P], showing
        // again leaves it unchanged, and hiding gives [A, B]. Only the last element is checked.
        var updatedViewModels = adapter.viewModels
        val lastViewModel = adapter.viewModels.lastOrNull()
        if (adapter.showProgress) {
            updatedViewModels = if (lastViewModel is ProgressModel) {
                updatedViewModels
            } else {
                adapter.viewModels + ProgressModel()
            }
        } else {
            if (lastViewModel is ProgressModel) {
                updatedViewModels = adapter.viewModels.subList(0, adapter.viewModels.size - 1)
            }
        }

        adapter.viewModels = updatedViewModels
    }

    // A count of 0 shows a single-column list, otherwise a grid with count + 1 columns
    override fun setColumns(count: Int) {
        val listSwitch = count == 0

        // The span count matches the GridLayoutManager set below. For example, count 2 gives 3
        // columns, and count 0 gives a single column.
        gridSpaceItemDecoration.spanCount = count + 1
        // This passes the decoration added on the previous call (null the first time) before the
        // new one is added below. The new one is remembered for the next switch.
        layout.list.removeItemDecoration(itemDecoration)
        val decoration = if (count > 0) {
            layout.list.backgroundResource = R.color.bg_cam_list
            gridSpaceItemDecoration
        } else {
            // Resource id 0 clears the list background.
            layout.list.backgroundResource = 0
            CamsListDecoration()
        }
        layout.list.addItemDecoration(decoration)
        itemDecoration = decoration

        val oldSwitch = adapter.isList
        adapter.isList = listSwitch
        // View models are rebuilt only when the mode flips. Each CameraModel is copied with the
        // new isList so it binds in the other style, and other models are kept as they are.
        if (oldSwitch != listSwitch) {
            val updateList = mutableListOf<ViewModel>()
            adapter.viewModels.forEach {
                if (it is CameraModel) {
                    updateList.add(it.copy(isList = listSwitch))
                } else {
                    updateList.add(it)
                }
            }
            adapter.viewModels = updateList
        }

        // A new layout manager is set on every call, which drops the scroll position unless the
        // saved state below restores it.
        layout.list.layoutManager = GridLayoutManager(context, count + 1)
        layout.list.recycledViewPool.clear()
        if (layout.list.adapter != null) {
            layout.list.adapter.notifyDataSetChanged()
        }

        val layoutState = presenter.savedState
        // The state saved in onPause is applied once and then cleared, so later column changes do
        // not jump back to it.
        if (layoutState != null) {
            layout.list.layoutManager.onRestoreInstanceState(layoutState)
            presenter.savedState = null
        }
    }

    override fun setProgressBarVisible(visible: Boolean) {
        layout.progressBar.setVisible(visible)
        if (!visible) {
            layout.listRefreshLayout.setRefreshing(false)
            layout.emptyRefreshLayout.setRefreshing(false)
        }
    }

    override fun setEmptyState(show: Boolean, error: Boolean) {
        if (show) {
            // Hiding the progress bar also stops both refresh spinners.
            setProgressBarVisible(false)

            // In the error case the text and image are fixed error resources. Otherwise they come
            // from the screen.
            layout.emptyText.text = if (error) getString(R.string.cams_list_error) else screen.getEmptyText()
            layout.emptyButton.text = if (error) getString(R.string.cams_list_error_action) else screen.getActionText()

            if (error) {
                layout.emptyImage.imageResource = R.drawable.ic_problem
            } else {
                layout.emptyImage.imageResource = screen.getIconResId()
            }

            // Button visibility is set only in the non-error case. In the error case it keeps its
            // previous visibility.
            if (!error) {
                layout.emptyButton.setVisible(screen.showsAddButton())
            }

            // The error button retries the load. Otherwise the button opens a web page in a custom
            // tab.
            if (error) {
                layout.emptyButton.setOnClickListener {
                    presenter.loadMore(true)
                }
            } else {
                layout.emptyButton.setOnClickListener {
                    activity!!.openInCustomTab("https://my.service.example/connect/")
                }
            }
        }

        // Exactly one of the empty layout and the list layout is visible after each call.
        layout.emptyRefreshLayout.setVisible(show)
        layout.listRefreshLayout.setVisible(!show)
    }

    override fun refreshRows() {
        adapter.notifyDataSetChanged()
    }

    override fun scrollToTop() {
        layout.list.scrollToPosition(0)
    }

    override fun openSharedCamera(camera: SharedCamera) {
        // Opens CamDetailFragment in a new activity, using the arguments built by the
        // shared-camera detail presenter.
        BaseFragmentActivity.startFragmentActivity(context!!, CamDetailFragment::class.java.name, SharedCamDetailPresenter.createArguments(camera))
    }

    override fun openMyCamera(camera: MyCamera) {
        // Same as openSharedCamera, but with arguments built by the own-camera detail presenter.
        BaseFragmentActivity.startFragmentActivity(context!!, CamDetailFragment::class.java.name, MyCamDetailPresenter.createArguments(camera))
    }

    override fun onPause() {
        super.onPause()
        // The layout state is saved for setColumns to restore, and cameras are emptied until the
        // next load.
        presenter.savedState = layout.list.layoutManager.onSaveInstanceState()
        adapter.setCameras(emptyList())
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter's subscriptions end with the view, since the adapter is rebuilt in
        // onViewCreated.
        adapter.subscriptions.unsubscribe()

        // Saved state is dropped only when the activity is finishing. When the view is destroyed
        // while the activity stays, it is kept for the next setColumns.
        if (activity != null && activity!!.isFinishing) presenter.savedState = null
    }

    companion object {
        private val TAG = CamsListFragment::class.java.name

        fun newInstance(isMyCams: Boolean): CamsListFragment {
            val fragment = CamsListFragment()
            // These arguments are what onCreate passes to CamListScreenFactory.createScreen to
            // build the screen.
            val args = CamListScreenFactory.createArgs(isMyCams)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getPresenterFactory() = object : PresenterFactory<CamsListPresenter> {
        override fun createPresenter(): CamsListPresenter {
            // The presenter type is chosen by the screen, so it depends on the arguments given to
            // newInstance.
            return screen.createPresenter()
        }
    }
}
