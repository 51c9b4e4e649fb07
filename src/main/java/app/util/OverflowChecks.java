/*
 * Throws ArithmeticException when isValid is false, with a message starting "overflow: ", the
 * operation name and a, finished by c_2.l with b.
 */
package app.util;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

public abstract class OverflowChecks {
    public static void checkNoOverflow(boolean isValid, String operation, long a, long b) {
        if (!isValid) {
            StringBuilder sb = new StringBuilder("overflow: ");
            sb.append(operation);
            sb.append("(");
            sb.append(a);
            throw new ArithmeticException(c_2.l(b, ", ", ")", sb));
        }
    }
}
