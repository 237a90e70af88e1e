/*
 * Holds the title, body text, button label, upsell kind, integer icon and background values, and
 * target URL for one upsell card.
 */
package com.obvozo.zalrito.data.model.ui

data class UpSellItem(val title: String,
                      val text: String,
                      val buttonText: String,
                      val upsellType: UpsellType,
                      val icon: Int,
                      val background: Int,
                      val upSellUrl: String
)
