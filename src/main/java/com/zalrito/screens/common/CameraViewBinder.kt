/*
 * Drives one camera tile through its states: cached thumbnail, live MJPEG frames, snapshot
 * fallback, error and retry. Construction runs bind at once, and every rebind first drops its
 * previous subscription from the shared CompositeSubscription. Frames are fetched on an IO thread
 * and applied on the main thread, where each one is also cached for the next bind.
 */
package com.zalrito.screens.common

import android.graphics.Bitmap
import com.zalrito.mjpeg.MjpegCameraSubscriber
import com.zalrito.model.CameraImageCache
import com.zalrito.model.ResourceRetriever
import com.zalrito.utils.extensions.observeOnMain
import com.zalrito.utils.extensions.subscribeOnIo
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class CameraViewBinder private constructor(
    internal val view: ICameraItemView,
    internal val model: CameraModel,
    internal val activeSubscriptions: CompositeSubscription,
    private val maxWidth: Int,
    cameraDetailObserver: Function3<Int, Int, Float?, Observable<Camera>>,
    private val mjpegStreamProvider: (Int) -> Observable<Bitmap>,
    private val resourceRetriever: ResourceRetriever
) {
    internal var subscription: Subscription? = null
    /**
     * Set once a frame has arrived; the error handler uses it to tell a stream that broke after
     * working from one that never produced an image.
     */
    private var imageLoaded = false

    /**
     * The public constructor supplies a provider that wraps an MjpegCameraSubscriber for the
     * camera id, with caching on, no explicit stream URL, and the same maxWidth and detail
     * observer.
     */
    constructor(
        view: ICameraItemView,
        model: CameraModel,
        subscription: CompositeSubscription,
        maxWidth: Int,
        cameraDetailObserver: Function3<Int, Int, Float?, Observable<Camera>>,
        resourceRetriever: ResourceRetriever
    ) : this(
        view, model, subscription, maxWidth, cameraDetailObserver,
        { i ->
            Observable.create(
                MjpegCameraSubscriber(
                    i, streamUrl = null, useCache = true,
                    maxWidth = maxWidth, sourceFactory = cameraDetailObserver
                )
            )
        },
        resourceRetriever
    )

    init {
        bind()
    }

    private fun bind() {
        // Removing also unsubscribes, so a rebind from the retry timer or the error path cancels
        // the old subscription before it starts a new one.
        subscription?.let { activeSubscriptions.remove(it) }

        // A frame cached by an earlier bind appears at once; a cache miss passes null, which
        // clears the image.
        view.setThumbnail(CameraImageCache.get(model.camera.id))
        view.setNameVisible(model.isList)
        view.setName(model.camera.name)
        view.setListStyle(model.isList)
        // Resets any error left from a previous bind; the list flag decides whether the title and
        // message would be shown.
        view.setError(false, model.isList)
        view.setDimmed(false)
        view.setSubtitle(model.camera.formatSubtitle(resourceRetriever))
        view.setRecordingIconVisible(model.camera.hasRec())
        view.showPlaceholder()
        view.hideOfflineLabel()

        val mjpegStreams = model.camera.streams.filter { it.format == "mjpeg" }

        view.showProgress()

        // An offline camera still gets its stream attempt, and the label is only added on top of
        // the tile.
        if (!model.camera.isOnline) {
            view.showOfflineLabel()
        }

        if (mjpegStreams.isNotEmpty()) {
            subscription = mjpegStreamProvider(model.camera.id)
                .subscribeOnIo()
                .observeOnMain().subscribe({ image ->
                    CameraImageCache.put(model.camera.id, image)
                    view.setDimmed(false)
                    view.setThumbnail(image)
                    view.hideProgress()
                    view.setLive(true)
                    imageLoaded = true
                }, {
                    // On stream failure the snapshot is shown as a fallback. If frames had
                    // arrived, bind runs again at once; if none ever did, a retry is scheduled 20
                    // seconds later, so a camera that never streams is retried no more often than
                    // that.
                    bindSnapshot(model.camera)
                    view.setLive(false)
                    if (imageLoaded) {
                        imageLoaded = false
                        bind()
                    } else {
                        // retry loading the stream after a delay
                        subscription = Observable.timer(20, TimeUnit.SECONDS)
                            .subscribeOnIo()
                            .observeOnMain()
                            .subscribe {
                                bind()
                            }
                        activeSubscriptions.add(subscription)
                    }
                })

            activeSubscriptions.add(subscription)
        } else {
            view.setLive(false)
            bindSnapshot(model.camera)
        }
    }

    private fun bindSnapshot(camera: Camera) {
        val url = camera.snapshot?.url
        // Without a snapshot URL the tile goes straight to the error state; with one, the holder
        // reports success or failure back through its Picasso callback.
        if (url != null) {
            view.loadSnapshot(url)
        } else {
            view.hideProgress()
            showError()
        }
    }

    fun showError() {
        view.hideProgress()
        view.setError(true, model.isList)
    }
}
