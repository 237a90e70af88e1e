/*
 * Holds Camera objects keyed by integer, iterated in insertion order.
 */
package com.zalrito.model;

import com.zalrito.screens.common.Camera;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CameraDetailCache
{
    public final Map<Integer, Camera> cameras = new LinkedHashMap<>();
}
