/*
 * Abstract wrapper whose equality, hash and text all delegate to the hg_2 returned by a().
 * Instances of any two subclasses are equal when their a() values are equal.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public abstract class mf_2 {
    public abstract hg_2 a();

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof mf_2)) {
            return false;
        }
        return a().equals(((mf_2) other).a());
    }

    public final int hashCode() {
        return a().hashCode();
    }

    public final String toString() {
        return a().toString();
    }

    public mf_2() {
    }

    /**
     * Ignores its argument; it only adds a second constructor signature.
     */
    public mf_2(int variant) {
    }
}
