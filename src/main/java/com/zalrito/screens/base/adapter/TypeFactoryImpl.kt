/*
 * Maps list item types to view holders: cameras get type 0 and the progress row gets type 1, and
 * createViewHolder builds the matching holder from that number. Camera holders receive the screen
 * width, the shared subscription set and camDetailSource.
 */
package com.zalrito.screens.base.adapter

import android.view.ViewGroup
import com.zalrito.model.DeviceDimensions
import com.zalrito.screens.common.CamItemLayout
import com.zalrito.screens.common.CamViewHolder
import com.zalrito.screens.common.Camera
import com.zalrito.screens.common.ProgressHolder
import com.zalrito.screens.common.ProgressItemLayout
import rx.Observable
import rx.subscriptions.CompositeSubscription

class TypeFactoryImpl(private val activeSubscriptions: CompositeSubscription,
                      private val deviceDimensions: DeviceDimensions,
                      private val camDetailSource: Function3<Int, Int, Float?, Observable<Camera>>) : TypeFactory {

    private var camViewType: Int = 0
    private val progressViewType: Int = 1

    /**
     * Any type other than 0 or 1 throws, so every model's type must come from getType or
     * getProgressType.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup): ModelHolder<*> = when {
        viewType == camViewType -> CamViewHolder(CamItemLayout(parent), deviceDimensions.screenWidth, activeSubscriptions, camDetailSource)
        viewType == progressViewType -> ProgressHolder(ProgressItemLayout(parent))
        else -> throw IllegalStateException("Invalid type $viewType")
    }

    override fun getType(camera: Camera) = camViewType

    override fun getProgressType() = progressViewType
}
