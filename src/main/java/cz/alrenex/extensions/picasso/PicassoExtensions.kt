package cz.alrenex.extensions.picasso

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Loads the image at url into this view through Picasso; the callback hears of success or error.
 */
fun ImageView.loadImage(url: String, callback: Callback) = Picasso.with(context).load(url).into(this, callback)
