package com.zalrito.di

import android.app.Application
import cz.alrenex.rxoauth.OAuthStore

/**
 * The app-wide objects; the hand-kept factories read app and call the static providers.
 */
class AppModule(@JvmField val app: Application) {
    companion object {
        @JvmStatic
        fun provideOAuthStore(app: Application) = OAuthStore(app)
    }
}
