/*
 * Read-only window of length elements starting at offset in a parent ImmutableList, sharing the
 * parent's backing array. Indexes are checked against this view's length, then shifted by offset
 * before reaching the parent.
 */
package app.util;

import app.core.IndexChecks;

public final class SubListView extends ImmutableList {

    public final ImmutableList parent;

    public final transient int offset;

    public final transient int length;

    public SubListView(ImmutableList immutableList, int i, int i2) {
        this.parent = immutableList;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final int getEndIndex() {
        // Start and end are positions in the shared array: parent start 5, offset 2 and length 3
        // give start 7 and end 10.
        return this.parent.getStartIndex() + this.offset + this.length;
    }

    @Override
    public final int getStartIndex() {
        return this.parent.getStartIndex() + this.offset;
    }

    @Override
    public final Object[] getInternalArray() {
        return this.parent.getInternalArray();
    }

    @Override
    public final Object get(int index) {
        // The bound is this view's length, so index 3 is out of range on a length-3 view even when
        // the parent is larger.
        IndexChecks.checkIndex(index, this.length);
        return this.parent.get(index + this.offset);
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkRange(fromIndex, toIndex, this.length);
        int i = this.offset;
        // Bounds are checked against length, then shifted by offset: offset 4 turns subList(1, 3)
        // into parent.subList(5, 7).
        return this.parent.subList(fromIndex + i, toIndex + i);
    }

    @Override
    public final int size() {
        return this.length;
    }

}
