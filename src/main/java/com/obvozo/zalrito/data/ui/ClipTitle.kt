/*
 * A title row in a clip list, holding the same kind of string id as the clip entries.
 */
package com.obvozo.zalrito.data.ui

data class ClipTitle(override val id: String, val title: String):BaseClipItem
