/*
 * Client-side binder proxy. S and T each write a 1 marker, the parcelled request and the callback
 * binder, then send transaction code 7 or 12 and return the int read from the reply.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import ipc.BaseProxy;

public final class c7_2 extends BaseProxy implements o8_2 {
    public c7_2(IBinder iBinder) {
        super(iBinder, "com.google.android.apps.aicore.aidl.IAICoreService", 2);
    }

    public final int S(rj request, je_2 callback) throws RemoteException {
        Parcel data = createRequest();
        int i = bj.a;
        // The 1 marks a present parcelable ahead of its contents, following the usual AIDL
        // convention.
        data.writeInt(1);
        request.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        Parcel reply = transactForReply(data, 7);
        // The result is read before recycle, because a recycled Parcel must not be read again.
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    public final int T(rj request, je_2 callback) throws RemoteException {
        Parcel data = createRequest();
        int i = bj.a;
        data.writeInt(1);
        request.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        Parcel reply = transactForReply(data, 12);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }
}
