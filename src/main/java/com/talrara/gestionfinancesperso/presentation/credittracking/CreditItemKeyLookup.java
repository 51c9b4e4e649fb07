package com.talrara.gestionfinancesperso.presentation.credittracking;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps a list index to the key of the item at that position.
public final class CreditItemKeyLookup extends Lambda implements Function1 {
    final Function1 key;
    final List items;

    public CreditItemKeyLookup(Function1 key, List items) {
        super(1);
        this.key = key;
        this.items = items;
    }

    @Override
    public Object invoke(Object index) {
        // Unboxes the index; a non-Number argument throws ClassCastException.
        return invoke(((Number) index).intValue());
    }

    public final Object invoke(int i) {
        // The index must fall within items or List.get throws.
        return this.key.invoke(this.items.get(i));
    }
}
