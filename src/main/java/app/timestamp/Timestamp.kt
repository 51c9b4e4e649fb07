/*
 * Holds an instant as whole seconds plus a non-negative nanosecond part, checked on construction
 * by ExecutorFactory.checkRange. Comparison looks at seconds first and at nanoseconds only on a
 * tie, and equals reuses that comparison. A Date is split into the two parts by borrowing a second
 * when the millisecond remainder is negative.
 */
package app.timestamp

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class Timestamp(
    val nanoseconds: Int,
    val seconds: Long
) : Comparable<Timestamp>, Parcelable {
    init {
        ExecutorFactory.checkRange(nanoseconds, seconds)
    }

    private fun compareTimestamps(other: Timestamp): Int {
        val properties = listOf<(Timestamp) -> Comparable<*>>(
            SecondsProperty,
            NanosecondsProperty
        )

        // Returns the first nonzero result; for example, equal seconds with nanoseconds 5 against
        // 9 gives a negative value.
        return properties.firstNotNullOfOrNull { getter ->
            compareValues(getter(this), getter(other)).takeIf { it != 0 }
        } ?: 0
    }

    override operator fun compareTo(other: Timestamp): Int = compareTimestamps(other)

    override fun equals(other: Any?): Boolean =
        other === this || other is Timestamp && compareTimestamps(other) == 0

    /**
     * Mixes the low and high 32 bits of seconds with the nanoseconds.
     */
    override fun hashCode(): Int =
        (seconds.toInt() * 1369 + (seconds shr 32).toInt()) * 37 + nanoseconds

    override fun toString(): String = "Timestamp(seconds=$seconds, nanoseconds=$nanoseconds)"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // TimestampCreator reads these back in the same order, seconds then nanoseconds.
        dest.writeLong(seconds)
        dest.writeInt(nanoseconds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Timestamp> = TimestampCreator()

        private fun split(date: Date): Pair<Long, Int> {
            val seconds = date.time / 1000
            // For a time of -1500 ms, seconds is -1 because division truncates and nanos is
            // -500_000_000, so the pair becomes (-2, 500_000_000).
            val nanos = ((date.time % 1000) * 1_000_000).toInt()

            return if (nanos < 0) {
                // Negative nanoseconds are not allowed. Instead, subtract a second and use a
                // positive value.
                Pair(seconds - 1, (nanos + 1_000_000_000))
            } else {
                Pair(seconds, nanos)
            }
        }
    }

    /**
     * Nanoseconds come first in the primary constructor, hence the swapped order of the split
     * results.
     */
    constructor(date: Date) : this(split(date).second, split(date).first)
}
