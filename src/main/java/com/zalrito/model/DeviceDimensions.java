package com.zalrito.model;

/**
 * Supplies a single integer dimension; the unit is left to implementers.
 */
public interface DeviceDimensions
{
    public int getDimension();
}
