package com.zalrito.screens.base

import android.os.Bundle
import com.zalrito.utils.extensions.observeOnMain
import nucleus.presenter.RxPresenter
import nucleus.presenter.delivery.Delivery
import rx.Observable
import rx.Subscription
import rx.functions.Action2

open class BaseRxPresenter<View: IBaseView> : RxPresenter<View>() {

    companion object {
        private val TAG = BaseRxPresenter::class.java.name

        // Runs the callback once, with the first attached view
        @JvmStatic
        fun <V : IBaseView> onViewReady(presenter: BaseRxPresenter<V>,
                                f: (V, V) -> Unit) {
            val onError: (Throwable) -> Unit = { e -> e.printStackTrace() }
            // Null views are filtered out first, so the non-null assertion in the subscriber
            // holds; the same view is passed as both arguments. Delivered on the main thread in the
            // order the callbacks were asked for.
            presenter.view().filter { it != null }.first().observeOnMain()
                    .subscribe({ view -> f(view!!, view) }, { onError(it) }, {})
        }
    }

    open fun handleArguments(arguments: Bundle){ }

    fun onViewReady(f: View.(View) -> Unit) = onViewReady(this, f)

    fun addSubscription(subscription: Subscription) = add(subscription)

    fun <T> subscribeToView(onNext: (View, T) -> Unit, onError: (View, Throwable) -> Unit) = split(Action2(onNext), Action2(onError))

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Arguments are handled only when a bundle is supplied; a null bundle skips
        // handleArguments.
        bundle?.let { handleArguments(bundle) }
    }

    // Stops the stream once the view is detached
    fun <T> bindToView() : Observable.Transformer<T, T> {
        // Completes the source when view() next emits null, so a view that is never detached keeps
        // the stream running.
        return Observable.Transformer { o -> o.takeUntil(view().filter { it == null })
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
