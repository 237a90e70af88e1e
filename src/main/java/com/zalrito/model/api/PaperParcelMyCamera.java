/*
 * Writes a MyCamera into a Parcel field by field and rebuilds it in CREATOR in the same order. The
 * order is id, name, type, status, snapshot, streams, applications. Nested snapshot, stream and
 * application objects are delegated to adapters for their Parcelable types. The two lists wrap
 * those element adapters in ListAdapter.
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

final class PaperParcelMyCamera {
  static final TypeAdapter<CameraSnapshot> CAMERA_SNAPSHOT_PARCELABLE_ADAPTER = new ParcelableAdapter<CameraSnapshot>(null);

  static final TypeAdapter<CameraStream> CAMERA_STREAM_PARCELABLE_ADAPTER = new ParcelableAdapter<CameraStream>(null);

  /**
   * Static fields initialise in declaration order, so the element adapter must be declared above
   * the list adapter; moved below, it would still be null when the ListAdapter is built.
   */
  static final TypeAdapter<List<CameraStream>> CAMERA_STREAM_LIST_ADAPTER = new ListAdapter<CameraStream>(CAMERA_STREAM_PARCELABLE_ADAPTER);

  static final TypeAdapter<CameraApplication> CAMERA_APPLICATION_PARCELABLE_ADAPTER = new ParcelableAdapter<CameraApplication>(null);

  static final TypeAdapter<List<CameraApplication>> CAMERA_APPLICATION_LIST_ADAPTER = new ListAdapter<CameraApplication>(CAMERA_APPLICATION_PARCELABLE_ADAPTER);

  static void writeToParcel(MyCamera target, Parcel dest, int flags) {
    // The id is written as a raw int first, so the creator must call readInt before any adapter
    // read.
    dest.writeInt(target.getId());
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getName(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getType(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.getStatus(), dest, flags);
    CAMERA_SNAPSHOT_PARCELABLE_ADAPTER.writeToParcel(target.getSnapshot(), dest, flags);
    CAMERA_STREAM_LIST_ADAPTER.writeToParcel(target.getStreams(), dest, flags);
    // Only applications goes through writeNullable, and the read side pairs it with readNullable.
    // Changing one side without the other would shift every later read.
    Utils.writeNullable(target.getApplications(), dest, flags, CAMERA_APPLICATION_LIST_ADAPTER);
  }

  static final Parcelable.Creator<MyCamera> CREATOR = new Parcelable.Creator<MyCamera>() {
    public MyCamera createFromParcel(Parcel in) {
      int id = in.readInt();

      String name = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      String type = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      String status = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

      CameraSnapshot snapshot = CAMERA_SNAPSHOT_PARCELABLE_ADAPTER.readFromParcel(in);

      List<CameraStream> streams = CAMERA_STREAM_LIST_ADAPTER.readFromParcel(in);

      List<CameraApplication> applications = Utils.readNullable(in, CAMERA_APPLICATION_LIST_ADAPTER);


      // Constructor arguments follow the parcel order, which here matches the MyCamera
      // constructor.
      return new MyCamera(id, name, type, status, snapshot, streams, applications);
    }

    public MyCamera[] newArray(int size) {
      return new MyCamera[size];
    }
  };

  private PaperParcelMyCamera() {
  }
}
