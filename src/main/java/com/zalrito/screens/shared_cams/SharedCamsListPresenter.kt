/*
 * Supplies shared cameras to the common camera-list presenter. The API interactor provides the
 * first page, the later pages by URL, and single-camera fetches by id, width and rate. Opening a
 * camera waits until the view is ready and casts it to SharedCamera.
 */
package com.zalrito.screens.shared_cams

import android.os.Bundle
import com.zalrito.App
import com.zalrito.model.api.SharedCamera
import com.zalrito.model.api.response.PagingResponse
import com.zalrito.model.interactor.IApiInteractor
import com.zalrito.screens.common.Camera
import com.zalrito.screens.common.CamsListPresenter
import javax.inject.Inject
import rx.Observable

class SharedCamsListPresenter : CamsListPresenter() {

    @Inject
    lateinit var apiInteractor: IApiInteractor

    companion object {
        private val TAG = SharedCamsListPresenter::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so apiInteractor is set before any base-class
        // creation logic runs.
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun fetchFirstPage(): Observable<PagingResponse<out Camera>> {
        // The identity map retypes the interactor's stream as the base class's Camera-page
        // Observable.
        return apiInteractor.fetchSharedCameras().map{it}
    }

    override fun fetchPage(url: String): Observable<PagingResponse<out Camera>> {
        return apiInteractor.fetchSharedCamerasNextPage(url).map{it}
    }

    override fun createCameraSource(): (Int, Int, Float?) -> Observable<Camera> {
        return { id: Int, width: Int, rate: Float? -> apiInteractor.fetchSharedCamera(id, width, rate).map{it} }
    }

    override fun openCamera(camera: Camera) {
        // A Camera that is not a SharedCamera throws ClassCastException here.
        onViewReady { openSharedCamera(camera as SharedCamera) }
    }
}
