/*
 * Builds the interactors from their dependencies. The API interactor is built over the OAuth
 * store, the API description and SPInteractor. The Google and Facebook sign-in interactors are
 * also built here, along with SPInteractor over the two preference files.
 */
package com.zalrito.di

import android.app.Application
import android.content.SharedPreferences
import com.zalrito.model.api.ApiDescription
import com.zalrito.model.interactor.ApiInteractor
import com.zalrito.model.interactor.FacebookLoginInteractor
import com.zalrito.model.interactor.GoogleLoginInteractor
import com.zalrito.model.interactor.IApiInteractor
import com.zalrito.model.interactor.IFacebookLoginInteractor
import com.zalrito.model.interactor.IGoogleLoginInteractor
import com.zalrito.model.interactor.SPInteractor
import cz.alrenex.rxoauth.OAuthStore

class InteractorsModule {
    companion object {
        /**
         * The result is typed as IApiInteractor, so callers see only that interface's methods and
         * not ApiInteractor itself.
         */
        @JvmStatic
        fun provideApiInteractor(oauthStore: OAuthStore, apiDescription: ApiDescription,
                                 spInteractor: SPInteractor): IApiInteractor =
                ApiInteractor(oauthStore, apiDescription, spInteractor)

        @JvmStatic
        fun provideFacebookLoginInteractor(): IFacebookLoginInteractor = FacebookLoginInteractor()

        @JvmStatic
        fun provideGoogleLoginInteractor(app: Application): IGoogleLoginInteractor = GoogleLoginInteractor(app)

        /**
         * Both parameters are SharedPreferences, so which file arrives as userSP and which as
         * globalSP rests only on the order in which the caller passes them.
         */
        @JvmStatic
        fun provideSPInteractor(userSP: SharedPreferences, globalSP: SharedPreferences) =
                SPInteractor(userSP, globalSP)
    }
}
