/*
 * Parcelable wrapper around a Bundle. writeToParcel opens a ParcelWriter header, writes the bundle
 * as field 2, then closes the header with the position beginHeader returned. Only the bundle is
 * written, and CREATOR supplies the read side.
 */
package app.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.ParcelWriter;
import app.parcel.ParcelableBase;
import app.sender.SenderInfo;

public final class ParcelableBundle extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableBundle> CREATOR = new CapacityContinuation(0);
    public SenderInfo senderInfo;
    public DataInfo dataInfo;

    public final Bundle bundle;

    public ParcelableBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 2, this.bundle);
        ParcelWriter.finishHeader(parcel, header);
    }
}
