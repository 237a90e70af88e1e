/*
 * Declares the app's server calls, each returning an RxJava Observable. They cover login by
 * password or by Google or Facebook token, the current user and logout, own and shared cameras,
 * guest sharing and permissions, timelines, streams, events and recording data. Paged lists come
 * in pairs: a first call takes a limit or no argument, and a matching next-page call takes only a
 * URL string. Several calls come as a plain and a ForShare variant with the same parameters.
 */
package com.zalrito.model.interactor;

import com.zalrito.model.api.CameraStream;
import com.zalrito.model.api.MyCamera;
import com.zalrito.model.api.RecordingData;
import com.zalrito.model.api.SharedCamera;
import com.zalrito.model.api.SharedUser;
import com.zalrito.model.api.User;
import com.zalrito.model.api.response.AuthResponse;
import com.zalrito.model.api.response.EventResponse;
import com.zalrito.model.api.response.PagingResponse;
import com.zalrito.model.api.response.TimelineResponse;

import java.util.Date;
import java.util.List;

import kotlin.Unit;

import rx.Observable;

public interface IApiInteractor {

    Observable<AuthResponse> login(String email, String password);

    Observable<AuthResponse> loginGoogle(String googleToken);

    Observable<AuthResponse> loginFacebook(String facebookToken);

    Observable<User> fetchCurrentUser();

    Observable<Void> logout();

    /**
     * The refresh rate is a boxed Float, so callers may pass null.
     */
    Observable<MyCamera> fetchCamera(int cameraId, int maxWidth, Float refreshRate);

    Observable<PagingResponse<MyCamera>> fetchMyCameras(int limit);

    /**
     * Takes a URL string instead of a limit, so the page size cannot be changed here.
     */
    Observable<PagingResponse<MyCamera>> fetchMyCamerasNextPage(String nextPageUrl);

    Observable<Unit> removeCameraGuest(int cameraId, int guestId);

    Observable<SharedCamera> fetchSharedCamera(int cameraId, int maxWidth, Float refreshRate);

    Observable<PagingResponse<SharedCamera>> fetchSharedCameras();

    Observable<PagingResponse<SharedCamera>> fetchSharedCamerasNextPage(String nextPageUrl);

    /**
     * Changes only the recording permission flag for one guest of one camera and emits the guest
     * as updated.
     */
    Observable<SharedUser> updateGuestPermission(int cameraId, int guestId, boolean canRec);

    Observable<SharedUser> createGuest(int cameraId, String email, boolean canRec);

    Observable<List<SharedUser>> fetchSharedUsers(int cameraId);

    /**
     * This call and fetchTimeline take identical parameters; only the method chosen tells them
     * apart.
     */
    Observable<TimelineResponse> fetchTimelineForShare(int cameraId, Date from, Date to);

    Observable<TimelineResponse> fetchTimeline(int cameraId, Date from, Date to);

    Observable<CameraStream> fetchCameraStreamForShare(int cameraId, Date date, Date forceTimestamp);

    Observable<CameraStream> fetchCameraStream(int cameraId, Date date, Date forceTimestamp);

    /**
     * Bounded both by the from and to dates and by a count limit; later pages go through
     * fetchEventsNextPage.
     */
    Observable<EventResponse> fetchEvents(int cameraId, Date from, Date to, int limit);

    Observable<EventResponse> fetchEventsNextPage(String nextPageUrl);

    Observable<RecordingData> fetchRecordingData(int cameraId);

    Observable<RecordingData> fetchRecordingDataForShare(int cameraId);

}
