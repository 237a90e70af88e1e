/*
 * Provides the shared-camera variant of the camera detail presenter. Each data hook calls the
 * shared-camera or "ForShare" apiInteractor methods. The camera is saved and read as a
 * SharedCamera parcelable under "camera". createArguments writes "my_cam" as false, so the bundle
 * can be told apart from the owner's variant.
 */
package com.zalrito.screens.cam_detail

import android.os.Bundle
import com.zalrito.model.api.CameraStream
import com.zalrito.model.api.RecordingData
import com.zalrito.model.api.SharedCamera
import com.zalrito.model.api.response.TimelineResponse
import com.zalrito.screens.common.Camera
import java.util.Date
import org.jetbrains.anko.bundleOf
import rx.Observable

class SharedCamDetailPresenter : CamDetailPresenter() {

    companion object {

        private val className = SharedCamDetailPresenter::class.java.name

        fun createArguments(camera: SharedCamera) = bundleOf(
                "camera" to camera,
                "my_cam" to false
        )
    }

    override fun saveCameraState(bundle: Bundle?, camera: Camera) {
        // Casting to SharedCamera throws if another camera type is passed. A null bundle skips the
        // write.
        bundle?.putParcelable("camera", camera as SharedCamera)
    }

    override fun readCamera(arguments: Bundle): Camera =
            arguments.getParcelable<SharedCamera>("camera")


    override fun observeCamera(cameraId: Int, width: Int, rate: Float?): Observable<Camera> =
            apiInteractor.fetchSharedCamera(cameraId, width, rate).map { it as Camera }


    override fun fetchRecordingData(cameraId: Int): Observable<RecordingData> {
        return apiInteractor.fetchRecordingDataForShare(cameraId)
    }

    override fun fetchStream(
            cameraId: Int, start: Date, stopRecoding: Date?
    ): Observable<CameraStream>  = apiInteractor.fetchCameraStreamForShare(cameraId, start, stopRecoding)

    override fun fetchTimeline(
            cameraId: Int, start: Date, end: Date
    ): Observable<TimelineResponse> = apiInteractor.fetchTimelineForShare(cameraId, start, end)

    /**
     * Returns false, where the owner's-camera variant returns true.
     */
    override fun shouldShowError(): Boolean = false
}
