/*
 * Renders one camera tile in a list or grid by implementing ICameraItemView over a CamItemLayout.
 * bind wraps the model in a new CameraViewBinder, and constructing that binder immediately drives
 * the setters below, so the binder decides the tile's state while this holder only toggles views.
 * Snapshot loading goes through Picasso, and its result is reported back to the binder. recycle
 * must come after at least one bind, because viewBinder is lateinit.
 */
package com.zalrito.screens.common

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zalrito.R
import com.zalrito.model.AndroidResourceRetriever
import com.zalrito.screens.base.adapter.ModelHolder
import com.zalrito.screens.base.adapter.ViewModel
import com.squareup.picasso.Callback
import cz.alrenex.extensions.android.setStartDrawable
import cz.alrenex.extensions.android.setVisible
import cz.alrenex.extensions.picasso.loadImage
import org.jetbrains.anko.dip
import rx.Observable
import rx.subscriptions.CompositeSubscription

class CamViewHolder(
    private val layout: CamItemLayout,
    private val maxWidth: Int,
    private val activeSubscriptions: CompositeSubscription,
    private val cameraDetailObserver: Function3<Int, Int, Float?, Observable<Camera>>
) : ModelHolder<ViewModel>(layout), ICameraItemView {

    /**
     * Replaced on every bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinder: CameraViewBinder
    var model: CameraModel? = null

    override fun bind(data: ViewModel) {
        // The cast throws ClassCastException if this holder is handed any ViewModel other than a
        // CameraModel.
        model = data as CameraModel
        // Building the binder is what fills the tile: its init calls these setters synchronously,
        // shows the cached thumbnail and may start a stream subscription.
        viewBinder = CameraViewBinder(
            this, data, activeSubscriptions, maxWidth, cameraDetailObserver,
            AndroidResourceRetriever(itemView.context)
        )
    }

    override fun setThumbnail(thumbnail: Bitmap?) {
        layout.imgCamera.setImageBitmap(thumbnail)
    }

    override fun loadSnapshot(url: String) {
        // On a successful snapshot load the dimming layer is shown and the progress view
        // hidden; on failure the error state is shown.
        layout.imgCamera.loadImage(url, object : Callback {
            override fun onSuccess() {
                viewBinder.view.setDimmed(true)
                viewBinder.view.hideProgress()
            }

            override fun onError() {
                // showError hides the progress view and shows the error view, and the model's list
                // flag decides whether the title and message appear.
                viewBinder.showError()
            }
        })
    }

    override fun setName(name: String) {
        layout.txtName.text = name
    }

    override fun setNameVisible(visible: Boolean) {
        layout.txtName.setVisible(visible)
    }

    override fun setRecordingIconVisible(visible: Boolean) {
        layout.imgIcon.setVisible(visible)
    }

    override fun showProgress() {
        layout.progressView.setVisible(true)
    }

    override fun hideProgress() {
        layout.progressView.setVisible(false)
    }

    override fun setError(isError: Boolean, showMessage: Boolean) {
        layout.errorView.setVisible(isError)

        // Only entering the error state touches the texts and clears the picture; setError(false,
        // …) hides the container but leaves the texts and image as they were.
        if (isError) {
            layout.txtErrorMessage.setVisible(showMessage)
            layout.txtErrorTitle.setVisible(showMessage)
            layout.imgCamera.setImageDrawable(null)
        }
    }

    override fun setDimmed(dimmed: Boolean) {
        layout.dimOverlay.setVisible(dimmed)
    }

    override fun setListStyle(isList: Boolean) {
        layout.bottomRow.setVisible(isList)
        layout.txtSubtitle.setVisible(isList)
        // List mode gives a rounded, raised card with 8 dp margins on every side, while grid mode
        // lays the card flush with no radius, elevation or margin. Both branches replace
        // layoutParams, so the list-mode margins do not carry over when switching to grid.
        with(layout.cardView) {
            if (isList) {
                radius = context.dip(3).toFloat()
                cardElevation = context.dip(8).toFloat()
                maxCardElevation = context.dip(8).toFloat()
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    val margin = context.dip(8)
                    setMargins(margin, margin, margin, margin)
                }
            } else {
                radius = 0f
                cardElevation = 0f
                maxCardElevation = 0f
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        // The image corner radii follow the card radius: 3 dp in list mode and 0 in grid mode.
        layout.imgCamera.apply {
            if (isList) {
                setCornerRadiiDP(3f, 3f, 3f, 3f)
            } else {
                setCornerRadiiDP(0f, 0f, 0f, 0f)
            }
        }
        // View.elevation exists only from API 21, so older devices skip this step; in list mode
        // the whole item is raised by 2 dp.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            itemView.elevation = if (isList) itemView.context.dip(2).toFloat() else itemView.context.dip(0).toFloat()
        }
    }

    override fun showOfflineLabel() {
        layout.txtInfo.setText(R.string.camera_status_offline)
        layout.txtInfo.setVisible(true)
    }

    override fun hideOfflineLabel() {
        layout.txtInfo.setVisible(false)
    }

    override fun setSubtitle(subtitle: String) {
        layout.txtSubtitle.text = subtitle
    }

    /**
     * The start drawable on the name marks stream state: the selected tab background while frames
     * arrive and the plain one otherwise. showPlaceholder puts a white border there until the
     * binder sets one of these.
     */
    override fun setLive(isLive: Boolean) {
        val background = if (isLive) R.drawable.tab_selected_background else R.drawable.tab_background
        layout.txtName.setStartDrawable(background)
    }

    override fun showPlaceholder() {
        layout.txtName.setStartDrawable(R.drawable.border_white_rectangle)
    }

    override fun recycle() {
        // In RxJava 1, CompositeSubscription.remove also unsubscribes what it removes, so this
        // stops the stream or the pending retry timer for a recycled tile.
        viewBinder.activeSubscriptions.remove(viewBinder.subscription)
    }


}
