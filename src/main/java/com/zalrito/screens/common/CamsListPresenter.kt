/*
 * Base presenter that pages through a camera list and pushes the accumulated result to an
 * ICamsListView. loadMore requests either the first page or the previous response's next URL,
 * appends the results to an internal list and emits a ViewState into a BehaviorSubject, which the
 * subscription set up in onCreate renders. onTakeView starts the first load, or reloads from page
 * one once the view has been detached for more than an hour. Network connection changes set up in
 * onCreate either start the initial load or clear the detail cache and redraw the rows.
 */
package com.zalrito.screens.common

import android.os.Bundle
import android.os.Parcelable
import com.zalrito.R
import com.zalrito.model.CameraDetailCache
import com.zalrito.model.ConnectionType
import com.zalrito.model.ConnectionTypeRetriever
import com.zalrito.model.DeviceDimensions
import com.zalrito.model.api.response.PagingResponse
import com.zalrito.model.interactor.SPInteractor
import com.zalrito.screens.base.BaseRxPresenter
import com.zalrito.utils.extensions.applySchedulers
import com.zalrito.utils.extensions.latestOnly
import rx.Observable
import rx.functions.Action2
import rx.subjects.BehaviorSubject
import javax.inject.Inject

abstract class CamsListPresenter : BaseRxPresenter<ICamsListView>() {

    @Inject internal lateinit var spInteractor: SPInteractor
    @Inject internal lateinit var connectionTypeRetriever: ConnectionTypeRetriever
    @Inject internal lateinit var cameraDetailCache: CameraDetailCache
    @Inject internal lateinit var deviceDimensions: DeviceDimensions

    private var lastResponse: PagingResponse<out Camera>? = null
    private var lastRefreshTime: Long = 0
    /**
     * Also acts as an in-flight guard: loadMore sets it false before requesting, so further page
     * requests return early until a response or error restores it.
     */
    internal var hasMore = true
    private val cameras = mutableListOf<Camera>()
    internal lateinit var lastConnectionType: ConnectionType
    /**
     * Keeps the latest state so that a view attached later is drawn from it without refetching.
     */
    private val viewStateSubject = BehaviorSubject.create<ViewState>()
    internal var savedState: Parcelable? = null

    abstract fun openCamera(camera: Camera)
    abstract fun fetchFirstPage(): Observable<PagingResponse<out Camera>>
    abstract fun fetchPage(url: String): Observable<PagingResponse<out Camera>>
    abstract fun createCameraSource(): (Int, Int, Float?) -> Observable<Camera>

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        onViewReady {
            setProgressBarVisible(true)
            ICamsListView.DefaultImpls.resetEmptyState(this)
        }

        // Renders each emitted state, or an error empty state if the subject fails.
        addSubscription(viewStateSubject.latestOnly().deliverLatestCache()
                .subscribe(split(
                        Action2<ICamsListView, ViewState> { view, state ->
                            val (cameras, showLoading, isFromRefresh) = state

                            view.setProgressBarVisible(false)
                            view.setEmptyState(cameras.isEmpty(), false)
                            view.showCameras(cameras)
                            view.setProgressRowVisible(showLoading)
                            // A first-page load replaces the list, so rows are redrawn, columns
                            // re-read and the list scrolled back to the top.
                            if (isFromRefresh) {
                                view.refreshRows()
                                view.setColumns(spInteractor.getColumns())
                                view.scrollToTop()
                            }
                        },
                        Action2<ICamsListView, Throwable> { view, _ ->
                            view.setProgressBarVisible(false)
                            view.setEmptyState(true, true)
                        }
                )))

        lastConnectionType = connectionTypeRetriever.connectionType

        // only react once the connection type differs from the one seen on create
        addSubscription(connectionTypeRetriever.observeConnectionChanges()
                .distinctUntilChanged()
                .skipWhile {
                    it == lastConnectionType
                }
                .subscribe {
                    lastConnectionType = it
                    // A change to NONE is still recorded, so the next change is compared against
                    // it, but it triggers no work.
                    if (lastConnectionType != ConnectionType.NONE) {
                        onViewReady {
                            // With no page loaded yet, the full first-page load runs; otherwise
                            // only cached camera details are dropped and the existing rows
                            // redrawn.
                            if (lastResponse == null) {
                                setProgressBarVisible(true)
                                ICamsListView.DefaultImpls.resetEmptyState(this)
                                loadMore(true)
                            } else {
                                cameraDetailCache.cameras.clear()
                                refreshRows()
                            }
                        }
                    }
                })

        addSubscription(spInteractor.observeColumnCount().deliverLatestCache()
                .subscribe(split(
                        Action2<ICamsListView, Int> { view, count -> view.setColumns(count) },
                        Action2<ICamsListView, Throwable> { _, error -> error.printStackTrace() }
                )))
    }


    final override fun onTakeView(view: ICamsListView) {
        super.onTakeView(view)

        val response = lastResponse
        // Example: a view dropped at 10:00 and taken again at 11:30 is past lastRefreshTime +
        // HOUR, so the list reloads from page one.
        if (response == null) {
            loadMore(false)
        } else if (System.currentTimeMillis() > lastRefreshTime + HOUR) {
            loadMore(true)
        }
    }

    final override fun onDropView() {
        super.onDropView()
        // The hour-long staleness check in onTakeView is measured from here.
        lastRefreshTime = System.currentTimeMillis()
    }

    fun loadMore(firstPage: Boolean = false) {
        // A first-page request bypasses the guard, so a refresh can start while a page request is
        // still pending.
        if (!hasMore && !firstPage) {
            return
        }

        hasMore = false

        val response = lastResponse
        val request = if (response != null && !firstPage) {
            // Reached only when hasMore was true, and after any response hasMore is true only if
            // next was non-null.
            fetchPage(response.next!!)
        } else {
            fetchFirstPage()
        }

        // The spinner is shown only when nothing has been loaded yet; a refresh of an existing
        // list keeps its rows visible.
        if (firstPage && lastResponse == null) {
            onViewReady {
                ICamsListView.DefaultImpls.resetEmptyState(this)
                setProgressBarVisible(true)
            }
        }


        addSubscription(request
                .applySchedulers()
                .latestOnly()
                .subscribe(
                        {
                            hasMore = it.next != null
                            lastResponse = it

                            if (firstPage) {
                                // A refresh replaces the accumulated cameras instead of appending
                                // to them.
                                cameras.clear()
                            }

                            cameras.addAll(it.results)
                            viewStateSubject.onNext(ViewState(cameras, hasMore, firstPage))
                        },
                        {
                            it.printStackTrace()
                            // Restores paging from the last successful response, so a failed page
                            // can be retried through loadMore.
                            hasMore = lastResponse?.next != null

                            onViewReady {
                                // The error empty state is shown only if no page was ever loaded;
                                // otherwise the existing list stays and only the message appears.
                                if (lastResponse == null) {
                                    setEmptyState(true, true)
                                }
                                showMessage(R.string.load_error)
                                setProgressBarVisible(false)
                            }
                        }
                ))
    }

    companion object {
        /**
         * 60 * 60 * 1000 = 3,600,000 milliseconds.
         */
        private const val HOUR: Long = 60 * 60 * 1000
    }
}
