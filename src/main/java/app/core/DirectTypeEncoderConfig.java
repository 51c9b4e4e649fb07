/*
 * Singleton ma.c_2 encoder. Its static initializer hands one q/g chain over d_2, with a single
 * g(2) level around a_2(1), to c_2.t and keeps no result.
 */
package app.core;

public final class DirectTypeEncoderConfig implements ma.c_2 {
  public static final DirectTypeEncoderConfig INSTANCE;

  static {
    INSTANCE = new DirectTypeEncoderConfig();
    Class<d_2> firstType = d_2.class;
    com.google.android.gms.internal.mlkit_genai_prompt.c_2.t(com.google.android.gms.internal.mlkit_genai_prompt.c_2.q(d_2.class,
        com.google.android.gms.internal.mlkit_genai_prompt.c_2.g(2,
        com.google.android.gms.internal.mlkit_genai_prompt.c_2.q(firstType, new a_2(1)))));
  }

  @Override
  public final void a(Object value, Object output) {
    // A null value throws NullPointerException through throw null, and any other value throws
    // ClassCastException.
    if (value == null) {
      ma.d_2 context = (ma.d_2) output;
      throw null;
    }
    throw new ClassCastException();
  }
}
