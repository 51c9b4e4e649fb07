/*
 * Abstract Base subtype, marked as a MessageMarker, whose VERSION constant is fixed at zero.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import base.Base;

public abstract class AbstractConstants extends Base implements MessageMarker {
    public static final int VERSION;

    static {
        VERSION = 0;
    }
}
