/*
 * Static helpers for hash-combining arithmetic, setting Calendar fields, starting paths, string
 * concatenation, building single-entry maps keyed by a class, and turning int codes into names. f,
 * g, j, k and t copy their map into an unmodifiable view without keeping it. f, g, j and k then
 * return a new object built from the int alone.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import app.compose.SingleValueFactory;
import app.core.Accelerator;
import app.util.ValueEncoder;
import com.google.android.recaptcha.internal.zzln;
import graphics.PathBuilder;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

public abstract class c_2 {
    /**
     * One hash-combining step: (Double.hashCode(d) + accumulator) * multiplier. With accumulator 7
     * and multiplier 31 this gives (h + 7) * 31, and int overflow wraps silently.
     */
    public static int a(double d, int accumulator, int multiplier) {
        return (Double.hashCode(d) + accumulator) * multiplier;
    }

    public static int b(int value, int old, int next) {
        return com.google.android.gms.internal.mlkit_vision_text_bundled_common.lb_2.b(value) + old + next;
    }

    public static int c(int value, int first, int second, int third) {
        return com.google.android.gms.internal.mlkit_vision_text_bundled_common.lb_2.b(value) + first + second + third;
    }

    /**
     * The same step as a, applied to a string hash; a null str throws NullPointerException.
     */
    public static int d(int accumulator, int multiplier, String str) {
        return (str.hashCode() + accumulator) * multiplier;
    }

    /**
     * Sets the two fields in order before getTimeInMillis recomputes, so when the fields conflict
     * the later set decides the result.
     */
    public static long e(Calendar c, int field1, int value1, int field2, int value2) {
        c.set(field1, value1);
        c.set(field2, value2);
        return c.getTimeInMillis();
    }

    public static si f(int i, HashMap hashMap) {
        Collections.unmodifiableMap(new HashMap(hashMap));
        return new si(i);
    }

    public static Accelerator g(int i, HashMap hashMap) {
        Collections.unmodifiableMap(new HashMap(hashMap));
        return new Accelerator(i);
    }

    /**
     * Returns a builder whose current point is (f, f2).
     */
    public static PathBuilder h(float f, float f2) {
        PathBuilder builder = new PathBuilder(1);
        builder.moveTo(f, f2);
        return builder;
    }

    /**
     * Returns a builder holding one segment from (f, f2) to (f3, f4).
     */
    public static PathBuilder i(float f, float f2, float f3, float f4) {
        PathBuilder builder = new PathBuilder(1);
        builder.moveTo(f, f2);
        builder.lineTo(f3, f4);
        return builder;
    }

    public static SingleValueFactory j(int i, HashMap hashMap) {
        Collections.unmodifiableMap(new HashMap(hashMap));
        return new SingleValueFactory(i);
    }

    public static ValueEncoder k(int i, HashMap hashMap) {
        Collections.unmodifiableMap(new HashMap(hashMap));
        return new ValueEncoder(i);
    }

    /**
     * Code 1 gives "TLS" and 2 gives "PLAINTEXT". Any other code, including 0, gives the literal
     * string "null", not a null reference.
     */
    public static String w(int i) {
        return i != 1 ? i != 2 ? "null" : "PLAINTEXT" : "TLS";
    }

    /**
     * Code 1 gives "INBOUND" and 2 gives "OUTBOUND". Any other code gives the string "null".
     */
    public static String x(int i) {
        return i != 1 ? i != 2 ? "null" : "OUTBOUND" : "INBOUND";
    }

    /**
     * Appends to the caller's builder, so existing content is kept and the builder changes.
     * Example: sb holding "x=", str "[", j 5 and str2 "]" gives "x=[5]".
     */
    public static String l(long j, String str, String str2, StringBuilder sb) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Appends j and then str to the caller's builder, keeping its earlier content. Example: "n="
     * with 3 and "s" gives "n=3s".
     */
    public static String m(long j, String str, StringBuilder sb) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    public static int u(int value, int old, int next) {
        return zzln.zzA(value) + old + next;
    }

    public static int v(int value, int first, int second, int third) {
        return com.google.protobuf.s_2.B(value) + first + second + third;
    }

    public static String n(String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }

    public static StringBuilder o(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    /**
     * Returns a new mutable map with the single entry cls to factory. c0_2 and c1_2 use it to key
     * si tags by wi.class.
     */
    public static HashMap p(Class cls, si factory) {
        HashMap map = new HashMap();
        map.put(cls, factory);
        return map;
    }

    public static HashMap q(Class cls, Accelerator accelerator) {
        HashMap map = new HashMap();
        map.put(cls, accelerator);
        return map;
    }

    public static HashMap r(Class cls, SingleValueFactory singleValueFactory) {
        HashMap map = new HashMap();
        map.put(cls, singleValueFactory);
        return map;
    }

    public static HashMap s(Class cls, ValueEncoder valueEncoder) {
        HashMap map = new HashMap();
        map.put(cls, valueEncoder);
        return map;
    }

    /**
     * The copy is not kept, so the only observable effect is a NullPointerException when hashMap
     * is null.
     */
    public static void t(HashMap hashMap) {
        Collections.unmodifiableMap(new HashMap(hashMap));
    }
}
