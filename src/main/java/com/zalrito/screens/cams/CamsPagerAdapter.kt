/*
 * Supplies the two fixed pages of the cams pager, where position 0 is the user's own cams and any
 * other position is the shared cams, for both the fragment and its title.
 */
package com.zalrito.screens.cams

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.zalrito.R
import com.zalrito.screens.common.CamsListFragment

class CamsPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // The list fragment gets true only for the first page.
        return CamsListFragment.newInstance(position == 0)
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position == 0) {
            context.getString(R.string.my_cams_title)
        } else {
            context.getString(R.string.shared_cams_title)
        }
    }
}
