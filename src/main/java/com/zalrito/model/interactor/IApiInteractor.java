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

/**
 * Each call returns an Rx Observable, so no request runs until something subscribes.
 */
public interface IApiInteractor {

    Observable<AuthResponse> login(String email, String password);

    Observable<AuthResponse> register(String email);

    Observable<AuthResponse> requestPasswordReset(String email);

    Observable<User> fetchCurrentUser();

    Observable<Void> fetchUserProfile();

    /**
     * The frame rate is a boxed Float, so callers may pass null.
     */
    Observable<MyCamera> fetchCameraByRate(int userId, int cameraId, Float frameRate);

    Observable<PagingResponse<MyCamera>> fetchMyCameras(int userId);

    Observable<PagingResponse<MyCamera>> searchMyCameras(String searchKey);

    /**
     * Kotlin Unit is the result type here, so the stream signals completion and carries no data.
     */
    Observable<Unit> deleteCamera(int userId, int cameraId);

    Observable<SharedCamera> fetchSharedCameraByRate(int userId, int cameraId, Float frameRate);

    Observable<PagingResponse<SharedCamera>> fetchSharedCameras();

    Observable<PagingResponse<SharedCamera>> searchSharedCameras(String searchKey);

    Observable<SharedUser> fetchSharedUserByFlag(int userId, int cameraId, boolean canRec);

    Observable<SharedUser> fetchSharedUserByEmail(int userId, String email, boolean canRec);

    Observable<List<SharedUser>> fetchSharedUsers(int cameraId);

    /**
     * The share and non-share variants take the same arguments but are separate calls for shared
     * and owned cameras.
     */
    Observable<TimelineResponse> fetchTimelineForShare(int cameraId, Date from, Date to);

    Observable<TimelineResponse> fetchTimeline(int cameraId, Date from, Date to);

    /**
     * Takes a date and a separate forceTimestamp, so the request time and a forced position can
     * differ.
     */
    Observable<CameraStream> fetchCameraStreamForShare(int cameraId, Date date, Date forceTimestamp);

    Observable<CameraStream> fetchCameraStream(int cameraId, Date date, Date forceTimestamp);

    Observable<EventResponse> fetchEvents(int cameraId, Date from, Date to, int limit);

    Observable<EventResponse> fetchEventsByCode(String code);

    Observable<RecordingData> fetchRecordingData(int cameraId);

    Observable<RecordingData> fetchRecordingInfo(int cameraId);

}
