package com.zalrito;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 looks android.os.Build up on the JVM's own class path, where it cannot be initialised
 * (its static fields come from native system properties), and so its schedulers and buffers fail
 * to load. This gives it the SDK level of the Android that Robolectric runs (robolectric.properties).
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {
    /**
     * Robolectric runs this body in place of the method in the Rx class named above.
     */
    @Implementation
    protected static int resolveAndroidApiVersion() {
        // Under Robolectric this is the configured SDK level, so Rx takes the Android code paths.
        return Build.VERSION.SDK_INT;
    }
}
