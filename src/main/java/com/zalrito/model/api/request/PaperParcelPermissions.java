/*
 * Writes a Permissions object to an Android Parcel as a single int, 1 for true and 0 for false,
 * and reads it back with CREATOR.
 */
package com.zalrito.model.api.request;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelPermissions {

  @SuppressWarnings("all")
  static final Parcelable.Creator<Permissions> CREATOR = new Parcelable.Creator<Permissions>() {
    @Override
    public final Permissions createFromParcel(Parcel source) {
      // Any stored value other than 1 reads back as false.
      boolean _can_view_rec = source.readInt() == 1;
      return new Permissions(_can_view_rec);
    }

    @Override
    public final Permissions[] newArray(int size) {
      return new Permissions[size];
    }
  };

  private PaperParcelPermissions() {
  }

  @SuppressWarnings("all")
  static void writeToParcel(Permissions model, Parcel dest, int flags) {
    dest.writeInt(model.getCan_view_rec() ? 1 : 0);
  }
}
