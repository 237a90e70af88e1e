/*
 * Wraps a Camera with two RxJava subscription slots. Because the slots are declared in the class
 * body, equality and hashing use only the camera.
 */
package com.obvozo.zalrito.data.ui

import com.obvozo.zalrito.data.model.response.Camera

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

data class CameraItem(val camera: Camera) {

    /**
     * Starting as disposed makes isDisposed true and dispose a no-op until a real subscription is
     * stored here.
     */
    var primaryDisposable: Disposable = Disposables.disposed()
    var secondaryDisposable: Disposable = Disposables.disposed()

}
