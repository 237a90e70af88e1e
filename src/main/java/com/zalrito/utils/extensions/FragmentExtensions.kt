/*
 * Opens a URL in a Custom Tab with the app's primary color on its toolbar and a URL bar that hides
 * on scroll. Chrome is asked first, and any other handler of the view intent is used if Chrome is
 * missing.
 */
package com.zalrito.utils.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

import com.zalrito.R

fun Activity.openInCustomTab(url: String) {
    // add http scheme to avoid exception if url contains only site domain
    val fullUrl = if (!url.startsWith("http")) "http://$url" else url

    val intentBuilder = CustomTabsIntent.Builder()
    intentBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
    intentBuilder.enableUrlBarHiding()
    val customTabsIntent = intentBuilder.build()
    customTabsIntent.intent.data = Uri.parse(fullUrl)
    //force chrome
    customTabsIntent.intent.`package` = "com.android.chrome"
    try {
        ActivityCompat.startActivity(this, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
    } catch (e: ActivityNotFoundException) {
        // Clearing the package lets the system choose any activity for the same intent. A second
        // ActivityNotFoundException is not caught.
        customTabsIntent.intent.`package` = null
        ActivityCompat.startActivity(this, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
    }
}
