/*
 * Sets up the application at startup. onCreate publishes this instance and the Dagger component
 * through the companion object, injects this object's own fields from that component and sets the
 * default font. Code elsewhere reaches the object graph through App.appComponent. That property is
 * lateinit, so reading it before onCreate has run throws.
 */
package com.zalrito

import android.app.Application
import com.facebook.FacebookSdk
import com.google.android.exoplayer2.util.Util
import com.zalrito.di.AppComponent
import com.zalrito.di.AppModule
import com.zalrito.di.DaggerAppComponent
import com.zalrito.model.interactor.SPInteractor
import javax.inject.Inject
import uk.co.chrisjenx.calligraphy.CalligraphyConfig

class App : Application() {

    @Inject
    lateinit var spInteractor: SPInteractor
    @Inject
    lateinit var faHelper: FAHelper

    /**
     * Sent by the players with their stream requests.
     */
    val userAgent: String
        get() = Util.getUserAgent(this, getString(R.string.app_name))

    override fun onCreate() {
        super.onCreate()
        FacebookSdk.sdkInitialize(this)
        instance = this
        // The component must exist before inject(this) on the next line fills spInteractor and
        // faHelper. Both are lateinit, so reading either one earlier throws.
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
        appComponent.inject(this)
        CalligraphyConfig.initDefault(CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build())
    }

    companion object {
        lateinit var instance: App
        lateinit var appComponent: AppComponent
    }
}
