/*
 * Enum of input modalities (unknown, text, image), each exposing a fixed number from 0 to 2
 * through getNumber.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public enum ModalityType implements NumberedEnum {
    MODALITY_TYPE_UNKNOWN(0),
    MODALITY_TYPE_TEXT(1),
    MODALITY_TYPE_IMAGE(2);

    public final int value;

    ModalityType(int i) {
        this.value = i;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
