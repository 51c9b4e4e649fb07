/*
 * Character-level helpers for a regular-expression engine: testing runes against sorted range
 * tables, escaping runes for display, folding case, reading hex digits, computing empty-width
 * context flags between two runes, and rewriting counted repeats in a RegexNode tree. simplify
 * walks the tree recursively and calls simplifyUnary for every one-child wrapper, which skips
 * allocation when nothing would change. appendEscaped decides what is printable through inRanges
 * and the RegexTables category tables. All methods are static and share no mutable state.
 */
package app.regex;

import java.util.ArrayList;

import app.enums.EnumSupport;

public abstract class RegexCharUtils {
    /**
     * A zero-length array; it has no elements, so it can be handed out as a result without
     * copying.
     */
    public static final int[] EMPTY_INTS = new int[0];

    // Empty-width context flags for the position between two runes; a negative rune stands for a text edge.
    public static int contextFlags(int before, int after) {
        int flags;
        // A text edge before the position sets bits 1 and 4 (value 5), and a newline (rune 10)
        // before sets bit 1, so both cases share bit 1.
        if (before < 0) {
            flags = 5;
        } else {
            flags = 0;
        }
        if (before == 10) {
            flags |= 1;
        }
        // An edge after sets bits 2 and 8 (0xa), and a newline after sets bit 2 alone.
        if (after < 0) {
            flags |= 0xa;
        }
        if (after == 10) {
            flags |= 2;
        }
        // Exactly one of 0x10 and 0x20 is added. 0x10 means one side is a word rune and the other
        // is not, and a negative edge counts as non-word. So before=-1, after='a' gives 5|0x10 =
        // 0x15, and before='a', after=10 gives 2|0x10 = 0x12.
        if (isWordChar(before) != isWordChar(after)) {
            return flags | 0x10;
        }
        return flags | 0x20;
    }

    /**
     * Runes up to 255 count as non-printable when below 32, in 127..160, or equal to 173. Larger
     * runes count as non-printable when they are in none of the letter, mark, number, punctuation
     * and symbol tables.
     */
    public static void appendEscaped(int r, StringBuilder builder) {
        // Runes that are not printable are written as escapes; printable metacharacters get a backslash.
        if (r <= 255 ? (r < 32 || r >= 127) && (r < 161 || r == 173)
                : !inRanges(RegexTables.LETTER, r) && !inRanges(RegexTables.MARK, r) && !inRanges(RegexTables.NUMBER, r) && !inRanges(RegexTables.PUNCTUATION, r) && !inRanges(RegexTables.SYMBOL, r)) {
            if (r != 12) {
                if (r != 13) {
                    if (r != 34) {
                        if (r != 92) {
                            switch (r) {
                                case 8:
                                    {
                                        builder.append("\\b");
                                        return;
                                    }
                                case 9:
                                    {
                                        builder.append("\\t");
                                        return;
                                    }
                                case 10:
                                    {
                                        builder.append("\\n");
                                        return;
                                    }
                                default:
                                    {
                                        // Runes below 256 get two hex digits, so 1 becomes \x01
                                        // and 127 becomes \x7f. Larger runes get unpadded hex in
                                        // braces, so 0x2028 would be written \x{2028}.
                                        String hex = Integer.toHexString(r);
                                        if (r < 256) {
                                            builder.append("\\x");
                                            if (hex.length() == 1) {
                                                builder.append('0');
                                            }
                                            builder.append(hex);
                                            return;
                                        }
                                        builder.append("\\x{");
                                        builder.append(hex);
                                        builder.append('}');
                                        return;
                                    }
                            }
                        }
                        builder.append("\\\\");
                        return;
                    }
                    builder.append("\\\"");
                    return;
                }
                builder.append("\\r");
                return;
            }
            builder.append("\\f");
            return;
        }
        // So '+' is written \+ and a plain letter passes through unchanged.
        if ("\\.+*?()|[]{}^$".indexOf((char) r) >= 0) {
            builder.append('\\');
        }
        builder.appendCodePoint(r);
    }

    // Each range is {low, high, stride}; Latin-1 runes use a linear scan, others a binary search.
    public static boolean inRanges(int[][] ranges, int r) {
        // Both paths require the ranges to be sorted ascending and not to overlap. The scan stops
        // at the first range whose high end reaches r, and the search halves on low ends.
        if (r <= 255) {
            int length = ranges.length;
            int index = 0;
            while (index < length) {
                int[] range = ranges[index];
                if (r > range[1]) {
                    index++;
                    continue;
                }
                int low = range[0];
                if (r < low) {
                    return false;
                }
                // The first range ending at or after r decides the answer. If r lies below its low
                // end or off its stride, no later range can hold r.
                if ((r - low) % range[2] == 0) {
                    return true;
                }
                break;
            }
            return false;
        }
        // An empty table, or a rune below the first range's low end, cannot match, so the search
        // is skipped.
        if (ranges.length > 0 && r >= ranges[0][0]) {
            int high = ranges.length;
            int low = 0;
            while (low < high) {
                // Taking mid as an offset from low keeps low+high from overflowing.
                int mid = (high - low) / 2 + low;
                int[] range = ranges[mid];
                int rangeLow = range[0];
                if (rangeLow <= r && r <= range[1]) {
                    // A stride lets one entry cover every nth rune. For example, {256, 300, 2}
                    // holds 258 but not 259, and a stride of 1 covers the whole span.
                    return (r - rangeLow) % range[2] == 0;
                }
                if (r < rangeLow) {
                    high = mid;
                    continue;
                }
                low = mid + 1;
            }
            return false;
        }
        return false;
    }

    /**
     * Only ASCII letters, digits and underscore count. Negative edge values and non-ASCII letters
     * are never word runes.
     */
    public static boolean isWordChar(int r) {
        return 65 <= r && r <= 90 || 97 <= r && r <= 122 || 48 <= r && r <= 57 || r == 95;
    }

    /**
     * Same test as isWordChar without the underscore.
     */
    public static boolean isAlphanumeric(int r) {
        return 48 <= r && r <= 57 || 65 <= r && r <= 90 || 97 <= r && r <= 122;
    }

    /**
     * Returns the next rune in r's folding orbit. A non-zero FOLD_ORBIT entry wins, and 0 means no
     * entry. Otherwise r is lowered, and if lowering changes nothing it is raised. With no table
     * entry, 'A' (65) would give 97 and 'a' would give 65.
     */
    public static int foldCase(int r) {
        char[] orbit = RegexTables.FOLD_ORBIT;
        if (r < orbit.length) {
            char c = orbit[r];
            if (c != '\0') {
                return c;
            }
        }
        int toLowerCase = Character.toLowerCase(r);
        if (toLowerCase != r) {
            return toLowerCase;
        }
        return Character.toUpperCase(r);
    }

    /**
     * Returns an equivalent tree in which counted repeats (op 16) are expanded, and null yields
     * null. Unchanged subtrees are shared with the input, and the input node itself comes back
     * when nothing below it changes.
     */
    public static RegexNode simplify(RegexNode node) {
        if (node == null) {
            return null;
        }
        int ordinal = EnumSupport.ordinalOf(node.op);
        int i = 0;
        // The node's op is dispatched by ordinal. Ops 12, 17 and 18 hold lists of children; ops
        // 13, 14 and 15 wrap one child; op 16 is a repeat with min and max. Any other op is
        // returned as is.
        switch (ordinal) {
            case 12:
            case 17:
            case 18:
                {
                    RegexNode result = node;
                    int index = 0;
                    while (true) {
                        RegexNode[] subs = node.subs;
                        if (index >= subs.length) {
                            return result;
                        }
                        RegexNode sub = subs[index];
                        RegexNode simplified = simplify(sub);
                        // Copy the node on the first changed child so the original tree stays untouched.
                        if (result == node && simplified != sub) {
                            result = new RegexNode();
                            result.op = node.op;
                            result.flags = node.flags;
                            result.subs = node.subs;
                            result.min = node.min;
                            result.max = node.max;
                            result.cap = node.cap;
                            result.name = node.name;
                            result.namedGroups = node.namedGroups;
                            result.sub0 = null;
                            RegexNode[] originalSubs = node.subs;
                            // subs was first copied by reference from node, so a fresh array must
                            // replace it before any child is written; otherwise the original
                            // node's children would change too.
                            result.subs = ArrayUtils.copyOfRange(originalSubs, 0, originalSubs.length);
                        }
                        // Once a copy exists, every later child is stored into it, whether changed
                        // or not.
                        if (result != node) {
                            result.subs[index] = simplified;
                        }
                        index++;
                    }
                }
            case 13:
            case 14:
            case 15:
                {
                    // If the simplified child is the same object and the flag bit matches, the
                    // original wrapper is reused, so an unchanged subtree allocates nothing.
                    RegexNode sub = simplify(node.subs[0]);
                    return simplifyUnary(node.op, node.flags, sub, node);
                }
            case 16:
                {
                    // Zero copies becomes an op-2 node, and simplifyUnary returns such a child
                    // without any wrapper.
                    if (node.min == 0 && node.max == 0) {
                        return new RegexNode(2);
                    }
                    RegexNode sub = simplify(node.subs[0]);
                    int max = node.max;
                    // A max of -1 means unbounded. Min 0 and min 1 map to ops 14 and 15, and a
                    // larger min becomes min-1 plain copies followed by an op-15 wrapper, so min 3
                    // gives op18[sub, sub, op15(sub)].
                    if (max == -1) {
                        int min = node.min;
                        if (min == 0) {
                            return simplifyUnary(14, node.flags, sub, null);
                        }
                        if (min == 1) {
                            return simplifyUnary(15, node.flags, sub, null);
                        }
                        RegexNode concat = new RegexNode(18);
                        ArrayList list = new ArrayList<>();
                        for (; i < node.min - 1; i++) {
                            list.add(sub);
                        }
                        list.add(simplifyUnary(15, node.flags, sub, null));
                        concat.subs = (RegexNode[]) list.toArray(new RegexNode[list.size()]);
                        return concat;
                    }
                    int min = node.min;
                    // A repeat of exactly one is the child itself.
                    if (min == 1 && max == 1) {
                        return sub;
                    }
                    ArrayList list;
                    if (min > 0) {
                        list = new ArrayList<>();
                        for (; i < node.min; i++) {
                            list.add(sub);
                        }
                    } else {
                        list = null;
                    }
                    if (node.max > node.min) {
                        // Optional copies are nested so that each one only applies after the previous matched.
                        RegexNode suffix = simplifyUnary(16, node.flags, sub, null);
                        // Example with min 2 and max 4: list holds sub, sub and suffix starts as
                        // op16(sub). The loop runs once (extra 3), giving op16(op18[sub,
                        // op16(sub)]), and the result is op18[sub, sub, that suffix].
                        for (int extra = node.min + 1; extra < node.max; extra++) {
                            RegexNode concat = new RegexNode(18);
                            concat.subs = new RegexNode[]{sub, suffix};
                            suffix = simplifyUnary(16, node.flags, concat, null);
                        }
                        // With no required copies, the nested optional chain alone is the result.
                        if (list == null) {
                            return suffix;
                        }
                        list.add(suffix);
                    }
                    if (list != null) {
                        RegexNode concat = new RegexNode(18);
                        concat.subs = (RegexNode[]) list.toArray(new RegexNode[list.size()]);
                        return concat;
                    }
                    // This is reached only when min is not above 0 and max is not above min, other
                    // than the {0,0} and unbounded cases handled earlier; it yields an op-1 node.
                    return new RegexNode(1);
                }
            default:
                return node;
        }
    }

    /**
     * Wraps sub in an op node with the given flags while avoiding new nodes. An op-2 child is
     * returned bare, and a child already of this op with the same 0x20 flag bit is returned rather
     * than wrapped twice. original is reused when it has this op, flag bit and first child. Only
     * bit 0x20 of the flags is compared.
     */
    public static RegexNode simplifyUnary(int op, int flags, RegexNode sub, RegexNode original) {
        int subOp = sub.op;
        if (subOp == 2 || op == subOp && (flags & 0x20) == (sub.flags & 0x20)) {
            return sub;
        }
        if (original != null && original.op == op && (original.flags & 0x20) == (flags & 0x20) && sub == original.subs[0]) {
            return original;
        }
        RegexNode node = new RegexNode(op);
        node.flags = flags;
        node.subs = new RegexNode[]{sub};
        return node;
    }

    /**
     * '0'..'9' give 0..9, 'a'..'f' give 10..15 (97-87 = 10), and 'A'..'F' give 10..15 (65-55 =
     * 10). Any other rune gives -1.
     */
    public static int hexValue(int c) {
        if (48 <= c && c <= 57) {
            return c - 48;
        }
        if (97 <= c && c <= 102) {
            return c - 87;
        }
        if (65 <= c && c <= 70) {
            return c - 55;
        }
        return -1;
    }
}
