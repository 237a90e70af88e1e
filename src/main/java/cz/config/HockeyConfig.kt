package cz.config

object HockeyConfig {
    const val appId = "YOUR_HOCKEYAPP_ID"
}
