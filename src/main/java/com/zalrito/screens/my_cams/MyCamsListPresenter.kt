package com.zalrito.screens.my_cams

import android.os.Bundle
import com.zalrito.App
import com.zalrito.model.api.MyCamera
import com.zalrito.model.api.response.PagingResponse
import com.zalrito.model.interactor.IApiInteractor
import com.zalrito.screens.common.Camera
import com.zalrito.screens.common.CamsListPresenter
import com.zalrito.utils.putInt
import rx.Observable
import javax.inject.Inject

class MyCamsListPresenter : CamsListPresenter() {

    @Inject
    lateinit var apiInteractor : IApiInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        App.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * The first page is requested by size, and later pages by the URL given in the previous
     * response.
     */
    override fun fetchFirstPage(): Observable<PagingResponse<out Camera>> = apiInteractor.fetchMyCameras(pageSize)
            .doOnNext { spInteractor.userPrefs.putInt("camera_count", it.count) }.map { it }

    override fun fetchPage(url: String): Observable<PagingResponse<out Camera>> = apiInteractor.fetchMyCamerasNextPage(url).map { it }

    /**
     * The returned lambda takes id, width and rate in that order and passes them unchanged to
     * fetchCamera.
     */
    override fun createCameraSource(): (Int, Int, Float?) -> Observable<Camera> = { id, width, rate ->
        apiInteractor.fetchCamera(id, width, rate).map { it }
    }

    /**
     * The camera is cast to MyCamera, so only MyCamera instances may reach this presenter; any
     * other Camera throws ClassCastException.
     */
    override fun openCamera(camera: Camera) {
        // Deferred until the view is attached, so openMyCamera never runs without a view.
        onViewReady {
            openMyCamera(camera as MyCamera)
        }
    }


    companion object {
        private var pageSize = 10
        private val className = MyCamsListPresenter::class.java.name
    }
}
