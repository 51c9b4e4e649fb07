/*
 * Builds g0.n_2 anchors for the two ends of a selection from an h3_2 layout and its m1_2 info.
 * Edge anchors come from a boundary finder whose long result packs two offsets, one in the high 32
 * bits and one in the low 32 bits. The crossed flag decides which half each handle takes.
 * moveCursorVertically either keeps the previous anchor, snaps to a boundary anchor, or places the
 * cursor at the raw offset.
 */
package app.core;

public abstract class CursorMotion {
    public static final g0.o_2 createSelectionPair(com.google.android.gms.internal.firebase_auth_api.h3_2 layout, g0.k_2 boundaryFinder) {
        int crossStatus = layout.g();
        com.google.android.gms.internal.firebase_auth_api.m1_2 info = (com.google.android.gms.internal.firebase_auth_api.m1_2) layout.d;
        boolean crossed = crossStatus == 1;
        return new g0.o_2(getCursorAtEdge(info, crossed, true, boundaryFinder), getCursorAtEdge(info, crossed, false, boundaryFinder), crossed);
    }

    public static final g0.n_2 moveCursorVertically(com.google.android.gms.internal.firebase_auth_api.h3_2 layout, com.google.android.gms.internal.firebase_auth_api.m1_2 info, g0.n_2 offsetMapping) {
        int endOffset = info.c;
        int startOffset = info.b;
        boolean isStartHandle = layout.c;
        int currentOffset = isStartHandle ? startOffset : endOffset;
        i2.g0_2 textLayout = (i2.g0_2) info.e;
        int previousOffset = info.d;
        og.g_2 currentLine = h8.m1_2.a(og.h_2.NONE, new g0.r_2(info, currentOffset));
        int otherOffset = isStartHandle ? endOffset : startOffset;
        og.g_2 boundaryAnchor = h8.m1_2.a(og.h_2.NONE, new g0.q_2(info, currentOffset, otherOffset, layout, currentLine));
        // An anchor whose c is not 1 goes straight to the boundary anchor. An unchanged offset
        // then returns the previous anchor as it is.
        if (1 != offsetMapping.c) {
            return (g0.n_2) boundaryAnchor.getValue();
        }
        if (currentOffset == previousOffset) {
            return offsetMapping;
        }
        int previousLine = textLayout.e(previousOffset);
        int currentLineIndex = ((Number) currentLine.getValue()).intValue();
        if (currentLineIndex != previousLine) {
            return (g0.n_2) boundaryAnchor.getValue();
        }
        int anchorOffset = offsetMapping.b;
        long wordRange = textLayout.k(anchorOffset);
        // Movement counts as extending when previousOffset is -1, or when the handle moves
        // backward if exactly one of "start > end" and "start handle" holds, and forward
        // otherwise. For example, an end handle with start < end extends if currentOffset >
        // previousOffset. An extending move snaps to the boundary only when the anchor already
        // sits at one end of wordRange.
        if (previousOffset == -1 || (currentOffset != previousOffset && ((startOffset > endOffset) ^ isStartHandle ? currentOffset < previousOffset : currentOffset > previousOffset))) {
            int rangeMarker = i2.i0.c;
            if (anchorOffset != ((int) (wordRange >> 32)) && anchorOffset != ((int) (wordRange & 4294967295L))) {
                return info.a(currentOffset);
            }
            return (g0.n_2) boundaryAnchor.getValue();
        }
        return info.a(currentOffset);
    }

    /**
     * The high half is taken when exactly one of crossed and isStart is true. For example, if the
     * finder packs 5 high and 9 low, an uncrossed start gets 5 and an uncrossed end gets 9; when
     * crossed, the start gets 9 and the end gets 5.
     */
    public static final g0.n_2 getCursorAtEdge(com.google.android.gms.internal.firebase_auth_api.m1_2 info, boolean crossed, boolean isStart, g0.k_2 boundaryFinder) {
        long range = boundaryFinder.a(info, isStart ? info.b : info.c);
        if (crossed ^ isStart) {
            int rangeMarker = i2.i0.c;
            range = range >> 32;
        } else {
            int rangeMarker = i2.i0.c;
            range &= 4294967295L;
        }
        return info.a((int) range);
    }

    /**
     * Keeps the anchor's c field and takes the direction from the text layout at the new offset.
     */
    public static final g0.n_2 withOffset(g0.n_2 anchor, com.google.android.gms.internal.firebase_auth_api.m1_2 info, int offset) {
        t2.h_2 direction = ((i2.g0_2) info.e).a(offset);
        long id = anchor.c;
        return new g0.n_2(direction, offset, id);
    }
}
