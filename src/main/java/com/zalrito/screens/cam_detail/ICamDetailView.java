/*
 * Contract between the camera detail presenter and its screen. The presenter receives user input
 * as Observables for forward, rewind, scroll-state and date clicks. It pushes snapshots, streams,
 * timelines, events, titles and state flags back through the show and set methods.
 * getPlaybackPosition and getSelectedSegment let it read state back from the view.
 */
package com.zalrito.screens.cam_detail;

import android.graphics.Bitmap;

import com.zalrito.model.api.CameraStream;
import com.zalrito.model.api.response.CameraEvent;
import com.zalrito.model.api.response.TimelineSegment;
import com.zalrito.screens.base.IBaseView;

import java.util.Date;
import java.util.List;

import rx.Observable;

public interface ICamDetailView extends IBaseView {

    Observable<Void> observeForwardClicks();
    Observable<Void> observeRewindClicks();
    /**
     * Emits a Boolean for each scroll-state change rather than a Void click.
     */
    Observable<Boolean> observeScrollStateChanges();
    Observable<Void> observeDateClicks();

    void showFeedbackDialog(int rating, String debugInfo);

    void showSnapshot(Bitmap bitmap);

    void showStream(CameraStream stream);

    /**
     * updateTimeline takes exactly the same arguments; which one is called decides the behaviour.
     */
    void showTimeline(Date startDate, Date endDate, List<TimelineSegment> segments);

    void updateTimeline(Date startDate, Date endDate, List<TimelineSegment> segments);

    /**
     * Opens the date picker at currentTime, limited to the recording range from startTime to
     * endTime, in milliseconds.
     */
    void showDatePicker(Date currentTime, long startTime, long endTime);

    /**
     * Takes long times in the same form as the start and end bounds of showDatePicker.
     */
    void setTimelineRange(long startTime, long endTime);

    void setCurrentTime(long time);

    long getPlaybackPosition();

    void showEvents(List<CameraEvent> events);

    void showOffline();

    void showRateAppDialog();

    void showTitle(String title);

    void setLive(boolean live);

    void setControlsEnabled(boolean enabled);

    void setProgressVisible(boolean visible);

    /**
     * showLoading and hideLoading sit alongside setProgressVisible, which takes a flag instead.
     */
    void showLoading();

    void hideLoading();

    TimelineSegment getSelectedSegment();

    void finishView();
}
