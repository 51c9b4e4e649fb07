// Stand-in for the R8-outlined helper class mlkit_genai_prompt.c_2 of the shrunk build: the members
// that the app's own files call (hash, toString, calendar and icon-path pieces). The tree's copy
// stays out with the rest of the GenAI library copy, as most of its members serve that copy's encoders.
package com.google.android.gms.internal.mlkit_genai_prompt;

import androidx.compose.ui.graphics.vector.PathBuilder;
import java.util.Calendar;

public abstract class c_2 {
    /** One step of a data class hashCode over a double field. */
    public static int a(double value, int accumulator, int multiplier) {
        return (Double.hashCode(value) + accumulator) * multiplier;
    }

    /** Sets two calendar fields and returns the time in millis. */
    public static long e(Calendar calendar, int field1, int value1, int field2, int value2) {
        calendar.set(field1, value1);
        calendar.set(field2, value2);
        return calendar.getTimeInMillis();
    }

    /** A new icon path that starts at (x, y). */
    public static PathBuilder h(float x, float y) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        return builder;
    }

    /** A new icon path that starts at (x, y) and draws a line by (dx, dy). */
    public static PathBuilder i(float x, float y, float dx, float dy) {
        PathBuilder builder = h(x, y);
        builder.lineToRelative(dx, dy);
        return builder;
    }

    /** The end of a data class toString: the last field's label, its long value, then the closing text. */
    public static String l(long value, String label, String end, StringBuilder builder) {
        builder.append(label);
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** The end of a data class toString: the last field's long value, then the closing text. */
    public static String m(long value, String end, StringBuilder builder) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
