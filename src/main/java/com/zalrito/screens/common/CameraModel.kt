/*
 * Pairs a camera with the list-or-grid flag; the type factory picks the view type from the camera
 * alone.
 */
package com.zalrito.screens.common

import com.zalrito.screens.base.adapter.TypeFactory
import com.zalrito.screens.base.adapter.ViewModel

data class CameraModel(val camera: Camera, val isList: Boolean) : ViewModel() {
    override fun getType(typeFactory: TypeFactory) = typeFactory.getType(camera)
}
