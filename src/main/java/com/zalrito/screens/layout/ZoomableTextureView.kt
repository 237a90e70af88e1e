/*
 * A TextureView whose ZoomHelper pushes each new matrix into setTransform and redraws. Saved state
 * is a Bundle holding the TextureView's own state under a key plus the helper's zoom state, and
 * restore unpacks both.
 */
package com.zalrito.screens.layout

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.TextureView

public class ZoomableTextureView @JvmOverloads constructor(
		context: Context
) : TextureView(context) {
		companion object {
			private var SUPER_STATE_KEY = "superState"
		}

		val zoomHelper = ZoomHelper(this)

		init {
			zoomHelper.initialize()
			zoomHelper.setOnMatrixChangeListener { matrix ->
				setTransform(matrix)
				invalidate()
			}
		}

		override fun onSaveInstanceState(): Parcelable? {
			val bundle = Bundle()
			bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState())
			bundle.putBundle("zoom_state", zoomHelper.saveState())

			return bundle
		}

		override fun onRestoreInstanceState(state: Parcelable) {
			val bundle = state as? Bundle

			// State that is not a Bundle goes unchanged to the TextureView and leaves the zoom
			// state untouched.
			if (bundle != null) {
				super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE_KEY))
				zoomHelper.restoreState(bundle.getBundle("zoom_state"))
			} else {
				super.onRestoreInstanceState(state)
			}
		}
}
