/*
 * Chooses between the two cam list screens from a single boolean stored in a Bundle; createArgs
 * writes that flag and createScreen reads it.
 */
package com.zalrito.screens.common

import android.content.Context
import android.os.Bundle

import org.jetbrains.anko.bundleOf

object CamListScreenFactory {
    private const val CAM_TYPE = "is_my_cams"

    /**
     * A bundle without the key gives false, so it yields SharedCamsListScreen.
     */
    fun createScreen(context: Context, bundle: Bundle): CamsListScreen {
        return if (bundle.getBoolean(CAM_TYPE)) {
            MyCamsListScreen(context)
        } else {
            SharedCamsListScreen(context)
        }
    }

    fun createArgs(myCams: Boolean) = bundleOf(
            CAM_TYPE to myCams
    )
}
