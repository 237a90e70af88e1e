/*
 * Provides the owner's-camera variant of the camera detail presenter. Each data hook forwards to
 * the plain apiInteractor calls. The camera is saved and read as a MyCamera parcelable under the
 * "camera" key, and shouldShowError returns true. The bundle built by createArguments is the one
 * readCamera later parses.
 */
package com.zalrito.screens.cam_detail

import android.os.Bundle
import com.zalrito.model.api.CameraStream
import com.zalrito.model.api.MyCamera
import com.zalrito.model.api.RecordingData
import com.zalrito.model.api.response.TimelineResponse
import com.zalrito.screens.common.Camera
import java.util.Date
import org.jetbrains.anko.bundleOf
import rx.Observable

class MyCamDetailPresenter : CamDetailPresenter() {

    companion object {

        private val className: String = MyCamDetailPresenter::class.java.name

        /**
         * Puts "my_cam" as true beside the camera, which sets this bundle apart from the
         * shared-camera one.
         */
        fun createArguments(camera: MyCamera) = bundleOf(
                "camera" to camera,
                "my_cam" to true
        )
    }

    override fun saveCameraState(bundle: Bundle?, camera: Camera) {
        // The cast throws if a camera of another type is passed. A null bundle skips the write.
        bundle?.putParcelable("camera", camera as MyCamera)
    }

    override fun readCamera(arguments: Bundle): Camera =
            arguments.getParcelable<MyCamera>("camera")

    override fun fetchRecordingData(cameraId: Int): Observable<RecordingData> {
        return apiInteractor.fetchRecordingData(cameraId)
    }

    override fun fetchStream(cameraId: Int, start: Date, stopRecoding: Date?
    ): Observable<CameraStream> = apiInteractor.fetchCameraStream(cameraId, start, stopRecoding)

    override fun fetchTimeline(cameraId: Int, start: Date, end: Date
    ): Observable<TimelineResponse> = apiInteractor.fetchTimeline(cameraId, start, end)

    /**
     * Maps each emitted item to Camera so the result matches the base signature.
     */
    override fun observeCamera(cameraId: Int, width: Int, rate: Float?): Observable<Camera> =
            apiInteractor.fetchCamera(cameraId, width, rate).map { it as Camera }

    override fun shouldShowError(): Boolean = true
}
