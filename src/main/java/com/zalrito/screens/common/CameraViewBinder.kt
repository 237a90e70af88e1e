package com.zalrito.screens.common

import android.graphics.Bitmap
import com.zalrito.mjpeg.MjpegCameraSubscriber
import com.zalrito.model.CameraImageCache
import com.zalrito.model.ResourceRetriever
import com.zalrito.utils.extensions.ioThread
import com.zalrito.utils.extensions.mainThread
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class CameraViewBinder private constructor(
    internal val view: ICameraItemView,
    internal val model: CameraModel,
    internal val activeSubscriptions: CompositeSubscription,
    private val position: Int,
    cameraDetailObserver: Function3<Int, Int, Float?, Observable<Camera>>,
    private val mjpegStreamProvider: (Int) -> Observable<Bitmap>,
    private val resourceRetriever: ResourceRetriever
) {
    internal var subscription: Subscription? = null
    private var imageLoaded = false

    constructor(
        view: ICameraItemView,
        model: CameraModel,
        subscription: CompositeSubscription,
        position: Int,
        cameraDetailObserver: Function3<Int, Int, Float?, Observable<Camera>>,
        resourceRetriever: ResourceRetriever
    ) : this(
        view, model, subscription, position, cameraDetailObserver,
        { i ->
            Observable.create(
                MjpegCameraSubscriber(
                    i, streamUrl = null, useCache = true,
                    profile = position, sourceFactory = cameraDetailObserver
                )
            )
        },
        resourceRetriever
    )

    init {
        bind()
    }

    /**
     * Drops the previous stream or retry subscription first, so rebinding never leaves two loaders
     * feeding the same view.
     */
    private fun bind() {
        subscription?.let { activeSubscriptions.remove(it) }

        view.setThumbnail(CameraImageCache.get(model.camera.id))
        view.setOnline(model.isList)
        view.setAddress(model.camera.name)
        view.setLocked(model.isList)
        view.setStatus(false, model.isList)
        view.setRecording(false)
        view.setTitle(model.camera.formatSubtitle(resourceRetriever))
        view.setFavorite(model.camera.hasRec())
        view.showPlaceholder()
        view.clearThumbnail()

        val mjpegStreams = model.camera.streams.filter { it.format == "mjpeg" }

        view.showMenu()

        // Offline cameras still attempt the stream below; this only shows the offline label.
        if (!model.camera.isOnline) {
            view.onItemClick()
        }

        if (mjpegStreams.isNotEmpty()) {
            // Each frame is cached by camera id so a later bind can show the last image at once
            // through setThumbnail.
            subscription = mjpegStreamProvider(model.camera.id)
                .ioThread()
                .mainThread().subscribe({ image ->
                    CameraImageCache.put(model.camera.id, image)
                    view.setRecording(false)
                    view.setThumbnail(image)
                    view.hideMenu()
                    view.setSelected(true)
                    imageLoaded = true
                }, {
                    // On stream error the snapshot is shown as a fallback before deciding whether
                    // to retry.
                    bindSnapshot(model.camera)
                    view.setSelected(false)
                    // If frames had arrived, the stream dropped mid-way, so it is reopened right
                    // away; if it never delivered, a retry waits 20 seconds to avoid a tight
                    // failure loop.
                    if (imageLoaded) {
                        imageLoaded = false
                        bind()
                    } else {
                        // retry loading the stream after a delay
                        subscription = Observable.timer(20, TimeUnit.SECONDS)
                            .ioThread()
                            .mainThread()
                            .subscribe {
                                bind()
                            }
                        // The timer replaces the failed subscription, so recycle removes the
                        // pending retry too.
                        activeSubscriptions.add(subscription)
                    }
                })

            activeSubscriptions.add(subscription)
        } else {
            view.setSelected(false)
            bindSnapshot(model.camera)
        }
    }

    /**
     * Without a snapshot URL the error state is shown directly instead of trying a download.
     */
    private fun bindSnapshot(camera: Camera) {
        val url = camera.snapshot?.url
        if (url != null) {
            view.setName(url)
        } else {
            view.hideMenu()
            showError()
        }
    }

    fun showError() {
        view.hideMenu()
        view.setStatus(true, model.isList)
    }
}
