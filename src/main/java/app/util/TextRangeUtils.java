/*
 * Adjusts currentRange as if the characters in otherRange were removed, then packs the new start
 * and end.
 */
package app.util;

import app.core.TextRangePacker;
import text.TextRange;

public abstract class TextRangeUtils {
    public static final long coerceRange(long currentRange, long otherRange) {
        int iStart = TextRange.start(currentRange);
        int iEnd = TextRange.end(currentRange);
        // Disjoint ranges: current shifts left by other's length only when it lies after other, so
        // [10,15) with [2,5) gives [7,12); a range before other is unchanged.
        if (TextRange.start(otherRange) >= TextRange.end(currentRange) || TextRange.start(currentRange) >= TextRange.end(otherRange)) {
            if (iEnd > TextRange.start(otherRange)) {
                iStart -= TextRange.length(otherRange);
                iEnd -= TextRange.length(otherRange);
            }
        } else if (TextRange.start(otherRange) > TextRange.start(currentRange) || TextRange.end(currentRange) > TextRange.end(otherRange)) {
            // The ranges overlap and other doesn't cover current; if current contains other, only
            // the end shrinks: [2,10) with [4,6) gives [2,8).
            if (TextRange.start(currentRange) > TextRange.start(otherRange) || TextRange.end(otherRange) > TextRange.end(currentRange)) {
                // The first clause can't hold inside an overlap, so this picks other starting
                // inside current, [2,8) with [5,10) giving [2,5); otherwise other covers the
                // start, [4,10) with [2,6) giving [2,6).
                if (iStart >= TextRange.end(otherRange) || TextRange.start(otherRange) > iStart) {
                    iEnd = TextRange.start(otherRange);
                } else {
                    iStart = TextRange.start(otherRange);
                    iEnd -= TextRange.length(otherRange);
                }
            } else {
                int iLength = TextRange.length(otherRange);
                iEnd -= iLength;
            }
        } else {
            // Other covers all of current, so it collapses to an empty range at other's start:
            // [4,6) with [2,8) gives [2,2).
            iEnd = TextRange.start(otherRange);
            iStart = iEnd;
        }
        return TextRangePacker.pack(iStart, iEnd);
    }
}
