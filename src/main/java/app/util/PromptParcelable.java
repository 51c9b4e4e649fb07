/*
 * Parcelable with no fields; writing it emits only an empty header, and its CREATOR is a
 * Capacity(2).
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ParcelWriter;

public final class PromptParcelable extends safeparcel.BaseParcelable {
    public static final Parcelable.Creator<PromptParcelable> CREATOR = new Capacity(2);

    public PromptParcelable() {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header is closed right after it is opened, so nothing follows it.
        ParcelWriter.finishHeader(parcel, ParcelWriter.beginHeader(parcel, 20293));
    }
}
