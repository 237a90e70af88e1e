/*
 * Adapts an ApiDescription service into the public API the rest of the app calls, covering login,
 * tokens, the user, owned and shared cameras, recordings, timelines, events, streams and guests.
 * Both fields are set once in the constructor and read on every call. Paging lists come in two
 * overloads, one taking offset and limit for the first page and one taking the follow-up URL for
 * later pages. Shared-camera methods mirror the owned-camera ones with the same parameters. The
 * transformer is fetched from rxWrapper on each call rather than once at construction.
 */
package com.zalrito.model.api;

import com.zalrito.model.api.request.CreateGuestRequest;
import com.zalrito.model.api.request.UpdateGuestRequest;
import com.zalrito.model.api.response.AuthResponse;
import com.zalrito.model.api.response.EventResponse;
import com.zalrito.model.api.response.PagingResponse;
import com.zalrito.model.api.response.TimelineResponse;

import cz.alrenex.wrapper.annotations.IComposeWrapper;

import rx.Observable;

/**
 * Forwards every call to the service; all calls except the three logins also pass through
 * rxWrapper.transformer().
 */
public final class ApiDescriptionWrapped {
    /**
     * Package-visible and not final, so same-package code can replace the service or wrapper after
     * construction.
     */
    ApiDescription service;
    IComposeWrapper rxWrapper;

    /**
     * Nothing is checked here. A null service fails on the first call. A null rxWrapper fails only
     * on calls other than the three logins.
     */
    public ApiDescriptionWrapped(ApiDescription service, IComposeWrapper rxWrapper) {
        this.service = service;
        this.rxWrapper = rxWrapper;
    }

    
/**
 * The three login calls skip rxWrapper.transformer() and return the service observable unchanged.
 */
public Observable<AuthResponse> login(String username, String password, String grantType, String clientId) {
	return service.login(username, password, grantType, clientId);
}


public Observable<AuthResponse> loginFacebook(String token, String provider, String grantType, String clientId) {
	return service.loginFacebook(token, provider, grantType, clientId);
}


public Observable<AuthResponse> loginGoogle(String token, String provider, String grantType, String clientId) {
	return service.loginGoogle(token, provider, grantType, clientId);
}


public Observable<PagingResponse<com.zalrito.model.api.MyCamera>> getMyCameras(int offset, int limit) {
	// rxWrapper.transformer() is applied through compose, so whatever it adds covers each call made from
	// here down.
	return service.getMyCameras(offset, limit).compose(rxWrapper.transformer());
}


/**
 * Fetches a page by the follow-up URL of an earlier page instead of by offset and limit.
 */
public Observable<PagingResponse<com.zalrito.model.api.MyCamera>> getMyCameras(String nextPageUrl) {
	return service.getMyCameras(nextPageUrl).compose(rxWrapper.transformer());
}


	/**
	 * Paging overloads for shared cameras, matching getMyCameras: offset and limit first, then the
	 * follow-up URL.
	 */
	public Observable<PagingResponse<com.zalrito.model.api.SharedCamera>> getSharedCameras(int offset, int limit) {
		return service.getSharedCameras(offset, limit).compose(rxWrapper.transformer());
	}


	public Observable<PagingResponse<com.zalrito.model.api.SharedCamera>> getSharedCameras(String nextPageUrl) {
		return service.getSharedCameras(nextPageUrl).compose(rxWrapper.transformer());
	}


	/**
	 * The camera id is a String here and in getSharedCamera, while recording, timeline, event,
	 * stream and guest calls take an int id.
	 */
	public Observable<com.zalrito.model.api.MyCamera> getCamera(String cameraId, String refreshRate, int maxWidth) {
		return service.getCamera(cameraId, refreshRate, maxWidth).compose(rxWrapper.transformer());
	}


	public Observable<com.zalrito.model.api.SharedCamera> getSharedCamera(String cameraId, String refreshRate, int maxWidth) {
		return service.getSharedCamera(cameraId, refreshRate, maxWidth).compose(rxWrapper.transformer());
	}


	/**
	 * Emits Void, so subscribers should watch completion or error rather than a value.
	 */
	public Observable<java.lang.Void> revokeToken(String token, String clientId) {
		return service.revokeToken(token, clientId).compose(rxWrapper.transformer());
	}


	/**
	 * Unlike the logins, a token refresh does go through the transformer.
	 */
	public Observable<AuthResponse> refreshToken(String refreshToken, String grantType, String clientId) {
		return service.refreshToken(refreshToken, grantType, clientId).compose(rxWrapper.transformer());
	}


	public Observable<com.zalrito.model.api.User> getUser() {
		return service.getUser().compose(rxWrapper.transformer());
	}


	public Observable<com.zalrito.model.api.RecordingData> getRecordingData(int cameraId) {
		return service.getRecordingData(cameraId).compose(rxWrapper.transformer());
	}


	public Observable<com.zalrito.model.api.RecordingData> getSharedRecordingData(int cameraId) {
		return service.getSharedRecordingData(cameraId).compose(rxWrapper.transformer());
	}


	public Observable<TimelineResponse> getTimeline(int cameraId, String from, String to) {
		return service.getTimeline(cameraId, from, to).compose(rxWrapper.transformer());
	}


	public Observable<TimelineResponse> getSharedTimeline(int cameraId, String from, String to) {
		return service.getSharedTimeline(cameraId, from, to).compose(rxWrapper.transformer());
	}


	/**
	 * Parameter order is limit then offset, the reverse of getMyCameras. For example,
	 * getEvents(id, from, to, 20, 40) asks for 20 events starting at 40; swapping them would
	 * silently fetch a different page.
	 */
	public Observable<EventResponse> getEvents(int cameraId, String from, String to, int limit, int offset) {
		return service.getEvents(cameraId, from, to, limit, offset).compose(rxWrapper.transformer());
	}


	/**
	 * Continues an events listing from the follow-up URL of an earlier page.
	 */
	public Observable<EventResponse> getEvents(String nextPageUrl) {
		return service.getEvents(nextPageUrl).compose(rxWrapper.transformer());
	}


	/**
	 * The from and to strings are passed through unchanged, so their format is set by the service.
	 */
	public Observable<com.zalrito.model.api.CameraStream> getCameraStream(int cameraId, String from, String to) {
		return service.getCameraStream(cameraId, from, to).compose(rxWrapper.transformer());
	}


	public Observable<com.zalrito.model.api.CameraStream> getSharedCameraStream(int cameraId, String from, String to) {
		return service.getSharedCameraStream(cameraId, from, to).compose(rxWrapper.transformer());
	}


	/**
	 * Takes a link string instead of a camera id.
	 */
	public Observable<com.zalrito.model.api.CameraStreamInfo> getCameraStreamInfo(String streamInfoLink) {
		return service.getCameraStreamInfo(streamInfoLink).compose(rxWrapper.transformer());
	}


	/**
	 * Returns a paging response but has no offset, limit or follow-up URL overload, so only the
	 * first page is reachable here.
	 */
	public Observable<PagingResponse<com.zalrito.model.api.SharedUser>> getCameraGuests(int cameraId) {
		return service.getCameraGuests(cameraId).compose(rxWrapper.transformer());
	}


	public Observable<java.lang.Void> removeCameraGuest(int cameraId, int guestId) {
		return service.removeCameraGuest(cameraId, guestId).compose(rxWrapper.transformer());
	}


	public Observable<com.zalrito.model.api.SharedUser> createGuest(int cameraId, CreateGuestRequest createGuestRequest) {
		return service.createGuest(cameraId, createGuestRequest).compose(rxWrapper.transformer());
	}


	/**
	 * Identifies the guest by both camera id and guest id.
	 */
	public Observable<com.zalrito.model.api.SharedUser> updateGuestPermission(int cameraId, int guestId, UpdateGuestRequest updateGuestRequest) {
		return service.updateGuestPermission(cameraId, guestId, updateGuestRequest).compose(rxWrapper.transformer());
	}


}
