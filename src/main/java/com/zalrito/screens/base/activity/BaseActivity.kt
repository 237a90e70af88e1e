/*
 * Base screen for the app's activities: it injects dependencies, enables vector resources,
 * registers the crash reporter on each resume, wraps the context for Calligraphy fonts and shows
 * messages as snackbars. Navi lifecycle events are exposed through RxLifecycle so subscribers can
 * bind to them, and onDestroy ends the screen-on helper's subscription.
 */
package com.zalrito.screens.base.activity

import android.content.Context
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatDelegate
import android.view.MenuItem
import com.zalrito.App
import com.zalrito.screens.base.IBaseView
import com.zalrito.utils.ScreenOnHelper
import com.trello.navi.component.support.NaviAppCompatActivity
import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.ActivityEvent
import com.trello.rxlifecycle.navi.NaviLifecycle
import cz.config.HockeyConfig
import javax.inject.Inject
import net.hockeyapp.android.CrashManager
import net.hockeyapp.android.CrashManagerListener
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

open class BaseActivity : NaviAppCompatActivity(), IBaseView, LifecycleProvider<ActivityEvent> {
    /**
     * Built from this activity's Navi events; the three overrides below only delegate to it.
     */
    private val lifecycleProvider = NaviLifecycle.createActivityLifecycleProvider(this)
    override fun lifecycle() = lifecycleProvider.lifecycle()
    override fun <T> bindUntilEvent(event: ActivityEvent) = lifecycleProvider.bindUntilEvent<T>(event)
    override fun <T> bindToLifecycle() = lifecycleProvider.bindToLifecycle<T>()
    @Inject lateinit var crashManagerListener: CrashManagerListener
    private val screenOnHelper = ScreenOnHelper(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so crashManagerListener is already set when
        // onResume reads it.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        // Registration happens on every resume, not only once, and uses the injected listener.
        CrashManager.register(this, HockeyConfig.appId, crashManagerListener)
    }

    override final fun showMessage(message: String) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
    }

    override final fun showMessage(resId: Int) {
        showMessage(getString(resId))
    }

    /**
     * The toolbar's home button acts as back, but the call still falls through to super, whose
     * result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping here lets Calligraphy apply its fonts to views inflated with this context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onDestroy() {
        super.onDestroy()
        screenOnHelper.subscription.unsubscribe()
    }

    companion object {
        private val className = BaseActivity::class.java.name
    }
}
