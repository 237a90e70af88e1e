/*
 * Gives fragment code the hosting activity cast to BaseFragmentActivity. A host of any other type
 * makes the cast throw.
 */
package com.zalrito.screens.base.fragment

import com.zalrito.screens.base.activity.BaseFragmentActivity

class FragmentDelegate(internal val fragment: IBaseFragment) {

    companion object {
        private const val TAG = "FragmentDelegate"
    }

    internal fun getBaseActivity(): BaseFragmentActivity = fragment.activity as BaseFragmentActivity

}
