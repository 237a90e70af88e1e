/*
 * Stand-in for Firebase Performance's com.google.firebase.perf.metrics.AppStartTrace, which is not
 * served: a plain stand-in that keeps the launcher activity's start times and reports nothing.
 */
package com.google.firebase.perf.metrics

object AppStartTrace {
    /** Time (ms since boot) of each step, keyed by "<activity>:<step>" */
    private val times = HashMap<String, Long>()

    @JvmStatic
    fun setLauncherActivityOnCreateTime(activity: String) = mark(activity, "create")

    @JvmStatic
    fun setLauncherActivityOnStartTime(activity: String) = mark(activity, "start")

    @JvmStatic
    fun setLauncherActivityOnResumeTime(activity: String) = mark(activity, "resume")

    private fun mark(activity: String, step: String) {
        synchronized(times) { times.getOrPut("$activity:$step") { android.os.SystemClock.elapsedRealtime() } }
    }
}
