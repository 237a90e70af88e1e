/*
 * Parcels a HeaderData as three strings then an int flag; createFromParcel and writeToParcel must
 * keep the same field order: email, error, cameraName, then the flag.
 */
package com.zalrito.screens.share.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import paperparcel.internal.StaticAdapters;

final class PaperParcelHeaderData {
  static final Parcelable.Creator<HeaderData> CREATOR = new Parcelable.Creator<HeaderData>() {
    @Override
    public HeaderData createFromParcel(Parcel source) {
      String email = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String error = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      String cameraName = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
      // Only 1 reads as true: writeToParcel stores true as 1 and false as 0, so a round trip of
      // true gives 1 and then true again.
      boolean isCamRecordSelected = (source.readInt() == 1);

      return new HeaderData(email, error, cameraName, isCamRecordSelected);
    }

    @Override
    public HeaderData[] newArray(int size) {
      // Returns an array of nulls for the framework to fill.
      return new HeaderData[size];
    }
  };

  private PaperParcelHeaderData() {
  }

  static void writeToParcel(HeaderData target, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.email, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.error, dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(target.cameraName, dest, flags);
    dest.writeInt(target.isCamRecordSelected ? 1 : 0);
  }
}
