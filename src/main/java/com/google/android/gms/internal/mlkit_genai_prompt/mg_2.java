/*
 * Comparator with two modes chosen by a. Mode 0 orders Comparable values by their own compareTo.
 * Any other mode feeds the a fields and then the b fields of two pg_2 values through the tf.a
 * chain and returns its a() result. The shared instances b and c are the mode 0 and mode 1
 * comparators.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import java.io.Serializable;

public final class mg_2 extends ng_2 implements Serializable {
    public static final mg_2 b = new mg_2(0);
    public static final mg_2 c = new mg_2(1);
    public final int a;

    public mg_2(int kind) {
        super(0);
        this.a = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.a) {
            case 0:
                Comparable comparable = (Comparable) first;
                Comparable comparable2 = (Comparable) second;
                // Calling getClass on each value forces a NullPointerException for a null argument
                // before compareTo is reached.
                comparable.getClass();
                comparable2.getClass();
                return comparable.compareTo(comparable2);
            default:
                pg_2 left = (pg_2) first;
                pg_2 right = (pg_2) second;
                vf leftKey = left.a;
                vf rightKey = right.a;
                return tf.a.b(leftKey, rightKey).b(left.b, right.b).a();
        }
    }

    @Override
    public final String toString() {
        switch (this.a) {
            case 0:
                return "Ordering.natural()";
            default:
                return super.toString();
        }
    }
}
