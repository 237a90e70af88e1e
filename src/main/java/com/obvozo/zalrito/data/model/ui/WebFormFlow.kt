/*
 * Distinguishes two web form flows: one before registration and one before login.
 */
package com.obvozo.zalrito.data.model.ui

enum class WebFormFlow {
    BEFORE_REGISTRATION, BEFORE_LOGIN
}
