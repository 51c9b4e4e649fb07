/*
 * Joins the list's elements with separator between each pair: CharSequences go in as they are,
 * Characters as one char, and anything else through String.valueOf, so null becomes "null".
 */
package app.util;

import java.util.List;

public abstract class TextJoiner {
    public static String joinWithSeparator(final String separator, List<?> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        int i = 0;
        for (int i2 = 0; i2 < list.size(); i2++) {
            Object obj = list.get(i2);
            i++;
            // The counter is 1 on the first element, so no separator leads: [a, b, c] with ","
            // gives "a,b,c", and an empty list gives "".
            if (i > 1) {
                sb.append((CharSequence) separator);
            }
            if (obj instanceof CharSequence) {
                sb.append((CharSequence) obj);
            } else if (obj instanceof Character) {
                sb.append(((Character) obj).charValue());
            } else {
                sb.append((CharSequence) String.valueOf(obj));
            }
        }
        sb.append((CharSequence) "");
        String string = sb.toString();
        return string;
    }
}
