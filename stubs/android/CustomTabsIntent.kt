/*
 * Stand-in for the support library's android.support.customtabs.CustomTabsIntent (customtabs
 * 27.0.2), which is not served: the intent is a plain ACTION_VIEW intent, so a browser opens the
 * URL; the toolbar colour and URL-bar hiding travel as extras for a browser that reads them.
 */
package android.support.customtabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat

class CustomTabsIntent private constructor(@JvmField val intent: Intent, @JvmField val startAnimationBundle: Bundle?) {

    /** Opens [url] in the browser the intent resolves to. */
    fun launchUrl(context: Context, url: Uri) {
        intent.data = url
        ContextCompat.startActivity(context, intent, startAnimationBundle)
    }

    class Builder {
        /**
         * Lacks the session extra the library adds to mark a custom tab.
         */
        private val intent = Intent(Intent.ACTION_VIEW)

        fun setToolbarColor(color: Int): Builder = apply { intent.putExtra(EXTRA_TOOLBAR_COLOR, color) }

        fun enableUrlBarHiding(): Builder = apply { intent.putExtra(EXTRA_ENABLE_URLBAR_HIDING, true) }

        fun build(): CustomTabsIntent = CustomTabsIntent(intent, null)
    }

    private companion object {
        const val EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR"
        const val EXTRA_ENABLE_URLBAR_HIDING = "android.support.customtabs.extra.ENABLE_URLBAR_HIDING"
    }
}
