/*
 * Declares the camera service's HTTP endpoints as a Retrofit interface, and each method returns an
 * RxJava Observable that callers subscribe to. Listing calls come in pairs: one builds the first
 * request from offset and limit, and an @Url overload requests a full address as given. Owner
 * endpoints under cameras/ are mirrored under shared-cameras/. All token calls post to
 * oauth/token/ and differ in grant_type, with default values filling the fixed fields.
 */
package com.zalrito.model.api

import com.zalrito.model.api.request.CreateGuestRequest
import com.zalrito.model.api.request.UpdateGuestRequest
import com.zalrito.model.api.response.AuthResponse
import com.zalrito.model.api.response.EventResponse
import com.zalrito.model.api.response.PagingResponse
import com.zalrito.model.api.response.TimelineResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import rx.Observable

/**
 * Retrofit generates the implementation, and relative paths resolve against the base URL of the
 * Retrofit instance that creates it.
 */
interface ApiDescription {

    @GET("v1/me/")
    fun getUser(): Observable<User>

    /**
     * Offset and limit select a window, so offset 40 with limit 20 asks for items 40 to 59.
     */
    @GET("v1/cameras/")
    fun getMyCameras(@Query("offset") offset: Int, @Query("limit") limit: Int): Observable<PagingResponse<MyCamera>>

    @GET
    fun getMyCameras(@Url url: String): Observable<PagingResponse<MyCamera>>

    /**
     * The id goes into the path, while refresh_rate (as text) and max_width (as a number) go into
     * the query string.
     */
    @GET("v1/cameras/{cameraId}/")
    fun getCamera(
            @Path("cameraId") cameraId: String, @Query("refresh_rate") refreshRate: String,
            @Query("max_width") maxWidth: Int): Observable<MyCamera>

    @GET("v1/shared-cameras/")
    fun getSharedCameras(@Query("offset") offset: Int, @Query("limit") limit: Int): Observable<PagingResponse<SharedCamera>>

    @GET
    fun getSharedCameras(@Url url: String): Observable<PagingResponse<SharedCamera>>

    @GET("v1/shared-cameras/{cameraId}/")
    fun getSharedCamera(
            @Path("cameraId") cameraId: String, @Query("refresh_rate") refreshRate: String,
            @Query("max_width") maxWidth: Int): Observable<SharedCamera>

    /**
     * Start and end are sent as preformatted strings, and cameraId is an Int here while the camera
     * lookups take a String.
     */
    @GET("v1/events/{cameraId}/")
    fun getEvents(
            @Path("cameraId") cameraId: Int, @Query("start") start: String,
            @Query("end") end: String, @Query("limit") limit: Int,
            @Query("offset") offset: Int): Observable<EventResponse>

    @GET
    fun getEvents(@Url url: String?): Observable<EventResponse>

    //recording stuff

    @GET("v1/cameras/{cameraId}/recording/")
    fun getRecordingData(@Path("cameraId") cameraId: Int): Observable<RecordingData>

    @GET("v1/cameras/{cameraId}/recording/timeline/")
    fun getTimeline(
            @Path("cameraId") cameraId: Int, @Query("start") start: String?,
            @Query("end") end: String?): Observable<TimelineResponse>

    @GET("v1/cameras/{cameraId}/recording/stream/")
    fun getCameraStream(
            @Path("cameraId") cameraId: Int, @Query("start") start: String,
            @Query("end") end: String): Observable<CameraStream>

    /**
     * Same shape as getRecordingData, but addressed through the shared-cameras path.
     */
    @GET("v1/shared-cameras/{cameraId}/recording/")
    fun getSharedRecordingData(@Path("cameraId") cameraId: Int): Observable<RecordingData>

    @GET("v1/shared-cameras/{cameraId}/recording/timeline/")
    fun getSharedTimeline(
            @Path("cameraId") cameraId: Int, @Query("start") start: String?,
            @Query("end") end: String?): Observable<TimelineResponse>

    @GET("v1/shared-cameras/{cameraId}/recording/stream/")
    fun getSharedCameraStream(
            @Path("cameraId") cameraId: Int, @Query("start") start: String,
            @Query("end") end: String): Observable<CameraStream>

    /**
     * Requests an address passed in whole and decodes the reply as CameraStreamInfo.
     */
    @GET
    fun getCameraStreamInfo(@Url url: String): Observable<CameraStreamInfo>

    //guest management
    @GET("v1/cameras/{cameraId}/guests/")
    fun getCameraGuests(@Path("cameraId") cameraId: Int): Observable<PagingResponse<SharedUser>>

    /**
     * The UpdateGuestRequest body is serialized by the configured converter and sent with PUT.
     */
    @PUT("v1/cameras/{cameraId}/guests/{guestId}/")
    fun updateGuestPermission(@Path("cameraId") cameraId: Int, @Path("guestId") guestId: Int, @Body body: UpdateGuestRequest): Observable<SharedUser>

    @POST("v1/cameras/{cameraId}/guests/")
    fun createGuest(@Path("cameraId") cameraId: Int, @Body body: CreateGuestRequest): Observable<SharedUser>

    /**
     * Observable<Void> signals only completion or error and carries no usable item.
     */
    @DELETE("v1/cameras/{cameraId}/guests/{guestId}/")
    fun removeCameraGuest(@Path("cameraId") cameraId: Int, @Path("guestId") guestId: Int): Observable<Void>

    //oauth2 stuff
    @FormUrlEncoded
    @POST("oauth/token/")
    fun login(
            @Field("username") username: String,
            @Field("password") password: String,
            @Field("grant_type") grantType: String = "password",
            @Field("client_id") clientId: String = "YOUR_CLIENT_ID"): Observable<AuthResponse>

    /**
     * Unlike the form-encoded password login above, every field here goes in the query string.
     * Only provider separates this call from loginGoogle.
     */
    @POST("oauth/token/")
    fun loginFacebook(
            @Query("token") token: String,
            @Query("provider") provider: String = "facebook",
            @Query("grant_type") grantType: String = "token_exchange",
            @Query("client_id") clientId: String = "YOUR_CLIENT_ID"): Observable<AuthResponse>

    @POST("oauth/token/")
    fun loginGoogle(
            @Query("token") token: String,
            @Query("provider") provider: String = "google",
            @Query("grant_type") grantType: String = "token_exchange",
            @Query("client_id") clientId: String = "YOUR_CLIENT_ID"): Observable<AuthResponse>

    /**
     * Exchanges a refresh token for a new AuthResponse by using the refresh_token grant type.
     */
    @POST("oauth/token/")
    fun refreshToken(
            @Query("refresh_token") refreshToken: String,
            @Query("grant_type") grantType: String = "refresh_token",
            @Query("client_id") clientId: String = "YOUR_CLIENT_ID"): Observable<AuthResponse>

    /**
     * Posts to a separate revoke endpoint and, like other Void calls, reports only success or
     * failure.
     */
    @POST("oauth/revoke-token/")
    fun revokeToken(
            @Query("token") token: String,
            @Query("client_id") clientId: String = "YOUR_CLIENT_ID"): Observable<Void>
}
