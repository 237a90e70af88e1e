/*
 * Ties the activity window's keep-screen-on flag to a stored boolean preference. On the first
 * CREATE event it subscribes to the preference's observable. Each emitted value sets or clears
 * FLAG_KEEP_SCREEN_ON, so later preference changes take effect while the subscription lives.
 */
package com.zalrito.utils

import android.view.WindowManager
import com.zalrito.App
import com.zalrito.model.interactor.SPInteractor
import com.trello.navi.Event
import com.trello.navi.component.support.NaviAppCompatActivity
import com.trello.navi.rx.RxNavi
import javax.inject.Inject
import rx.Subscription

class ScreenOnHelper(private val activity: NaviAppCompatActivity) {

    companion object {
        private val TAG = ScreenOnHelper::class.java.name
    }

    @Inject
    lateinit var spInteractor: SPInteractor

    init {
        // Injection must happen before the CREATE handler reads spInteractor.
        App.appComponent.inject(this)
        // keeps the screen on while the preference is enabled
        RxNavi.observe(activity, Event.CREATE).first().subscribe {
            subscription = spInteractor.rxPreferences.getBoolean(SPInteractor.displayAlwaysOnKey).asObservable().subscribe { keepOn ->
                if (keepOn) {
                    activity.window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }

    }

    /**
     * This is assigned only after CREATE fires, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subscription: Subscription

}
