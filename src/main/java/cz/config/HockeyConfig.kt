package cz.config

object HockeyConfig {
    // a placeholder of the form HockeyApp checks (32 hex digits)
    const val appId = "00000000000000000000000000000000"
}
