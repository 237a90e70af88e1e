/*
 * Saves a CamDetailViewModel to a Parcel and rebuilds it from one. The stream, the two timeline
 * segments and the recording data go through Parcelable adapters, the three flags as ints of 1 or
 * 0, and the times and request id as plain numbers. writeToParcel and createFromParcel must walk
 * the eleven fields in the same order, since the parcel holds no field names. Adding, removing or
 * moving a field in one method needs the same change in the other.
 */
package com.zalrito.screens.cam_detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrito.model.api.CameraStream;
import com.zalrito.model.api.RecordingData;
import com.zalrito.model.api.response.TimelineSegment;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;

final class PaperParcelCamDetailViewModel {

  /**
   * One adapter per Parcelable type, created once and shared by every view model that is written
   * or read.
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
      CameraStream _stream = cameraStreamAdapter.readFromParcel(source);
      // Any stored int other than 1 reads back as false.
      boolean _isLive = source.readInt() == 1;
      TimelineSegment _currentSegment = timelineSegmentAdapter.readFromParcel(source);
      long _startTime = source.readLong();
      long _currentTime = source.readLong();
      long _playbackPosition = source.readLong();
      // This uses the same adapter as currentSegment; the two TimelineSegment fields are told
      // apart only by their position.
      TimelineSegment _selectedSegment = timelineSegmentAdapter.readFromParcel(source);
      boolean _isScrolling = source.readInt() == 1;
      boolean _isLoading = source.readInt() == 1;
      // The request id comes back unchanged, so a restored model keeps the id it had when it was
      // saved.
      int _streamRequestId = source.readInt();
      RecordingData _recordingData = recordingDataAdapter.readFromParcel(source);
      return new CamDetailViewModel(_stream, _isLive, _currentSegment, _startTime, _currentTime, _playbackPosition, _selectedSegment, _isScrolling, _isLoading, _streamRequestId, _recordingData);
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
    // The write order here mirrors the reads in CREATOR. Moving one line shifts every later field
    // and corrupts the restored model without any error.
    cameraStreamAdapter.writeToParcel(model.stream, dest, flags);
    dest.writeInt(model.isLive ? 1 : 0);
    timelineSegmentAdapter.writeToParcel(model.currentSegment, dest, flags);
    dest.writeLong(model.startTime);
    dest.writeLong(model.currentTime);
    dest.writeLong(model.playbackPosition);
    // Both segments pass through timelineSegmentAdapter, so only their slot in the sequence keeps
    // them apart.
    timelineSegmentAdapter.writeToParcel(model.selectedSegment, dest, flags);
    dest.writeInt(model.isScrolling ? 1 : 0);
    dest.writeInt(model.isLoading ? 1 : 0);
    dest.writeInt(model.streamRequestId);
    recordingDataAdapter.writeToParcel(model.recordingData, dest, flags);
  }
}
