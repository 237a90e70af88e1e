/*
 * Tests the camera sharing screen: listing guests with their recording permission, invitations
 * with their validation errors, changing a guest's permission, and removing a guest. open signs
 * in, builds an API interactor by calling the app's DI provider functions directly, fetches camera
 * 101, and starts ShareActivity with that camera as its arguments. The same interactor then reads
 * the server's guest list through serverGuests, so tests can compare the screen with the server.
 * Rows come from the recycler's attached children: row 0 is the header with the e-mail input, send
 * button and default-option dropdown, and the later rows are guests or the empty holder.
 */
package com.zalrito.screens.share

import android.content.Context
import android.content.Intent
import android.content.DialogInterface
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.CheckBox
import com.zalrito.R
import com.zalrito.di.AppModule
import com.zalrito.di.InteractorsModule
import com.zalrito.di.ServiceModule
import com.zalrito.model.interactor.IApiInteractor
import com.zalrito.screens.base.activity.BaseFragmentActivity
import com.zalrito.screens.share.adapter.EmptyViewHolder
import com.zalrito.screens.share.adapter.GuestViewHolder
import com.zalrito.screens.share.adapter.HeaderViewHolder
import com.zalrito.signIn
import com.zalrito.startStubServer
import com.zalrito.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareScreenTest {
    private val server = startStubServer()
    /**
     * Set by open; any test that uses it must call open first.
     */
    private lateinit var api: IApiInteractor
    private lateinit var activity: ShareActivity

    @After
    fun stop() = server.stop()

    // Anna's camera "Front door", fetched through the app's API layer, opened as the camera screen's share menu item does
    private fun open() {
        signIn("anna@example.com", "anna-secret")
        val app = RuntimeEnvironment.getApplication()
        // Built from the same providers the app uses, sharing one OAuth store, so the interactor's
        // requests carry the token from signIn.
        val oauthStore = AppModule.provideOAuthStore(app)
        val prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE)
        // The same prefs object is passed for both arguments.
        api = InteractorsModule.provideApiInteractor(oauthStore, ServiceModule.provideApiService(oauthStore),
                InteractorsModule.provideSPInteractor(prefs, prefs))
        // Blocks until the camera arrives, because its arguments must exist before the activity is
        // built.
        val camera = api.fetchCamera(101, 640, null).toBlocking().first()
        activity = Robolectric.buildActivity(ShareActivity::class.java, Intent()
                .putExtra(BaseFragmentActivity.extraFragment, ShareFragment::class.java.name)
                .putExtra(BaseFragmentActivity.extraArguments, SharePresenter.createArguments(camera))).setup().get()
        // The guest list loads asynchronously, so tests start only once at least one guest row is
        // bound.
        waitUntil { guests().isNotEmpty() }
    }

    /**
     * Only attached rows are listed; the cast fails if the share fragment is not found under its
     * tag.
     */
    private fun rows() = (activity.supportFragmentManager.findFragmentByTag(ShareFragment::class.java.name) as ShareFragment)
            .layout.recyclerView.let { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }

    private fun header() = rows()[0] as HeaderViewHolder

    private fun guests() = rows().filterIsInstance<GuestViewHolder>()

    private fun shownEmails() = guests().map { it.layout.emailView.text.toString() }

    /**
     * Each pair is a guest's e-mail and whether it may view recordings, in the order the server
     * returns them.
     */
    private fun serverGuests() = api.fetchSharedUsers(101).toBlocking().first().map { it.email to it.permissions.can_view_rec }

    /**
     * Dialogs are attached asynchronously, so this waits for the tag before casting; the cast
     * throws if the fragment is not a DialogFragment.
     */
    private fun dialog(tag: String): DialogFragment {
        waitUntil { activity.supportFragmentManager.findFragmentByTag(tag) != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    // the options dialog's rows: 0 live view only, 1 live view and recordings
    private fun options() = dialog(ShareOptionsDialog::class.java.name).view as ViewGroup

    /**
     * The checkbox is the first child of each option row.
     */
    private fun checked(row: Int) = ((options().getChildAt(row) as ViewGroup).getChildAt(0) as CheckBox).isChecked

    private fun invite(email: String) {
        header().layout.inputEmail.editText!!.setText(email)
        header().layout.btnSend.performClick()
    }

    @Test
    fun listsTheGuestsWithTheirRecordingPermission() {
        open()
        assertEquals(listOf("ben@example.com"), shownEmails())
        guests()[0].layout.imgDropdown.performClick()
        // The single guest may view recordings, so option 1 is the checked one.
        assertTrue(checked(1))
    }

    @Test
    fun invitesAGuestWithRecordingsOrShowsWhyNot() {
        open()
        invite("not an e-mail")
        waitUntil { header().layout.inputEmail.error == activity.getString(R.string.bad_email) }
        // An address already shared with, in different letter case, is still reported as already
        // shared.
        invite("BEN@example.com")
        waitUntil { header().layout.inputEmail.error == activity.getString(R.string.shared_already_user) }
        invite("anna@example.com")
        waitUntil { header().layout.inputEmail.error == "You can't share a camera with yourself." }

        // the camera-wide record option in the header goes with the invitation
        header().layout.imgDropdown.performClick()
        // Before any change, the header's default option is live view only.
        assertTrue(checked(0))
        options().getChildAt(1).performClick()
        // The header icon switching to the record drawable confirms the new default was applied.
        waitUntil { shadowOf(header().layout.imgDropdown.drawable).createdFromResId == R.drawable.ic_dropdown_record }
        invite("cecilia@example.com")
        waitUntil { shownEmails() == listOf("ben@example.com", "cecilia@example.com") }
        // A successful invitation clears the input.
        assertEquals("", header().layout.inputEmail.editText!!.text.toString())
        // The new guest was saved with recordings, taken from the header's default.
        assertEquals(listOf("ben@example.com" to true, "cecilia@example.com" to true), serverGuests())
    }

    @Test
    fun changesAGuestsRecordingPermission() {
        open()
        val ben = guests()[0].layout.imgDropdown
        // The current listener is kept so the test can tell when the row is bound to new data.
        val listener = shadowOf(ben).onClickListener
        ben.performClick()
        // Choosing live view only removes this guest's recording permission on the server.
        options().getChildAt(0).performClick()
        waitUntil { serverGuests() == listOf("ben@example.com" to false) }
        // the list is loaded again: the row is bound to the changed guest
        waitUntil { shadowOf(guests()[0].layout.imgDropdown).onClickListener !== listener }
        guests()[0].layout.imgDropdown.performClick()
        // Reopening the options on the rebound row shows the new setting, live view only.
        assertTrue(checked(0))
    }

    @Test
    fun removesAGuestAfterTheConfirmationLeavingTheEmptyState() {
        open()
        // Removal asks for confirmation first; the server keeps the guest until the positive
        // button is pressed.
        guests()[0].layout.imgRemove.performClick()
        val confirm = dialog(RemoveGuestConfirmDialog::class.java.name).dialog as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // With no guests left, the row after the header becomes the empty-state holder.
        waitUntil { rows().getOrNull(1) is EmptyViewHolder }
        assertEquals(emptyList<Any>(), serverGuests())
    }
}
