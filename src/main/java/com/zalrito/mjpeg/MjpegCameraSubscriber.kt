/*
 * Feeds MJPEG camera frames into an RxJava Observable of Bitmaps, with the open parser as the
 * SyncOnSubscribe state. For each subscription, generateState finds the camera in the injected
 * cache or through sourceFactory, picks its stream URL and opens the connection. Each next call
 * then emits one frame, and unsubscribing closes the stream. The injection in init must run before
 * generateState uses the lateinit fields.
 */
package com.zalrito.mjpeg

import android.graphics.Bitmap
import android.util.Log
import com.zalrito.App
import com.zalrito.model.CameraDetailCache
import com.zalrito.model.ConnectionType
import com.zalrito.model.ConnectionTypeRetriever
import com.zalrito.model.RefreshRateRecognizer
import com.zalrito.model.interactor.IApiInteractor
import com.zalrito.screens.common.Camera
import javax.inject.Inject
import rx.Observable
import rx.Observer
import rx.observables.SyncOnSubscribe

internal class MjpegCameraSubscriber(private val cameraId: Int, private var streamUrl: String?, private val useCache: Boolean, private val maxWidth: Int, private val sourceFactory: Function3<Int, Int, Float?, Observable<Camera>>) : SyncOnSubscribe<MultipartMjpegParser, Bitmap>() {
    @Inject
    lateinit var cameraDetailCache: CameraDetailCache
    @Inject
    lateinit var refreshRateRecognizer: RefreshRateRecognizer
    @Inject
    lateinit var connectionTypeRetriever: ConnectionTypeRetriever

    lateinit var lastConnectionType: ConnectionType
    @Inject
    lateinit var apiInteractor: IApiInteractor

    companion object {
        private val TAG = MjpegCameraSubscriber::class.java.name
    }

    init {
        App.appComponent.inject(this)
    }

    override fun generateState(): MultipartMjpegParser {
        lastConnectionType = connectionTypeRetriever.connectionType
        var camera = cameraDetailCache.cameras[cameraId]
        if (camera == null || !useCache) {
            // The refresh rate comes from the current connection type only when caching is on;
            // otherwise sourceFactory gets null.
            val refreshRate = if (useCache) refreshRateRecognizer.getRefreshRate(lastConnectionType) else null
            camera = sourceFactory.invoke(cameraId, maxWidth, refreshRate).toBlocking().single()
            if (useCache) cameraDetailCache.cameras.put(camera!!.id, camera)
        }
        if (streamUrl == null) {
            // single throws unless exactly one stream has the mjpeg format; the URL found stays in
            // the field for later subscriptions.
            streamUrl = camera!!.streams.single({ s -> s.format == "mjpeg" }).url
        }
        return Mjpeg().open(streamUrl!!)

    }

    override fun next(state: MultipartMjpegParser, observer: Observer<in Bitmap>): MultipartMjpegParser {
        return emitFrame(state, observer)
    }

    override fun onUnsubscribe(parser: MultipartMjpegParser?) {
        super.onUnsubscribe(parser)
        parser?.inputStream?.close()
    }


    private fun emitFrame(state: MultipartMjpegParser, observer: Observer<in Bitmap>): MultipartMjpegParser {
        try {
            // A failed read goes to onError, which ends the sequence; the same parser is returned
            // either way.
            observer.onNext(state.readFrame())
        } catch (e: Exception) {
            Log.d(TAG, "error happened: " + e.javaClass.name + " " + e.message + (" for camera " + cameraId))
            observer.onError(e)
        }

        return state
    }
}
