/*
 * Runs a messaging action for a stored text. Variant 0 calls RosterScreens.openWhatsApp and every
 * other variant calls RosterScreens.sendSms, each with the stored Context and null as the second
 * argument.
 */
package app.ui;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextAction implements Function0 {
    public final int variant;
    public final Context context;
    public final String text;

    public ContextAction(int variant, Context context, String text) {
        this.variant = variant;
        this.context = context;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                RosterScreens.openWhatsApp(this.context, null, this.text);
                break;
            default:
                RosterScreens.sendSms(this.context, null, this.text);
                break;
        }
        // Returning Unit lets the object serve as a no-argument Kotlin callback.
        return Unit.INSTANCE;
    }
}
