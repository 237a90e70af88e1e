/*
 * Wraps a Message with an observable read flag for data binding, starting from message.read.
 */
package com.obvozo.zalrito.data.ui

import androidx.databinding.ObservableField

import com.obvozo.zalrito.data.model.response.Message

class NotificationItem(val message: Message) {
    /**
     * Setting readState does not write back to message.read.
     */
    val readState = ObservableField<Boolean>(message.read)
}
