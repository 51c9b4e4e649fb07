/*
 * Singleton ma.c_2 encoder whose static initializer builds a two-level q/g chain over d_2 and
 * passes it to c_2.t, keeping no result. Its a method ends every call in an exception.
 */
package app.core;

public final class SingleLevelTypeEncoderAltConfig implements ma.c_2 {
  public static final SingleLevelTypeEncoderAltConfig INSTANCE;

  static {
    INSTANCE = new SingleLevelTypeEncoderAltConfig();
    Class<d_2> firstType = d_2.class;
    Class<d_2> secondType = d_2.class;
    // From the inside out, a_2(1) sits under q(firstType), then g(2), q(secondType) and g(3). The
    // outer key is d_2.class.
    com.google.android.gms.internal.mlkit_genai_prompt.c_2.t(com.google.android.gms.internal.mlkit_genai_prompt.c_2.q(d_2.class,
        com.google.android.gms.internal.mlkit_genai_prompt.c_2.g(3,
        com.google.android.gms.internal.mlkit_genai_prompt.c_2.q(secondType,
        com.google.android.gms.internal.mlkit_genai_prompt.c_2.g(2,
        com.google.android.gms.internal.mlkit_genai_prompt.c_2.q(firstType, new a_2(1)))))));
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
