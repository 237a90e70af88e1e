package com.zalrito.screens.cam_detail;

import android.graphics.Bitmap;

import com.zalrito.model.api.CameraStream;
import com.zalrito.model.api.response.CameraEvent;
import com.zalrito.model.api.response.TimelineSegment;
import com.zalrito.screens.base.IBaseView;

import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * Click streams are Observables that the presenter subscribes to; the other methods push state to
 * the view.
 */
public interface ICamDetailView extends IBaseView {

    Observable<Void> observeCloseClicks();
    Observable<Void> observeReloadClicks();
    Observable<Boolean> observeFullscreenToggle();
    Observable<Void> observeSnapshotClicks();

    void showErrorCode(int errorCode, String message);

    void showSnapshot(Bitmap bitmap);

    void showStream(CameraStream stream);

    void showTimeline(Date date, Date centerRounded, List<TimelineSegment> segments);

    void updateTimeline(Date dateRounded, Date centerRounded, List<TimelineSegment> newItems);

    /**
     * The min and max bound the recording range and are plain longs; no unit is implied here.
     */
    void showRecordingRange(Date dateRounded, long min, long max);

    void setTimelineRange(long min, long max);

    void setCurrentTime(long milliseconds);

    /**
     * The presenter pulls this value back from the view rather than keeping it itself.
     */
    long getPlaybackPosition();

    void showEvents(List<CameraEvent> newItems);

    void startPlayback();

    void resetPlayer();

    void showTitle(String title);

    void setLoading(boolean isLoading);

    void setControlsEnabled(boolean enabled);

    void setFullscreen(boolean fullscreen);

    void showLoading();

    void hideLoading();

    TimelineSegment getSelectedSegment();

    void finishView();
}
