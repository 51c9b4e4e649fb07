/*
 * Client side of a Binder interface: each call writes its arguments into a parcel, sends it with a
 * transaction code and turns the reply's binder into a TextRecognizer. Code 1 carries only the
 * callback, and code 2 carries the callback and the options. A null binder in the reply yields
 * null.
 */
package app.util;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import ipc.BinderProxy;
import remote.RemoteCallback;

public final class TextRecognizerProxy extends BinderProxy implements TextRecognizerApi {
    @Override
    public final TextRecognizer newTextRecognizer(RemoteCallback remoteCallback) throws RemoteException {
        Parcel parcelObtainParcel = obtainParcel();
        int i = ParcelFlags.DEFAULT;
        // The callback travels as a binder so the remote side can call back into this process.
        parcelObtainParcel.writeStrongBinder(remoteCallback);
        Parcel parcelTransact = transact(parcelObtainParcel, 1);
        IBinder strongBinder = parcelTransact.readStrongBinder();
        TextRecognizer textRecognizer = null;
        if (strongBinder != null) {
            // queryLocalInterface returns the local object when the binder lives in this process,
            // so no wrapper is needed; otherwise a new TextRecognizer wraps the remote binder.
            IInterface iInterfaceQueryLocalInterface = strongBinder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizer");
            if (iInterfaceQueryLocalInterface instanceof TextRecognizer) {
                textRecognizer = (TextRecognizer) iInterfaceQueryLocalInterface;
            } else {
                textRecognizer = new TextRecognizer(strongBinder);
            }
        }
        // The binder has already been read out, so the reply parcel can be recycled before
        // returning.
        parcelTransact.recycle();
        return textRecognizer;
    }

    @Override
    public final TextRecognizer newTextRecognizerWithOptions(RemoteCallback remoteCallback, RecognizerOptions recognizerOptions) throws RemoteException {
        Parcel parcelObtainParcel = obtainParcel();
        int i = ParcelFlags.DEFAULT;
        parcelObtainParcel.writeStrongBinder(remoteCallback);
        // A 1 precedes the options, the usual AIDL marker for a non-null parcelable; the write
        // order must match what the receiving side reads.
        parcelObtainParcel.writeInt(1);
        recognizerOptions.writeToParcel(parcelObtainParcel, 0);
        Parcel parcelTransact = transact(parcelObtainParcel, 2);
        IBinder strongBinder = parcelTransact.readStrongBinder();
        TextRecognizer textRecognizer = null;
        if (strongBinder != null) {
            IInterface iInterfaceQueryLocalInterface = strongBinder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizer");
            if (iInterfaceQueryLocalInterface instanceof TextRecognizer) {
                textRecognizer = (TextRecognizer) iInterfaceQueryLocalInterface;
            } else {
                textRecognizer = new TextRecognizer(strongBinder);
            }
        }
        parcelTransact.recycle();
        return textRecognizer;
    }

    /**
     * Passes its three arguments unchanged to BinderProxy.
     */
    public TextRecognizerProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
