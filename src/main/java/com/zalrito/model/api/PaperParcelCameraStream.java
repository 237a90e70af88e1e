/*
 * Writes a CameraStream as three strings (url, format, stream_info) into a Parcel. CREATOR reads
 * them in the same order and rebuilds the stream.
 */
package com.zalrito.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelCameraStream {
  static void writeToParcel(CameraStream target, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getUrl(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getFormat(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getStream_info(), dest, flags);
  }

  static final Parcelable.Creator<CameraStream> CREATOR = new Parcelable.Creator<CameraStream>() {
    public CameraStream createFromParcel(Parcel in) {
      // All three fields are strings, so a read order that differs from the write order would
      // produce misplaced values rather than an error.
      String url = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      String format = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      String stream_info = StaticAdapters.STRING_ADAPTER.readFromParcel(in);


      return new CameraStream(url, format, stream_info);
    }

    public CameraStream[] newArray(int size) {
      return new CameraStream[size];
    }
  };

  private PaperParcelCameraStream() {
  }
}
