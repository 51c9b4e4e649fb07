/*
 * A callback interface with six abstract methods over image parameters, durations and int pairs.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import image.ImageParams;
import java.time.Duration;

public interface ca_2 {
    void a(ImageParams imageParams, Object obj, int protoId, Duration duration);

    void b(int first, int second);

    void c(ImageParams imageParams, Object obj, Object other);

    void d(int first, int second);

    void zza();

    void zzd();
}
