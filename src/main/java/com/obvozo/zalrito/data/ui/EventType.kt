/*
 * Pairs an event kind with string and drawable resource ids; the sealed class declares one object,
 * IFTTT.
 */
package com.obvozo.zalrito.data.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.zalrito.R

sealed class EventType(@StringRes val text: Int, @DrawableRes val icon: Int) {

    object IFTTT : EventType(R.string.events_ifttt_event, R.drawable.ic_ifttt_event)
}
