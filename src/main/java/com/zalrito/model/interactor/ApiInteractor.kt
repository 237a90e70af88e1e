/*
 * Turns the app's requests into calls on the API service. Every method goes through service, which
 * wraps the Retrofit description with the store's renewing wrapper. The three sign-ins store the
 * returned tokens in OAuthStore as they arrive, and logout clears them. Dates are sent as UTC
 * strings and camera ids as strings where the endpoint takes them. Paging either starts at 0 with
 * a limit or follows the next-page URL the server returned.
 */
package com.zalrito.model.interactor

import com.zalrito.model.api.ApiDescription
import com.zalrito.model.api.ApiDescriptionWrapped
import com.zalrito.model.api.CameraStream
import com.zalrito.model.api.MyCamera
import com.zalrito.model.api.RecordingData
import com.zalrito.model.api.SharedCamera
import com.zalrito.model.api.SharedUser
import com.zalrito.model.api.User
import com.zalrito.model.api.request.CreateGuestRequest
import com.zalrito.model.api.request.Permissions
import com.zalrito.model.api.request.UpdateGuestRequest
import com.zalrito.model.api.response.AuthResponse
import com.zalrito.model.api.response.EventResponse
import com.zalrito.model.api.response.PagingResponse
import com.zalrito.model.api.response.TimelineResponse
import cz.alrenex.rxoauth.OAuthStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import rx.Observable

/**
 * Each call onto its endpoint. All but the sign-ins go through ApiDescriptionWrapped, whose wrapper
 * renews the tokens once with the refresh token when the server refuses a call with 401.
 */
class ApiInteractor(private val oauthStore: OAuthStore, api: ApiDescription,
                    private val spInteractor: SPInteractor) : IApiInteractor {

    /**
     * The refresh call goes to the raw api rather than service, so a refused refresh is not itself
     * retried through the wrapper. The wrapper supplies the stored refresh token, and this lambda
     * adds the grant type refresh_token and the client id.
     */
    private val service = ApiDescriptionWrapped(api,
            oauthStore.renewingWrapper { api.refreshToken(it, "refresh_token", CLIENT_ID) })

    /**
     * doOnNext stores each AuthResponse before subscribers see it, so a request made after that
     * emission already carries the new access token.
     */
    private fun Observable<AuthResponse>.stored() = doOnNext { oauthStore.store(it) }

    // dates go to the server as RFC 3339 in UTC; a null date leaves the parameter out
    private fun Date?.iso() = this?.let {
        // A new formatter is created on every call, so no SimpleDateFormat instance is shared
        // between threads. The literal Z suffix holds only because the time zone is set to UTC.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it)
    }

    /**
     * Uses grant type password with the client id. Nothing is sent until the Observable is
     * subscribed, and tokens are stored only when a response arrives.
     */
    override fun login(email: String, password: String): Observable<AuthResponse> =
            service.login(email, password, "password", CLIENT_ID).stored()

    /**
     * The Google and Facebook sign-ins both send the provider's token with the grant type
     * token_exchange; only the provider name differs.
     */
    override fun loginGoogle(googleToken: String): Observable<AuthResponse> =
            service.loginGoogle(googleToken, "google", "token_exchange", CLIENT_ID).stored()

    override fun loginFacebook(facebookToken: String): Observable<AuthResponse> =
            service.loginFacebook(facebookToken, "facebook", "token_exchange", CLIENT_ID).stored()

    override fun fetchCurrentUser(): Observable<User> = service.user

    /**
     * Signs out: revokes the access token on the server and forgets the tokens, even when the revoke fails.
     */
    override fun logout(): Observable<Void> =
            service.revokeToken(oauthStore.accessToken, CLIENT_ID).doOnTerminate { oauthStore.clear() }

    /**
     * The id and the refresh rate go to the service as strings, and a null rate stays null.
     * maxWidth is passed as given.
     */
    override fun fetchCamera(cameraId: Int, maxWidth: Int, refreshRate: Float?): Observable<MyCamera> =
            service.getCamera(cameraId.toString(), refreshRate?.toString(), maxWidth)

    /**
     * The first page starts at 0 with the caller's limit. Later pages come from
     * fetchMyCamerasNextPage, using the URL the server returned.
     */
    override fun fetchMyCameras(limit: Int): Observable<PagingResponse<MyCamera>> = service.getMyCameras(0, limit)

    override fun fetchMyCamerasNextPage(nextPageUrl: String): Observable<PagingResponse<MyCamera>> =
            service.getMyCameras(nextPageUrl)

    /**
     * Maps whatever the endpoint emits to Unit, so callers only learn whether the removal finished
     * or failed.
     */
    override fun removeCameraGuest(cameraId: Int, guestId: Int): Observable<Unit> =
            service.removeCameraGuest(cameraId, guestId).map { Unit }

    /**
     * Works like fetchCamera but on the endpoint for cameras shared with the user.
     */
    override fun fetchSharedCamera(cameraId: Int, maxWidth: Int, refreshRate: Float?): Observable<SharedCamera> =
            service.getSharedCamera(cameraId.toString(), refreshRate?.toString(), maxWidth)

    /**
     * Unlike fetchMyCameras, this fixes the page size at PAGE_SIZE, which is 10.
     */
    override fun fetchSharedCameras(): Observable<PagingResponse<SharedCamera>> = service.getSharedCameras(0, PAGE_SIZE)

    override fun fetchSharedCamerasNextPage(nextPageUrl: String): Observable<PagingResponse<SharedCamera>> =
            service.getSharedCameras(nextPageUrl)

    /**
     * Sends only the recording permission, wrapped as UpdateGuestRequest(Permissions(canRec)), and
     * emits the SharedUser the endpoint returns.
     */
    override fun updateGuestPermission(cameraId: Int, guestId: Int, canRec: Boolean): Observable<SharedUser> =
            service.updateGuestPermission(cameraId, guestId, UpdateGuestRequest(Permissions(canRec)))

    override fun createGuest(cameraId: Int, email: String, canRec: Boolean): Observable<SharedUser> =
            service.createGuest(cameraId, CreateGuestRequest(email, Permissions(canRec)))

    /**
     * Unwraps the response to its results list.
     */
    override fun fetchSharedUsers(cameraId: Int): Observable<List<SharedUser>> =
            service.getCameraGuests(cameraId).map { it.results }

    /**
     * Either end of the range may be null, and iso passes a null end on as a null parameter.
     */
    override fun fetchTimelineForShare(cameraId: Int, from: Date?, to: Date?): Observable<TimelineResponse> =
            service.getSharedTimeline(cameraId, from.iso(), to.iso())

    override fun fetchTimeline(cameraId: Int, from: Date?, to: Date?): Observable<TimelineResponse> =
            service.getTimeline(cameraId, from.iso(), to.iso())

    /**
     * date is required while forceTimestamp may be null; both are formatted in UTC.
     */
    override fun fetchCameraStreamForShare(cameraId: Int, date: Date, forceTimestamp: Date?): Observable<CameraStream> =
            service.getSharedCameraStream(cameraId, date.iso(), forceTimestamp.iso())

    override fun fetchCameraStream(cameraId: Int, date: Date, forceTimestamp: Date?): Observable<CameraStream> =
            service.getCameraStream(cameraId, date.iso(), forceTimestamp.iso())

    /**
     * Both ends of the range are required here, and the first page starts at 0 with the given
     * limit.
     */
    override fun fetchEvents(cameraId: Int, from: Date, to: Date, limit: Int): Observable<EventResponse> =
            service.getEvents(cameraId, from.iso(), to.iso(), limit, 0)

    override fun fetchEventsNextPage(nextPageUrl: String): Observable<EventResponse> = service.getEvents(nextPageUrl)

    override fun fetchRecordingData(cameraId: Int): Observable<RecordingData> = service.getRecordingData(cameraId)

    override fun fetchRecordingDataForShare(cameraId: Int): Observable<RecordingData> = service.getSharedRecordingData(cameraId)

    companion object {
        private const val CLIENT_ID = "YOUR_CLIENT_ID"
        // This is the page size of the first request for the shared cameras list.
        private const val PAGE_SIZE = 10
    }
}
