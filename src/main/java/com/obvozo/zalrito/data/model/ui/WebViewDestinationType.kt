/*
 * Tells whether a web view destination needs user authorization or is publicly accessible.
 */
package com.obvozo.zalrito.data.model.ui

enum class WebViewDestinationType {
    USER_AUTHORIZATION, PUBLIC_ACCESS
}
