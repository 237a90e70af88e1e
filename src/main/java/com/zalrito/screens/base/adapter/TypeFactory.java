/*
 * Maps list models to int view types, keeps a separate type for the progress row, and builds a
 * holder for each type.
 */
package com.zalrito.screens.base.adapter;

import android.view.ViewGroup;

import com.zalrito.screens.common.Camera;

public interface TypeFactory {

    int getProgressType();

    int getType(Camera model);

    ModelHolder<?> createViewHolder(int type, ViewGroup parent);
}
