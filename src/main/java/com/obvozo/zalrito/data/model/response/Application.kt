package com.obvozo.zalrito.data.model.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable, so it can travel inside a Parcelable Camera.
 */
@Parcelize
data class Application(val code: Code) : Parcelable
