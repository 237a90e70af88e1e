/*
 * Enumerates connection kinds, with NONE for no connection.
 */
package com.zalrito.model;

public enum ConnectionType {
    WIFI,
    LTE,
    G3,
    EDGE,
    NONE
}
