/*
 * Writes a CameraOwner as three strings (email, first name, last name) into a Parcel. CREATOR
 * reads them back in the same order and rebuilds the owner.
 */
package com.zalrito.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelCameraOwner {
  static void writeToParcel(CameraOwner target, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getEmail(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getFirst_name(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getLast_name(), dest, flags);
  }

  static final Parcelable.Creator<CameraOwner> CREATOR = new Parcelable.Creator<CameraOwner>() {
    public CameraOwner createFromParcel(Parcel in) {
      // Reads must follow the write order exactly. Since all three fields are strings, swapping
      // two reads would not fail but would silently swap values, for example first and last name.
      String email = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      String first_name = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      String last_name = StaticAdapters.STRING_ADAPTER.readFromParcel(in);


      return new CameraOwner(email, first_name, last_name);
    }

    public CameraOwner[] newArray(int size) {
      return new CameraOwner[size];
    }
  };

  private PaperParcelCameraOwner() {
  }
}
