/*
 * Writes a CameraStreamInfo's single Date, current_time, into a Parcel through Java serialization.
 * CREATOR reads that Date back and rebuilds the object.
 */
package com.zalrito.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import paperparcel.TypeAdapter;
import paperparcel.internal.SerializableAdapter;

final class PaperParcelCameraStreamInfo {
  /**
   * This is the only adapter the class needs, because current_time is its only field.
   */
  static final TypeAdapter<Date> DATE_SERIALIZABLE_ADAPTER = new SerializableAdapter<Date>();

  static void writeToParcel(CameraStreamInfo target, Parcel dest, int flags) {
    DATE_SERIALIZABLE_ADAPTER.writeToParcel(target.getCurrent_time(), dest, flags);
  }

  static final Parcelable.Creator<CameraStreamInfo> CREATOR = new Parcelable.Creator<CameraStreamInfo>() {
    public CameraStreamInfo createFromParcel(Parcel in) {
      Date current_time = DATE_SERIALIZABLE_ADAPTER.readFromParcel(in);


      return new CameraStreamInfo(current_time);
    }

    public CameraStreamInfo[] newArray(int size) {
      return new CameraStreamInfo[size];
    }
  };

  private PaperParcelCameraStreamInfo() {
  }
}
