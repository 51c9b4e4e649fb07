/*
 * Captures every argument of HtmlUtils.renderMemberSection except the last two and supplies those
 * when invoked: the o0.o_2 comes from the first invoke argument and the integer is derived from
 * changed.
 */
package app.ui;

import app.finance.ScheduleCheck;
import app.finance.EvdaliaGroup;

import java.util.List;
import java.util.Map;

public final class FormContentLambda implements ch.e_2 {
    public final EvdaliaGroup session;
    public final List items;
    public final ScheduleCheck callbacks;
    public final boolean enabled;
    public final String title;
    public final int count;
    public final Map labels;
    public final ch.a_2 onConfirm;
    public final ch.h_2 onChange;
    public final ch.f_2 onSelect;
    public final int changed;

    public FormContentLambda(EvdaliaGroup session, List items, ScheduleCheck callbacks, boolean enabled, String title, int count, Map labels, ch.a_2 onConfirm, ch.h_2 onChange, ch.f_2 onSelect, int changed) {
        this.session = session;
        this.items = items;
        this.callbacks = callbacks;
        this.enabled = enabled;
        this.title = title;
        this.count = count;
        this.labels = labels;
        this.onConfirm = onConfirm;
        this.onChange = onChange;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Bit 0 is forced on before the value goes through o0.d_2.X: a changed of 6 becomes 7,
        // while 7 stays 7.
        int $changed = changed | 1;
        int $force = o0.d_2.X($changed);
        // The second invoke argument is not read; first must be an o0.o_2, or the cast throws
        // ClassCastException.
        HtmlUtils.renderMemberSection(session, items, callbacks, enabled, title, count, labels, onConfirm, onChange, onSelect, (o0.o_2) first, $force);
        return og.z_2.a;
    }
}
