/*
 * Launcher activity that hands the login fragment's class name to its base activity through
 * fragmentName and reports its create, start and resume moments to Firebase Performance's app
 * start trace.
 */
package com.zalrito.screens.main

import android.os.Bundle
import com.zalrito.screens.base.activity.BaseFragmentActivity
import com.zalrito.screens.login.LoginFragment
import com.google.firebase.perf.metrics.AppStartTrace

class MainActivity : BaseFragmentActivity() {

    override val fragmentName: String get() = LoginFragment::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override records its time before calling super, so the base class's work
        // for that step comes after the mark.
        AppStartTrace.setLauncherActivityOnCreateTime("com.zalrito.screens.main.MainActivity")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.zalrito.screens.main.MainActivity")
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.zalrito.screens.main.MainActivity")
        super.onStart()
    }

    companion object {
        private val className = MainActivity::class.java.name
    }
}
