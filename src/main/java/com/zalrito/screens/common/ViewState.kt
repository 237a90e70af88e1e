/*
 * A single snapshot of what the camera list view should show.
 */
package com.zalrito.screens.common

data class ViewState(val cameras: List<Camera>, val showLoading: Boolean, val isFromRefresh: Boolean)
