/*
 * Performs atomic reads and writes on fields of ph_2 and qh_2 through five reflective field
 * updaters. The getAndSet methods swap a sentinel in, the lazySet methods write a waiter's thread
 * or next link, and three methods pass a matching updater to j2_2.a. Each method is tied to one
 * updater, so that pairing fixes which field the method touches.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class mh_2 extends i2_2 {
    /**
     * newUpdater requires each named field to exist with the given type and to be volatile;
     * otherwise class initialization fails.
     */
    public static final AtomicReferenceFieldUpdater a = AtomicReferenceFieldUpdater.newUpdater(ph_2.class, Thread.class, "a");
    public static final AtomicReferenceFieldUpdater b = AtomicReferenceFieldUpdater.newUpdater(ph_2.class, ph_2.class, "b");
    public static final AtomicReferenceFieldUpdater c = AtomicReferenceFieldUpdater.newUpdater(qh_2.class, ph_2.class, "c");
    public static final AtomicReferenceFieldUpdater d = AtomicReferenceFieldUpdater.newUpdater(qh_2.class, ih_2.class, "b");
    public static final AtomicReferenceFieldUpdater e = AtomicReferenceFieldUpdater.newUpdater(qh_2.class, Object.class, "a");

    @Override
    public final ih_2 a(lh_2 future) {
        ih_2 sentinel = ih_2.d;
        // Returns the previous value and leaves ih_2.d in place, so later readers see the sentinel
        // instead.
        return (ih_2) d.getAndSet(future, sentinel);
    }

    @Override
    public final ph_2 b(lh_2 future) {
        ph_2 sentinel = ph_2.c;
        return (ph_2) c.getAndSet(future, sentinel);
    }

    @Override
    public final void c(ph_2 waiter, ph_2 next) {
        b.lazySet(waiter, next);
    }

    @Override
    public final void d(ph_2 waiter, Thread thread) {
        a.lazySet(waiter, thread);
    }

    @Override
    public final boolean e(lh_2 future, ih_2 expected, ih_2 update) {
        return j2_2.a(d, future, expected, update);
    }

    @Override
    public final boolean f(qh_2 future, Object expected, Object update) {
        return j2_2.a(e, future, expected, update);
    }

    @Override
    public final boolean g(qh_2 future, ph_2 expected, ph_2 update) {
        return j2_2.a(c, future, expected, update);
    }
}
