/*
 * Feeds camera tiles to a ViewModelAdapter and builds its type factory from the inherited
 * subscriptions, the device dimensions and the camera detail observer.
 */
package com.zalrito.screens.common

import com.zalrito.model.DeviceDimensions
import com.zalrito.screens.base.adapter.TypeFactory
import com.zalrito.screens.base.adapter.TypeFactoryImpl
import com.zalrito.screens.base.adapter.ViewModelAdapter
import rx.Observable

class CamsListAdapter(
    cameraDetailObserver: Function3<Int, Int, Float?, Observable<Camera>>,
    private val deviceDimensions: DeviceDimensions
) : ViewModelAdapter() {

    private val typeFactory: TypeFactory =
        TypeFactoryImpl(subscriptions, deviceDimensions, cameraDetailObserver)
    override fun getTypeFactory() = typeFactory

    /**
     * isList and showProgress are read only inside setCameras, so changing them takes effect at
     * the next setCameras call.
     */
    var isList = true
    var cameras = listOf<Camera>()
        private set
    var showProgress = true
    /**
     * Evaluated once during construction; later setCameras calls do not change it.
     */
    private val hasInitialItems: Boolean = itemCount > 0

    fun setCameras(value: List<Camera>) {
        cameras = value
        val models = cameras.map { CameraModel(it, isList) }
        // With showProgress on, a ProgressModel is added after the cameras as the last item.
        viewModels = if (showProgress) models + ProgressModel() else models
    }

    companion object {
        private val TAG: String = CamsListAdapter::class.java.name
    }
}
