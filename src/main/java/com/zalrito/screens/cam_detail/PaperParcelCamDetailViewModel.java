package com.zalrito.screens.cam_detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrito.model.api.CameraStream;
import com.zalrito.model.api.RecordingData;
import com.zalrito.model.api.response.TimelineSegment;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;

/**
 * Eleven fields are written and read in one fixed order, and both methods must change together.
 */
final class PaperParcelCamDetailViewModel {

  /**
   * The nested types go through ParcelableAdapter, which uses their own Parcelable code.
   */
  @SuppressWarnings("all")
  static final TypeAdapter<CameraStream> cameraStreamAdapter =
      new ParcelableAdapter<CameraStream>(null);

  @SuppressWarnings("all")
  static final TypeAdapter<TimelineSegment> timelineSegmentAdapter =
      new ParcelableAdapter<TimelineSegment>(null);

  @SuppressWarnings("all")
  static final TypeAdapter<RecordingData> recordingDataAdapter =
      new ParcelableAdapter<RecordingData>(null);

  @SuppressWarnings("all")
  static final Parcelable.Creator<CamDetailViewModel> CREATOR = new Parcelable.Creator<CamDetailViewModel>() {
    @Override
    public final CamDetailViewModel createFromParcel(Parcel source) {
      CameraStream _actualStream = cameraStreamAdapter.readFromParcel(source);
      // Booleans are stored as ints, where 1 means true.
      boolean _isLive = source.readInt() == 1;
      TimelineSegment _streamingSegment = timelineSegmentAdapter.readFromParcel(source);
      long _referenceTime = source.readLong();
      long _currentTime = source.readLong();
      long _currentTimelineTime = source.readLong();
      // This uses the same adapter as streamingSegment; the two TimelineSegment fields are told
      // apart only by their position.
      TimelineSegment _scrolledSegment = timelineSegmentAdapter.readFromParcel(source);
      boolean _isTimelineScrolling = source.readInt() == 1;
      boolean _waitingForStream = source.readInt() == 1;
      int _waitingForStreamId = source.readInt();
      RecordingData _recordingData = recordingDataAdapter.readFromParcel(source);
      return new CamDetailViewModel(_actualStream, _isLive, _streamingSegment, _referenceTime, _currentTime, _currentTimelineTime, _scrolledSegment, _isTimelineScrolling, _waitingForStream, _waitingForStreamId, _recordingData);
    }

    @Override
    public final CamDetailViewModel[] newArray(int size) {
      return new CamDetailViewModel[size];
    }
  };

  private PaperParcelCamDetailViewModel() {
  }

  @SuppressWarnings("all")
  static void writeToParcel(CamDetailViewModel model, Parcel dest, int flags) {
    // This order must stay in step with createFromParcel, because Parcel has no field names.
    cameraStreamAdapter.writeToParcel(model.stream, dest, flags);
    dest.writeInt(model.isLive ? 1 : 0);
    timelineSegmentAdapter.writeToParcel(model.currentSegment, dest, flags);
    dest.writeLong(model.startTime);
    dest.writeLong(model.currentTime);
    dest.writeLong(model.playbackPosition);
    timelineSegmentAdapter.writeToParcel(model.selectedSegment, dest, flags);
    dest.writeInt(model.isScrolling ? 1 : 0);
    dest.writeInt(model.isLoading ? 1 : 0);
    dest.writeInt(model.streamRequestId);
    recordingDataAdapter.writeToParcel(model.recordingData, dest, flags);
  }
}
