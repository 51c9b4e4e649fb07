/*
 * Immutable record built from a ModalityRecordBuilder, casting its modality, timestamp and
 * payload; a builder field of the wrong type throws ClassCastException.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public final class ModalityRecord {
    public final ModalityType modality;
    public final Long timestampMillis;
    public final Payload payload;

    public ModalityRecord(ModalityRecordBuilder builder) {
        this.modality = (ModalityType) builder.modality;
        this.timestampMillis = (Long) builder.timestampMillis;
        this.payload = (Payload) builder.payload;
    }
}
