/*
 * Produces a state object seeded with a contact text: variant 0 uses the display name and any
 * other variant uses the phone. The value comes from the member first, then from the prefill. It
 * is never null, because an empty string ends the chain.
 */
package app.ui;

import app.compose.ComposerKt;
import app.compose.ComposerSentinel;
import app.finance.EvdaliaMember;
import app.functions.Function0;

// Creates state holding the member's name or phone, falling back to the prefilled contact
public final class LocalizedTextSupplier implements Function0 {
    public final int variant;
    public final EvdaliaMember source;
    public final ContactPrefill fallback;

    public LocalizedTextSupplier(EvdaliaMember source, ContactPrefill fallback, int variant) {
        this.variant = variant;
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    public final Object invoke() {
        switch (this.variant){
            case 0: {
                EvdaliaMember member = this.source;

                String name;
                // Falls back when there is no member or its name is null. A non-null name, even an
                // empty one, is kept as is.
                if (member == null || (name = (String)member.displayName) == null) {
                    ContactPrefill f;
                    if ((f = this.fallback) != null) {
                         name = f.name;
                    } else {
                         name = null;
                    }
                    // Reached when neither source has a name, for example with a null member and a
                    // null fallback, which yields an empty string.
                    if (name == null) {
                        name = "";
                    }
                }

                return (Object) ComposerKt.stateOf(name, ComposerSentinel.policy);
            }
            default:{
                EvdaliaMember source = this.source;
                String phoneNum ;
                // Same chain for the phone: member phone, then prefill phone, then an empty
                // string.
                if (source == null || (phoneNum  = (String)source.phone) == null) {
                    ContactPrefill f;
                    if ((f = this.fallback) != null) {
                        phoneNum  = f.phone;
                    } else {
                        phoneNum  = null;
                    }
                    if (phoneNum == null) {
                        phoneNum = "";
                    }
                }

                return (Object) ComposerKt.stateOf(phoneNum, ComposerSentinel.policy);
            }
        }
    }
}
