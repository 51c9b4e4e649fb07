/*
 * Packs the arguments of one of two rendering calls into shared fields and replays that call when
 * invoked. The first constructor sets mode 0, which leads to HtmlUtils.renderInboxItem, and the
 * second sets mode 1, which leads to SharedUiComponents.PhoneNumberField. The fields are reused
 * across modes, so their names fit only loosely: onCancel, for instance, holds onDismiss in mode 0
 * and onWarning in mode 1.
 */
package app.ui;

import java.util.List;

import app.dashboard.ui.SharedUiComponents;
import app.finance.InboxItem;

public final class ComposeDispatchLambda implements ch.e_2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final ch.c_2 onAction;
    public final ch.c_2 onCancel;
    public final Object extra;
    public final boolean enabled;
    public final int mode;

    /**
     * Mode 0 layout: first is the item, second is inviteCode, third is the onCancel argument and
     * extra is onConfirm.
     */
    public ComposeDispatchLambda(InboxItem item, boolean enabled, ch.c_2 onAction, ch.e_2 onCancel, ch.e_2 onConfirm, ch.c_2 onDismiss, ch.c_2 inviteCode, int zero) {
        this.mode = 0;
        this.first = item;
        this.enabled = enabled;
        this.onAction = onAction;
        this.third = onCancel;
        this.extra = onConfirm;
        this.onCancel = onDismiss;
        this.second = inviteCode;
    }

    public ComposeDispatchLambda(List items, String title, String help, ch.c_2 onCodeChange, ch.c_2 onWarning, a1.r_2 modifier, boolean enabled, int key) {
        this.mode = 1;
        this.first = items;
        this.second = title;
        this.third = help;
        this.onAction = onCodeChange;
        this.onCancel = onWarning;
        this.extra = modifier;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (mode) {
            case 0:
                InboxItem item2 = (InboxItem) this.first;
                ch.e_2 onCancelItem = (ch.e_2) this.third;
                ch.e_2 onConfirmItem = (ch.e_2) this.extra;
                ch.c_2 inviteCode = (ch.c_2) this.second;
                int $changed3 = 1;
                int $force3 = o0.d_2.X($changed3);
                HtmlUtils.renderInboxItem(item2, enabled, onAction, onCancelItem, onConfirmItem, onCancel, inviteCode, (o0.o_2) first, $force3);
                break;
            // Any mode other than 0 takes this branch, which casts the fields back to the types
            // the second constructor stored; an instance built by the first constructor would fail
            // here with ClassCastException.
            default:
                List items = (List) this.first;
                String title = (String) this.second;
                String help = (String) this.third;
                a1.r_2 modifier = (a1.r_2) this.extra;
                int $changed = 1;
                int $force = o0.d_2.X($changed);
                SharedUiComponents.PhoneNumberField(items, title, help, onAction, onCancel, modifier, enabled, (o0.o_2) first, $force);
                break;
        }
        return og.z_2.a;
    }
}
