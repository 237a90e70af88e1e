package com.zalrito.screens.layout

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import kotlin.math.max

/**
 * This is a helper view class to add zooming and panning functionality to simple image views.
 * It overrides the methods for state saving and restoring so they preserve the information
 * needed for the ZoomHelper class.
 */
public class ZoomableImageView @JvmOverloads constructor(
		context: Context
) : ImageView(context) {
		companion object {
			private var SUPER_STATE_KEY = "superState"
		}

		val zoomHelper = ZoomHelper(this)

		init {
			zoomHelper.initialize()
			// ImageView applies the image matrix only with the MATRIX scale type, so the zoom
			// helper's matrix would otherwise be ignored.
			setScaleType(ScaleType.MATRIX)

			zoomHelper.setOnMatrixChangeListener { matrix -> setImageMatrix(matrix) }
		}

		override fun setImageBitmap(bm: Bitmap) {
			// Bitmaps larger than the view in either dimension are shrunk to fit while keeping
			// their aspect ratio. For example, 4000x3000 in a 1000x1000 view gives scale 4 and a
			// 1000x750 bitmap. Before the view is laid out (no size yet) the bitmap is set as it is.
			if (width > 0 && height > 0 && (bm.width > width || bm.height > height)) {
				val scale = max(bm.width.toFloat() / width, bm.height.toFloat() / height)

				super.setImageBitmap(
						Bitmap.createScaledBitmap(
								bm, (bm.width / scale).toInt(), (bm.height / scale).toInt(), false
						)
				)
			} else {
				super.setImageBitmap(bm)
			}
		}

		override fun onSaveInstanceState(): Parcelable? {
			val bundle = Bundle()
			// The super state is nested under its own key so restore can unwrap it. State that is
			// not a Bundle is passed to super unchanged.
			bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState())
			bundle.putBundle("zoom_state", zoomHelper.saveState())

			return bundle
		}

		override fun onRestoreInstanceState(state: Parcelable) {
			val bundle = state as? Bundle

			if (bundle != null) {
				super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE_KEY))
				zoomHelper.restoreState(bundle.getBundle("zoom_state"))
			} else {
				super.onRestoreInstanceState(state)
			}
		}
}
