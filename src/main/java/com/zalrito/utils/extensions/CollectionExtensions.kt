/*
 * Returns true for a null collection or one with no elements.
 */
package com.zalrito.utils.extensions

fun <T> Collection<T>?.isEmptyOrNull() = this == null || isEmpty()
