package com.zalrito

import android.content.Context
import com.zalrito.di.AppModule
import com.zalrito.di.InteractorsModule
import com.zalrito.di.ServiceModule
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.CameraApiServer

/**
 * Starts the stub camera API server and points the app at it; App's component reads the setting
 * when a screen first asks for the API.
 */
fun startStubServer(): CameraApiServer =
        CameraApiServer.fromDataFile().start().also { System.setProperty("zalrito.api.url", it.baseUrl) }

/**
 * Signs in through the app's own API layer, which keeps the tokens where the screens' API client
 * reads them.
 */
fun signIn(email: String, password: String) {
    // Each call builds a fresh API layer. Only the oauth and "user" preferences carry over, as the
    // screens read them.
    val app = RuntimeEnvironment.getApplication()
    val oauthStore = AppModule.provideOAuthStore(app)
    val prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE)
    InteractorsModule.provideApiInteractor(oauthStore, ServiceModule.provideApiService(oauthStore),
            InteractorsModule.provideSPInteractor(prefs, prefs)).login(email, password).toBlocking().first()
}

/**
 * Runs the main looper until the condition holds: the app's work runs on io threads and comes
 * back to the main thread.
 */
fun waitUntil(seconds: Int = 10, condition: () -> Boolean) {
    // Seconds are turned into milliseconds as an Int: the 10 s default gives 10,000.
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        // The looper is idled before each check, so results the io threads posted to the main
        // thread run first.
        ShadowLooper.idleMainLooper()
        if (condition()) return
        // The sleep gives the io threads time between checks.
        Thread.sleep(20)
    }
    fail("condition not met in $seconds s")
}
