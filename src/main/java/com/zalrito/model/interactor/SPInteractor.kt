/*
 * Wraps two SharedPreferences stores. userPrefs holds per-user values such as name, email, id and
 * column count, while globalPrefs holds values that outlive a user, such as the app-opened count.
 * Keys are private constants read through companion getters, so other code can address the same
 * entries. clearUserPrefs empties only the user store. observeColumnCount reads the user store
 * through RxSharedPreferences.
 */
package com.zalrito.model.interactor

import android.content.SharedPreferences
import com.zalrito.utils.putString
import com.f2prateek.rx.preferences.RxSharedPreferences
import rx.Observable

open class SPInteractor(userSP: SharedPreferences,
                        globalSP: SharedPreferences) {

    companion object {
        private val TAG = SPInteractor::class.java.name

        private val KEY_LOGGED = "logged"
        private val KEY_USER_NAME = "user_name"
        private val KEY_USER_EMAIL = "user_email"
        private val KEY_USER_ID = "user_id"
        private val KEY_COLUMNS = "columns"
        private val KEY_DISPLAY_ALWAYS_ON = "display_always_on"
        private val KEY_DETAIL_OPENED = "detail_opened"
        private val KEY_APP_OPENED = "app_opened"
        private val KEY_RATING_DISPLAYED = "rating_displayed"
        private val KEY_LAST_CAMERA_ID = "last_camera_id"

        /**
         * Each getter returns the matching private constant unchanged, so reading through a getter
         * and writing through a setter here hit the same entry.
         */
        val loggedKey get() = KEY_LOGGED
        val userNameKey get() =  KEY_USER_NAME
        val userEmailKey get() = KEY_USER_EMAIL
        val userIdKey get() = KEY_USER_ID
        val columnsKey get() = KEY_COLUMNS
        val displayAlwaysOnKey get() = KEY_DISPLAY_ALWAYS_ON
        val detailOpenedKey get() = KEY_DETAIL_OPENED
        val appOpenedKey get() = KEY_APP_OPENED
        val ratingDisplayedKey get() = KEY_RATING_DISPLAYED
        val lastCameraIdKey get() = KEY_LAST_CAMERA_ID
    }

    val userPrefs = userSP
    val globalPrefs = globalSP
    /**
     * Built over userPrefs only, so observers see user-store changes and never globalPrefs ones.
     */
    var rxPreferences = RxSharedPreferences.create(userPrefs)

    /**
     * When nothing is stored, the result is an empty string for the id and 0 for the column count
     * and the app-opened count.
     */
    fun getUserId(): String = userPrefs.getString(userIdKey,"")
    fun getColumns() = userPrefs.getInt(columnsKey,0)
    fun getAppOpened() = globalPrefs.getInt(appOpenedKey,0)

    fun setUserName(name: String){userPrefs.putString(userNameKey,name)}
    fun setUserId(id: String){userPrefs.putString(userIdKey,id)}
    fun setUserEmail(email: String){userPrefs.putString(userEmailKey,email)}

    /**
     * apply writes to disk in the background while clearing the in-memory values at once;
     * globalPrefs keeps its entries.
     */
    fun clearUserPrefs(){ userPrefs.edit().clear().apply()}

    /**
     * Emits the current value first (0 when unset), then each later change, including the reset to
     * 0 after clearUserPrefs.
     */
    fun observeColumnCount(): Observable<Int> = rxPreferences.getInteger(columnsKey, 0).asObservable()

    /**
     * Number of cameras the user has, as last stored under "camera_count"; 0 when none is stored.
     */
    fun getCameraCount() = userPrefs.getInt("camera_count", 0)
}
