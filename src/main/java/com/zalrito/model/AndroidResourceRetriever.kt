/*
 * Implements ResourceRetriever by returning the shared_by string resource from the given context.
 */
package com.zalrito.model

import android.content.Context
import com.zalrito.R

class AndroidResourceRetriever(private val context: Context) : ResourceRetriever {
    override fun getResource(): String {
        return context.getString(R.string.shared_by)

    }

}
