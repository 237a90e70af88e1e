/*
 * Writes a SharedCamera into a Parcel and rebuilds it in CREATOR using one fixed field order. The
 * order is id, live_snapshot, name, owner, snapshot, status, streams, applications, type. It adds
 * the owner and live snapshot fields to those of MyCamera, and its nested objects go through
 * adapters for their Parcelable types. Lists of streams and applications wrap the element adapters
 * in ListAdapter.
 */
package com.zalrito.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

final class PaperParcelSharedCamera {
  static final TypeAdapter<CameraOwner> CAMERA_OWNER_PARCELABLE_ADAPTER = new ParcelableAdapter<CameraOwner>(null);

  static final TypeAdapter<CameraSnapshot> CAMERA_SNAPSHOT_PARCELABLE_ADAPTER = new ParcelableAdapter<CameraSnapshot>(null);

  static final TypeAdapter<CameraStream> CAMERA_STREAM_PARCELABLE_ADAPTER = new ParcelableAdapter<CameraStream>(null);

  /**
   * Declared after CAMERA_STREAM_PARCELABLE_ADAPTER because static initialisers run in textual
   * order; the element adapter would otherwise be null here.
   */
  static final TypeAdapter<List<CameraStream>> CAMERA_STREAM_LIST_ADAPTER = new ListAdapter<CameraStream>(CAMERA_STREAM_PARCELABLE_ADAPTER);

  static final TypeAdapter<CameraApplication> CAMERA_APPLICATION_PARCELABLE_ADAPTER = new ParcelableAdapter<CameraApplication>(null);

  static final TypeAdapter<List<CameraApplication>> CAMERA_APPLICATION_LIST_ADAPTER = new ListAdapter<CameraApplication>(CAMERA_APPLICATION_PARCELABLE_ADAPTER);

  static void writeToParcel(SharedCamera target, Parcel dest, int flags) {
    // Unlike MyCamera, type is written last here rather than third, so the two parcel layouts
    // differ and cannot be read with each other's creator.
    dest.writeInt(target.getId());
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getLive_snapshot(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName(), dest, flags);
    CAMERA_OWNER_PARCELABLE_ADAPTER.writeToParcel(target.getOwner(), dest, flags);
    CAMERA_SNAPSHOT_PARCELABLE_ADAPTER.writeToParcel(target.getSnapshot(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getStatus(), dest, flags);
    CAMERA_STREAM_LIST_ADAPTER.writeToParcel(target.getStreams(), dest, flags);
    // Applications is the only field written through writeNullable, matched by readNullable on the
    // read side.
    Utils.writeNullable(target.getApplications(), dest, flags, CAMERA_APPLICATION_LIST_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getType(), dest, flags);
  }

  static final Parcelable.Creator<SharedCamera> CREATOR = new Parcelable.Creator<SharedCamera>() {
    public SharedCamera createFromParcel(Parcel in) {
      int id = in.readInt();

      String live_snapshot = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      String name = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      CameraOwner owner = CAMERA_OWNER_PARCELABLE_ADAPTER.readFromParcel(in);

      CameraSnapshot snapshot = CAMERA_SNAPSHOT_PARCELABLE_ADAPTER.readFromParcel(in);

      String status = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      List<CameraStream> streams = CAMERA_STREAM_LIST_ADAPTER.readFromParcel(in);

      List<CameraApplication> applications = Utils.readNullable(in, CAMERA_APPLICATION_LIST_ADAPTER);

      // Read last to mirror the write side; reading it earlier would shift every following field.
      String type = StaticAdapters.STRING_ADAPTER.readFromParcel(in);


      return new SharedCamera(id, live_snapshot, name, owner, snapshot, status, streams, applications, type);
    }

    public SharedCamera[] newArray(int size) {
      return new SharedCamera[size];
    }
  };

  private PaperParcelSharedCamera() {
  }
}
