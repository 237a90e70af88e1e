/*
 * Builds the Retrofit service for the API. A single Moshi instance converts JSON, reading Date
 * fields as RFC 3339 and Kotlin classes through reflection. An OkHttp interceptor adds the bearer
 * header before each request, and calls come back as RxJava observables.
 */
package com.zalrito.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.zalrito.model.api.ApiDescription
import cz.alrenex.rxoauth.OAuthStore
import java.util.Date
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class ServiceModule {
    companion object {
        /**
         * JvmField exposes moshi to Java as a plain static field. nullSafe lets a JSON null for a
         * Date become null instead of failing the parse.
         */
        @JvmField
        val moshi: Moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .add(KotlinJsonAdapterFactory()).build()

        /**
         * The service's own address; a run points the app at another server with the system
         * property zalrito.api.url.
         */
        val baseUrl: String get() = System.getProperty("zalrito.api.url", "https://my.service.example/")

        /**
         * Every request carries the store's access token, if there is one.
         */
        @JvmStatic
        fun provideApiService(oauthStore: OAuthStore): ApiDescription {
            // The interceptor reads the token on every request rather than once. A token stored or
            // cleared later therefore applies to the next call without rebuilding the client.
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val token = oauthStore.accessToken
                val request = chain.request()
                chain.proceed(if (token == null) request
                        else request.newBuilder().header("Authorization", "Bearer $token").build())
            }.build()
            // baseUrl is read each time this provider runs, so the system property must be set
            // before the service is built.
            return Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(ApiDescription::class.java)
        }
    }
}
