/*
 * Writes a CameraSnapshot as its URL string followed by its creation Date into a Parcel. CREATOR
 * reads both back in that order and rebuilds the snapshot.
 */
package com.zalrito.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import paperparcel.TypeAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelCameraSnapshot {
  /**
   * Dates have no dedicated adapter here, so they go through Java serialization via
   * SerializableAdapter, which is shared by the write and read sides.
   */
  static final TypeAdapter<Date> DATE_SERIALIZABLE_ADAPTER = new SerializableAdapter<Date>();

  static void writeToParcel(CameraSnapshot target, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getUrl(), dest, flags);
    DATE_SERIALIZABLE_ADAPTER.writeToParcel(target.getCreated_at(), dest, flags);
  }

  static final Parcelable.Creator<CameraSnapshot> CREATOR = new Parcelable.Creator<CameraSnapshot>() {
    public CameraSnapshot createFromParcel(Parcel in) {
      String url = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      // Must be read second, after the URL, to match the write order.
      Date created_at = DATE_SERIALIZABLE_ADAPTER.readFromParcel(in);


      return new CameraSnapshot(url, created_at);
    }

    public CameraSnapshot[] newArray(int size) {
      return new CameraSnapshot[size];
    }
  };

  private PaperParcelCameraSnapshot() {
  }
}
