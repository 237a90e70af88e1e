/*
 * Three states a camera view can show: content, an error, or empty.
 */
package com.obvozo.zalrito.data.ui

enum class CameraViewState {
    CONTENT, ERROR, EMPTY
}
