package com.zalrito.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.KotlinJsonAdapterFactory

class ServiceModule {
    companion object {
        @JvmField
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}
