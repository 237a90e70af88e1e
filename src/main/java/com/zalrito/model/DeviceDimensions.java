package com.zalrito.model;

/**
 * Supplies the screen width in pixels.
 */
public interface DeviceDimensions
{
    public int getScreenWidth();
}
