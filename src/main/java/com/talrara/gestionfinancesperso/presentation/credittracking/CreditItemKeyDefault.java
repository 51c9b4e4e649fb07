/*
 * A stateless function that ignores its argument and returns null for every item; the shared
 * INSTANCE lets callers reuse one object.
 */
package com.talrara.gestionfinancesperso.presentation.credittracking;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default content type for the credit list items: none.
public final class CreditItemKeyDefault extends Lambda implements Function1 {
    public static final CreditItemKeyDefault INSTANCE = new CreditItemKeyDefault();

    public CreditItemKeyDefault() {
        super(1);
    }

    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
