/*
 * Writes a SharedUser into a Parcel as an int id, three strings (first name, last name, email) and
 * a Permissions object. CREATOR reads them back in that order and rebuilds the user.
 */
package com.zalrito.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrito.model.api.request.Permissions;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelSharedUser {
  /**
   * Permissions comes from the request package but is parcelled the same way as the model types,
   * through its own Parcelable adapter.
   */
  static final TypeAdapter<Permissions> PERMISSIONS_PARCELABLE_ADAPTER = new ParcelableAdapter<Permissions>(null);

  static void writeToParcel(SharedUser target, Parcel dest, int flags) {
    dest.writeInt(target.getId());
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getFirst_name(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getLast_name(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getEmail(), dest, flags);
    PERMISSIONS_PARCELABLE_ADAPTER.writeToParcel(target.getPermissions(), dest, flags);
  }

  static final Parcelable.Creator<SharedUser> CREATOR = new Parcelable.Creator<SharedUser>() {
    public SharedUser createFromParcel(Parcel in) {
      // The int id comes first and is read with readInt, matching the raw writeInt on the write
      // side.
      int id = in.readInt();

      String first_name = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      String last_name = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      String email = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      // Read after the three strings. If a string field were added to the write side without a
      // matching read, this call would read from the wrong position.
      Permissions permissions = PERMISSIONS_PARCELABLE_ADAPTER.readFromParcel(in);


      return new SharedUser(id, first_name, last_name, email, permissions);
    }

    public SharedUser[] newArray(int size) {
      return new SharedUser[size];
    }
  };

  private PaperParcelSharedUser() {
  }
}
