/*
 * Keeps the cams view's connection bars in step with the network state, setting them from the
 * current type when a view attaches and following later changes from onCreate. It also builds
 * column callbacks for the view.
 */
package com.zalrito.screens.cams

import android.os.Bundle
import com.zalrito.App
import com.zalrito.model.ConnectionType
import com.zalrito.model.ConnectionTypeRetriever
import com.zalrito.model.interactor.SPInteractor
import com.zalrito.screens.base.BaseRxPresenter
import javax.inject.Inject

class CamsPresenter : BaseRxPresenter<ICamsView>() {

    private var connectionType: ConnectionType? = null

    @Inject
    lateinit var connectionTypeRetriever: ConnectionTypeRetriever

    @Inject
    lateinit var spInteractor: SPInteractor

    companion object {
        private val TAG = CamsPresenter::class.java.name
    }

    override fun onTakeView(view: ICamsView) {
        super.onTakeView(view)
        // The first state of the connection bars comes from the current connection type, before observe() emits
        // anything.
        if (connectionTypeRetriever.connectionType == ConnectionType.NONE) {
            view.showDisconnected()
        } else {
            view.hideDisconnected()
        }
    }

    override fun onCreate(savedState: Bundle?) {
        // Injection runs first so connectionTypeRetriever is set before the subscription below
        // uses it.
        App.appComponent.inject(this)
        super.onCreate(savedState)

        // Repeats and values equal to the recorded type are dropped. For example, WIFI then NONE
        // shows disconnected, then MOBILE shows connected, and then WIFI only updates the record.
        // A first non-NONE value shows nothing, because the record starts as null.
        add(connectionTypeRetriever.observeConnectionChanges()
                .distinctUntilChanged()
                .filter { connectionType -> connectionType != this.connectionType }
                .subscribe { connectionType ->
                    if (connectionType == ConnectionType.NONE) {
                        onViewReady { showDisconnected() }
                    } else if (this.connectionType == ConnectionType.NONE) {
                        onViewReady { showConnected() }
                    }

                    this.connectionType = connectionType
                })
    }

    /**
     * The returned function ignores its first argument and calls showColumns with the captured
     * count on its second.
     */
    fun columnsPicked(columns: Int): (ICamsView, ICamsView) -> Unit = ColumnsPickedFunction(columns)
}
