package com.zalrito.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

/**
 * status then retention, both strings, and read back in that order.
 */
final class PaperParcelRecordingData {
  static void writeToParcel(RecordingData target, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getStatus(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getRetention(), dest, flags);
  }

  static final Parcelable.Creator<RecordingData> CREATOR = new Parcelable.Creator<RecordingData>() {
    public RecordingData createFromParcel(Parcel in) {
      String status = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      String retention = StaticAdapters.STRING_ADAPTER.readFromParcel(in);


      return new RecordingData(status, retention);
    }

    public RecordingData[] newArray(int size) {
      return new RecordingData[size];
    }
  };

  private PaperParcelRecordingData() {
  }
}
