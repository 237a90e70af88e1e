/*
 * Runs the screen for sharing one camera with guests. It keeps the camera, the camera-wide record
 * option and the last fetched guest list, and sends each user action to apiInteractor.
 * handleArguments sets the camera and loads the guests through refreshData, and each attached view
 * gets the camera name and record state. An invite, a permission change or a removal shows a
 * loading state and runs one request. On success a callback object reloads the list through
 * reloadData, and a failure goes to a matching error object.
 */
package com.zalrito.screens.share

import android.os.Bundle
import android.util.Patterns
import com.zalrito.App
import com.zalrito.model.api.SharedUser
import com.zalrito.model.api.exception.mapException
import com.zalrito.model.interactor.IApiInteractor
import com.zalrito.screens.base.BaseRxPresenter
import com.zalrito.screens.common.Camera
import com.zalrito.utils.extensions.applySchedulers
import com.zalrito.utils.extensions.firstOnly
import org.jetbrains.anko.bundleOf
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

class SharePresenter() : BaseRxPresenter<IShareView>() {
    companion object {
        private val tag = SharePresenter::class.java.name
        private val CAMERA_ARG = "camera"
        private val MY_CAM_ARG = "my_cam"
        /**
         * Builds the bundle that handleArguments reads the camera from.
         */
        fun createArguments(camera: Camera): Bundle {
            return bundleOf(CAMERA_ARG to camera,
                    MY_CAM_ARG to true)
        }

        private val CAM_RECORD_SELECTED = "cam_record_selected"

        // Lets the callback classes of this package reload the shared users.
        @JvmStatic
        fun reloadData(presenter: SharePresenter) {
            presenter.refreshData()
        }
    }

    @Inject lateinit var apiInteractor: IApiInteractor
    /**
     * Set in handleArguments; onTakeView, onSave and every request read it, so none of them may
     * run before the arguments are handled.
     */
    lateinit var camera: Camera
    /**
     * Restored in onCreate from saved state and sent with each invite.
     */
    var camRecordSelected = false
        private set
    /**
     * Last list a fetch returned. It is empty until the first fetch succeeds, so until then
     * validate finds no duplicates.
     */
    private var guests: List<SharedUser> = listOf()

    /**
     * Holds only the list fetch, so refreshData can cancel a running fetch before it starts
     * another.
     */
    private var subscription: Subscription? = null

    override fun onTakeView(view: IShareView) {
        super.onTakeView(view)
        // Pushed on every attach so that a newly attached view shows the current state.
        view.showCamRecordSelected(camRecordSelected)
        view.showCameraName(camera.name)
    }

    fun setCamRecordSelected(recordSelected: Boolean) {
        camRecordSelected = recordSelected
        onViewReady { showCamRecordSelected(camRecordSelected) }
    }

    override fun onCreate(savedState: Bundle?) {
        // Injection runs first so that apiInteractor is set, and the restored record option is
        // applied before super.onCreate.
        App.appComponent.inject(this)
        if (savedState != null) {
            setCamRecordSelected(savedState.getBoolean(CAM_RECORD_SELECTED))
        }
        super.onCreate(savedState)
    }

    override fun onSave(outState: Bundle) {
        super.onSave(outState)
        // Saved under CAMERA_ARG, the same key handleArguments reads.
        outState.putParcelable(CAMERA_ARG, camera)
        outState.putBoolean(CAM_RECORD_SELECTED, camRecordSelected)
    }

    override fun handleArguments(args: Bundle) {
        super.handleArguments(args)
        camera = args.getParcelable(CAMERA_ARG)
        refreshData()
    }


    /**
     * Cancels any earlier fetch so that only the newest response updates the screen. On success
     * both guests and the shown list are replaced. On error only the refreshing indicator is
     * cleared and the error shown, and guests keeps its old value.
     */
    private fun refreshData() {
        onViewReady { setRefreshing(true) }
        subscription?.unsubscribe()
        subscription = apiInteractor.fetchSharedUsers(camera.id)
                .mapException()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .deliverLatestCache()
                .firstOnly()
                .subscribe(subscribeToView({ view, sharedUsers ->
                    guests = sharedUsers
                    view.setRefreshing(false)
                    view.showSharedUsers(sharedUsers)
                }, { view, error ->
                    view.setRefreshing(false)
                    view.showError(error)
                }))
    }

    // Invites a guest by e-mail, with recording when the camera-wide record option is selected.
    fun shareWithGuest(email: String) {
        // A failed check shows its own error and sends no request.
        if (!validate(email)) return
        onViewReady(ShowShareLoading)
        // MapEmailError turns a 400 response that lists an email message into an
        // EmailErrorException for ShowShareError.
        addSubscription(apiInteractor.createGuest(camera.id, email, camRecordSelected)
                .mapException(MapEmailError)
                .applySchedulers()
                .compose(deliverFirst<Any?>())
                .subscribe(split(ClearEmailAndReload(this), ShowShareError)))
    }

    private fun validate(email: String): Boolean {
        when {
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> onViewReady(ShowBadEmail)
            guests.any { it.email.equals(email, true) } -> onViewReady(ShowAlreadyShared)
            else -> return true
        }
        return false
    }

    fun guestPermissionsChanged(guestId: Int, canViewRec: Boolean) {
        onViewReady(ShowPermissionsLoading)
        // The list reloads on success, so its permission values come from the server.
        addSubscription(apiInteractor.updateGuestPermission(camera.id, guestId, canViewRec)
                .mapException()
                .applySchedulers()
                .compose(deliverFirst<Any?>())
                .subscribe(split(ReloadAfterPermissionsChange(this), ShowPermissionsError)))
    }

    fun removeShare(guestId: Int) {
        onViewReady(ShowRemoveLoading)
        // On success the list reloads, so the removed guest drops out of guests and out of the
        // duplicate check.
        addSubscription(apiInteractor.removeCameraGuest(camera.id, guestId)
                .mapException()
                .applySchedulers()
                .compose(deliverFirst<Any?>())
                .subscribe(split(ReloadAfterRemove(this), ShowRemoveError)))
    }
}
