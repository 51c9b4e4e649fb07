/*
 * Pairs an int exceptionType with a j7_2 value. equals, hashCode and toString are built from both
 * fields. remoteException must be non-null, because all three methods dereference it.
 */
package vision;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.j7_2;

public final class VkpStatus {
    public final int exceptionType;
    public final j7_2 remoteException;

    public VkpStatus(int exceptionType, j7_2 remoteException) {
        this.exceptionType = exceptionType;
        this.remoteException = remoteException;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof VkpStatus) {
            VkpStatus vkpStatus = (VkpStatus) obj;
            if (this.exceptionType == vkpStatus.exceptionType && this.remoteException.equals(vkpStatus.remoteException)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Example: exceptionType 0 gives 1000003 × 1000003 in int arithmetic, which overflows and
        // wraps, and that is then XORed with the other field's hash.
        return ((this.exceptionType ^ 1000003) * 1000003) ^ this.remoteException.hashCode();
    }

    public final String toString() {
        String remoteText = this.remoteException.toString();
        return "VkpStatus{exceptionType=" + this.exceptionType + ", remoteException=" + remoteText + "}";
    }
}
