/*
 * Rebuilds a Timestamp from a Parcel by reading seconds then nanoseconds, the order writeToParcel
 * uses; the constructor re-checks the range.
 */
package app.timestamp

import android.os.Parcel
import android.os.Parcelable

class TimestampCreator : Parcelable.Creator<Timestamp> {
    override fun createFromParcel(source: Parcel): Timestamp {
        val seconds = source.readLong()
        val nanoseconds = source.readInt()
        // Named arguments guard against the constructor's nanoseconds-first order.
        return Timestamp(seconds = seconds, nanoseconds = nanoseconds)
    }

    /**
     * The array slots start as null.
     */
    override fun newArray(size: Int): Array<Timestamp?> {
        return arrayOfNulls(size)
    }
}
