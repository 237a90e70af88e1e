/*
 * The start: starts the stub camera API server, points the app at it (zalrito.api.url) and launches
 * the app in its host the way Android does: Robolectric starts the launcher activity of the manifest
 * (com.zalrito.screens.main.MainActivity) with the App of the manifest. It prints what the first screen
 * shows. Run: mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs.server

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.support.design.widget.TextInputLayout
import com.zalrito.screens.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = CameraApiServer.fromDataFile(Integer.getInteger("zalrito.stub.port", 0)).start()
        System.setProperty("zalrito.api.url", server.baseUrl)
        println("Stub camera API server at ${server.baseUrl}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        println("${activity.javaClass.simpleName} shows:")
        show(activity.window.decorView)
        server.stop()
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is TextInputLayout -> println("  field: ${view.hint}")
            is EditText -> println("  field: ${view.hint}")
            is TextView -> if (view.text.isNotBlank()) println("  text: ${view.text}")
            is ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it)) }
        }
    }
}
