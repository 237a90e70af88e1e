/*
 * Supplies the app-wide objects the component hands out. Two preference files come from the
 * application: user and global. Companion providers build the OAuth store, the caches, the helpers
 * and a crash listener. The crash listener reads the user id through SPInteractor whenever it is
 * asked, not once when it is made.
 */
package com.zalrito.di

import android.app.Application
import android.content.Context
import com.zalrito.FAHelper
import com.zalrito.analytics.IntercomManager
import com.zalrito.model.AndroidDeviceDimensions
import com.zalrito.model.CameraDetailCache
import com.zalrito.model.DeviceDimensions
import com.zalrito.model.RefreshRateRecognizer
import com.zalrito.model.interactor.SPInteractor
import cz.alrenex.rxoauth.OAuthStore
import net.hockeyapp.android.CrashManagerListener

/**
 * The app-wide objects; the hand-kept factories read app and call the providers.
 */
class AppModule(@JvmField val app: Application) {

    /**
     * The user's preferences, which logout clears.
     */
    fun provideSP() = app.getSharedPreferences("user", Context.MODE_PRIVATE)

    /**
     * Backs the settings kept in the file named global, apart from the user file. SPInteractor
     * receives both files.
     */
    fun provideGlobalSP() = app.getSharedPreferences("global", Context.MODE_PRIVATE)

    /**
     * Because these providers are marked JvmStatic, Java calls them as plain static methods on
     * AppModule, with no module instance needed.
     */
    companion object {
        @JvmStatic
        fun provideOAuthStore(app: Application) = OAuthStore(app)

        @JvmStatic
        fun provideCameraDetailCache() = CameraDetailCache()

        @JvmStatic
        fun provideDeviceDimensions(app: Application): DeviceDimensions = AndroidDeviceDimensions(app)

        @JvmStatic
        fun provideFAHelper() = FAHelper()

        @JvmStatic
        fun provideIntercomManager() = IntercomManager()

        @JvmStatic
        fun provideObservableManager() = ObservableManager()

        @JvmStatic
        fun provideRefreshRateRecognizer() = RefreshRateRecognizer()

        /**
         * Crash reports name the signed-in user.
         */
        @JvmStatic
        fun provideCrashManagerListener(spInteractor: SPInteractor): CrashManagerListener = object : CrashManagerListener() {
            // This is evaluated on each call, so it returns the id stored at that moment rather
            // than one captured when the listener was created.
            override fun getUserID(): String = spInteractor.getUserId()
        }
    }
}
