/*
 * Hosts the camera filter screen and goes back once the view model reports that the filter was
 * saved.
 */
package com.obvozo.zalrito.ui.main.filter

import android.os.Bundle
import android.view.View
import com.zalrito.R
import com.obvozo.zalrito.core.fragment.BaseFragment
import com.obvozo.zalrito.databinding.FragmentCameraFilterBinding
import com.obvozo.zalrito.tools.navigation.NavigationHelper

class CameraFilterFragment : BaseFragment<CameraFilterViewModel, CameraFilterViewState, FragmentCameraFilterBinding>(), CameraFilterView {

    override val layoutId = R.layout.fragment_camera_filter

    override lateinit var viewModelFactory: CameraFilterViewModelFactory

    /**
     * A fixed title, unlike the debug video screen, which has none.
     */
    override val title: String = "Camera filter"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeEvents()
    }

    private fun observeEvents() {
        observeEvent(CloseCameraFilterEvent::class) { NavigationHelper.navigateBack(this) }
    }

}
