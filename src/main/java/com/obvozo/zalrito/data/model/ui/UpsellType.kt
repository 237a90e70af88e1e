/*
 * Lists the five kinds of upsell an UpSellItem can carry as its upsellType.
 */
package com.obvozo.zalrito.data.model.ui

enum class UpsellType {
    REAL_TIME_SECURITY, REMOTE_MONITORING, CLOUD_RECORDING, ELIMINATE_FALSE_ALARMS, CAMERA_BROADCASTING
}
