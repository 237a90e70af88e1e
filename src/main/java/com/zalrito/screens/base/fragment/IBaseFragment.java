/*
 * Exposes the host FragmentActivity and FragmentManager, so callers can depend on this interface
 * rather than on a concrete fragment.
 */
package com.zalrito.screens.base.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public interface IBaseFragment {

    FragmentActivity getActivity();

    FragmentManager getFragmentManager();
}
