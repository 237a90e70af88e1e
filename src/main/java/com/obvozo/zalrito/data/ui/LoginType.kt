/*
 * Sealed set of two social login kinds, Facebook and Google, each a singleton object.
 */
package com.obvozo.zalrito.data.ui

sealed class LoginType {
    object Facebook : LoginType()
    object Google : LoginType()
}
