/*
 * Writes a TimelineSegment to a Parcel as two longs, start then end, and rebuilds it by reading
 * them in the same order.
 */
package com.zalrito.model.api.response;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelTimelineSegment {

  @SuppressWarnings("all")
  static final Parcelable.Creator<TimelineSegment> CREATOR = new Parcelable.Creator<TimelineSegment>() {
    @Override
    public final TimelineSegment createFromParcel(Parcel source) {
      // If these two reads were swapped, start and end would be exchanged silently, since both are
      // plain longs.
      long _start = source.readLong();
      long _end = source.readLong();
      return new TimelineSegment(_start, _end);
    }

    @Override
    public final TimelineSegment[] newArray(int size) {
      return new TimelineSegment[size];
    }
  };

  private PaperParcelTimelineSegment() {
  }

  @SuppressWarnings("all")
  static void writeToParcel(TimelineSegment model, Parcel dest, int flags) {
    dest.writeLong(model.getStart());
    dest.writeLong(model.getEnd());
  }
}
