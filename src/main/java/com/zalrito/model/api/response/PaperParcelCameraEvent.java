/*
 * Flattens a CameraEvent into a Parcel and rebuilds it from one. The fields are an int camera
 * value, title and source strings through the shared string adapter, and the received date through
 * Java serialization. writeToParcel and createFromParcel must visit the fields in the same order,
 * because the parcel holds no field names.
 */
package com.zalrito.model.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import paperparcel.TypeAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;

final class PaperParcelCameraEvent {
  /**
   * One serializing adapter instance is shared by every CameraEvent that is written or read.
   */
  @SuppressWarnings("all")
  static final TypeAdapter<Date> DATE_SERIALIZABLE_ADAPTER =
      new SerializableAdapter<Date>();

  @SuppressWarnings("all")
  static final Parcelable.Creator<CameraEvent> CREATOR = new Parcelable.Creator<CameraEvent>() {
    @Override
    public final CameraEvent createFromParcel(Parcel source) {
      int _camera = source.readInt();
      String _title = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String _source = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // The date is read last because writeToParcel writes it last.
      Date _received_at = DATE_SERIALIZABLE_ADAPTER.readFromParcel(source);
      return new CameraEvent(_camera, _title, _source, _received_at);
    }

    @Override
    public final CameraEvent[] newArray(int size) {
      return new CameraEvent[size];
    }
  };

  private PaperParcelCameraEvent() {
  }

  @SuppressWarnings("all")
  static void writeToParcel(CameraEvent model, Parcel dest, int flags) {
    dest.writeInt(model.getCamera());
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getTitle(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(model.getSource(), dest, flags);
    DATE_SERIALIZABLE_ADAPTER.writeToParcel(model.getReceived_at(), dest, flags);
  }
}
