package com.zalrito.screens.base

import android.os.Bundle
import com.zalrito.utils.extensions.applySchedulers
import nucleus.presenter.RxPresenter
import nucleus.presenter.delivery.Delivery
import rx.Observable

open class BaseRxPresenter<View: IBaseView> : RxPresenter<View>() {

    companion object {
        private val TAG = BaseRxPresenter::class.java.name

        // Runs the callback once, with the first attached view
        @JvmStatic
        fun <V : IBaseView> onViewReady(presenter: BaseRxPresenter<V>,
                                f: (V, V) -> Unit) {
            val onError: (Throwable) -> Unit = { e -> e.printStackTrace() }
            // Null views are filtered out first, so the non-null assertion in the subscriber
            // holds; the same view is passed as both arguments.
            presenter.view().filter { it != null }.f().applySchedulers()
                    .subscribe({ view -> f(view!!, view) }, { onError(it) }, {})
        }
    }

    open fun handleArguments(arguments: Bundle){ }

    override fun b(bundle: Bundle?) {
        super.b(bundle)
        // Arguments are handled only when a bundle is supplied; a null bundle skips
        // handleArguments.
        bundle?.let { handleArguments(bundle) }
    }

    // Stops the stream once the view is detached
    fun <T> bindToView() : Observable.Transformer<T, T> {
        // Completes the source when view() next emits null, so a view that is never detached keeps
        // the stream running.
        return Observable.Transformer { o -> o.b(view().filter { it == null })
        }
    }

    /**
     * Lets presenters call delivery as an extension on the observable instead of compose.
     */
    fun <T> Observable<T>.deliverLatestCache(): Observable<Delivery<View,T>>{
        return this.compose(this@BaseRxPresenter.deliverLatestCache<T>())
    }

    fun <T> Observable<T>.deliverFirst(): Observable<Delivery<View,T>>{
        return this.compose(this@BaseRxPresenter.deliverFirst<T>())
    }
}
