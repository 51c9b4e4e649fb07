/*
 * Holds three private int fields and exposes two of them. The static block creates the shared
 * default instance and passes it to hb_2.f. a maps a code to a result: 1 gives byte 1, 3 a wb_2 on
 * the default, 4 a new instance, 5 an a_2 wrapping the default, and 6 the default itself.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

public final class cf_2 extends hb_2 {
    private static final cf_2 zzb;
    private int zzd;
    private int zze;
    private int zzf;

    static {
        cf_2 message = new cf_2();
        zzb = message;
        hb_2.f(cf_2.class, message);
    }

    @Override // com.google.android.gms.internal.mlkit_genai_prompt.hb_2
    public final Object a(int value) {
        // Works on code minus one. For example, value 4 gives limit 3 and returns a new cf_2,
        // while codes 0, 2 and anything above 6 reach throw null.
        int limit = value - 1;
        if (limit == 0) {
            return (byte) 1;
        }
        if (limit == 2) {
            Object[] objects = {"", "", ""};
            cf_2 defaultInstance = zzb;
            return new wb_2(defaultInstance, "", objects);
        }
        if (limit == 3) {
            return new cf_2();
        }
        if (limit == 4) {
            return new a_2(zzb);
        }
        if (limit != 5) {
            throw null;
        }
        return zzb;
    }

    public final int i() {
        return this.zzf;
    }

    public final int j() {
        return this.zze;
    }
}
