/*
 * Holds one result as plain values: a status, a text parcel, line box parcels and a cold-call
 * flag. equals, hashCode and toString are built from all four fields. createEmpty builds a result
 * for a given status with empty text and fromColdCall false. status and textParcel must be
 * non-null, because equals, hashCode and toString dereference them.
 */
package vision;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.f9_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.o7_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.q7_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.u7_2;

import text.Formatter;

public final class VkpResults {
    public final boolean fromColdCall;
    public final q7_2 lineBoxParcels;
    public final VkpStatus status;
    public final f9_2 textParcel;

    public VkpResults(VkpStatus vkpStatus, f9_2 textParcel, q7_2 lineBoxParcels, boolean fromColdCall) {
        this.status = vkpStatus;
        this.textParcel = textParcel;
        // Only lineBoxParcels is rejected when null, with the message "Null lineBoxParcels".
        if (lineBoxParcels == null) {
            throw new NullPointerException("Null lineBoxParcels");
        }
        this.lineBoxParcels = lineBoxParcels;
        this.fromColdCall = fromColdCall;
    }

    public static VkpResults createEmpty(VkpStatus vkpStatus) {
        // static read that initialises the list class before the empty instance is used
        o7_2 sharedBuilder = q7_2.b;
        u7_2 empty = u7_2.e;
        // The same u7_2.e value goes to the f9_2 constructor with an empty string and is passed
        // again as lineBoxParcels.
        return new VkpResults(vkpStatus, new f9_2("", empty), empty, false);
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof VkpResults) {
            VkpResults vkpResults = (VkpResults) obj;
            if (this.status.equals(vkpResults.status) && this.textParcel.equals(vkpResults.textParcel) && this.lineBoxParcels.equals(vkpResults.lineBoxParcels) && this.fromColdCall == vkpResults.fromColdCall) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Mixes each field in declaration order by XOR and multiplying by 1000003. The flag adds
        // 1231 for true or 1237 for false, the same values Boolean.hashCode uses.
        return (((((this.status.hashCode() ^ 1000003) * 1000003) ^ this.textParcel.hashCode()) * 1000003) ^ this.lineBoxParcels.hashCode()) * 1000003 ^ (true != this.fromColdCall ? 1237 : 1231);
    }

    public final String toString() {
        String statusText = this.status.toString();
        String textParcelText = this.textParcel.toString();
        String lineBoxText = this.lineBoxParcels.toString();
        StringBuilder prefix = Formatter.buildPrefix("VkpResults{status=", statusText, ", textParcel=", textParcelText, ", lineBoxParcels=");
        prefix.append(lineBoxText);
        prefix.append(", fromColdCall=");
        return Formatter.appendBooleanAndString(prefix, this.fromColdCall, "}");
    }
}
