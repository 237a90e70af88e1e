/*
 * Writes a CameraApplication's single code string into an Android Parcel and rebuilds the object
 * from it. CREATOR reads that one string back and passes it to the constructor.
 */
package com.zalrito.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelCameraApplication {
  static void writeToParcel(CameraApplication target, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getCode(), dest, flags);
  }

  static final Parcelable.Creator<CameraApplication> CREATOR = new Parcelable.Creator<CameraApplication>() {
    public CameraApplication createFromParcel(Parcel in) {
      String code = StaticAdapters.STRING_ADAPTER.readFromParcel(in);


      return new CameraApplication(code);
    }

    // Allocates an empty array of the requested size, as Parcelable.Creator requires.
    public CameraApplication[] newArray(int size) {
      return new CameraApplication[size];
    }
  };

  private PaperParcelCameraApplication() {
  }
}
