/*
 * Formats a template leniently: a puts each argument, rendered by b, at each placeholder found in
 * turn, and appends any arguments left over as a bracketed list. b turns a failing toString into a
 * logged warning and a marker string instead of an exception.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import java.util.logging.Level;
import java.util.logging.Logger;
import textjoin.JoinHelper;
import textutil.ConcatHelper;

public abstract class c2_2 {
    public static String a(String template, Object... args) {
        int numArgs = args.length;
        // Presizes the builder with 16 characters per argument to reduce regrowth while appending.
        StringBuilder sb = new StringBuilder(template.length() + (numArgs * 16));
        int consumedArgs = 0;
        int templatePos = 0;
        int length;
        while (true) {
            length = args.length;

            if (consumedArgs >= length) break;

            int placeholderPos = template.indexOf("", templatePos);
            if (placeholderPos == -1) {
                break;
            }

            sb.append(template, templatePos, placeholderPos);
            sb.append(b(args[consumedArgs]));
            // Moves past the two-character placeholder so that the next search starts after it.
            templatePos = placeholderPos + 2;
            consumedArgs++;
        }

        sb.append(template, templatePos, template.length());

        // Example: with three arguments and one substitution, the tail is " [" + b(arg2) + ", " +
        // b(arg3) + "]".
        if (consumedArgs < length) {
            String separator = " [";
            for (int i = consumedArgs; i < args.length; i++) {
                sb.append(separator);
                sb.append(b(args[i]));
                separator = ", ";
            }
            sb.append(']');
        }

        return sb.toString();
    }

    public static String b(Object obj) {
        if (obj == null) {
            return "null";
        }

        try {
            return obj.toString();
        } catch (Exception e) {
            // Uses the class name and identity hash rather than toString, since toString is what
            // just threw.
            String objectId = ConcatHelper.concat(obj.getClass().getName(), "@",
                    Integer.toHexString(System.identityHashCode(obj)));

            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING,
                    "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for " + objectId,
                    e);

            return JoinHelper.join("<", objectId, " threw ", e.getClass().getName(), ">");
        }
    }
}
