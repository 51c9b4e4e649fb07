/*
 * Immutable pair of a service object and a disconnect signal, whose equality, hash and text are
 * built from both fields. The constructor rejects a null service with NullPointerException and
 * stores the signal as given.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import utilities.Hashing;

public final class me_2 {
    public final Object a;
    public final com.google.android.gms.internal.firebase_auth_api.h3_2 b;

    public me_2(Object service, com.google.android.gms.internal.firebase_auth_api.h3_2 disconnectSignal) {
        if (service != null) {
            this.a = service;
            this.b = disconnectSignal;
            return;
        }
        throw new NullPointerException("Null getService");
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof me_2)) {
            return false;
        }
        me_2 serviceContext = (me_2) other;
        if (!this.a.equals(serviceContext.a) || !this.b.equals(serviceContext.b)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Mixes both hashes: the service hash is XORed with 1000003, multiplied by 1000003, then
        // XORed with the signal hash. The product wraps on int overflow, as Java arithmetic does.
        return ((this.a.hashCode() ^ 1000003) * 1000003) ^ this.b.hashCode();
    }

    public final String toString() {
        return Hashing.concat("InferenceServiceContext{getService=", this.a.toString(), ", disconnectSignal=", this.b.toString(), "}");
    }
}
