package com.talrara.gestionfinancesperso.presentation.credittracking;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps a list index to the content type of the item at that position.
public final class CreditItemContentTypeLookup extends Lambda implements Function1 {
    final Function1 contentType;
    final List items;

    public CreditItemContentTypeLookup(Function1 contentType, List items) {
        super(1);
        this.contentType = contentType;
        this.items = items;
    }

    @Override
    public Object invoke(Object index) {
        // Unboxes the index; a non-Number argument throws ClassCastException.
        return invoke(((Number) index).intValue());
    }

    public final Object invoke(int i) {
        // The index must fall within items; whatever contentType returns for that item, null
        // included, is passed on.
        return this.contentType.invoke(this.items.get(i));
    }
}
