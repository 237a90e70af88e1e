package com.zalrito.utils.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Starts google play store app, or (as a fallback) google play store website, with app details.
 */
fun Context.openInPlayStore() {
    // The market scheme is handled by the Play Store app; when no app handles it, startActivity
    // throws ActivityNotFoundException.
    val directAppUri = Uri.parse("market://details?id=com.zalrito")
    val directAppIntent = Intent(Intent.ACTION_VIEW, directAppUri)

    try {
        startActivity(directAppIntent)
    } catch (e: ActivityNotFoundException) {
        // The fallback opens the same details page on the web, and this second start is not
        // guarded.
        startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.zalrito")))
    }
}
