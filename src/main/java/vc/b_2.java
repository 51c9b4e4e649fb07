/*
 * Holds one fb.b_2 value, which c_2's constructor reads from each element.
 */
package vc;

public final class b_2 {

    public final fb.b_2 a;

    public b_2(fb.b_2 a) {
        this.a = a;
    }
}
