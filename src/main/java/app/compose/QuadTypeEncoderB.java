/*
 * Keeps one shared INSTANCE whose a method never returns normally. Its static block builds, from
 * the inside out, an Accelerator(1) wrapped by c_2.r and c_2.j calls over four identical
 * TargetType locals and tags 2 through 5, then passes the whole to c_2.t.
 */
package app.compose;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

public final class QuadTypeEncoderB implements ma.c_2 {

   public static final QuadTypeEncoderB INSTANCE =
         new QuadTypeEncoderB();

   static {
      Class<TargetType> firstFieldType = TargetType.class;
      Class<TargetType> secondFieldType = TargetType.class;
      Class<TargetType> thirdFieldType = TargetType.class;
      Class<TargetType> fourthFieldType = TargetType.class;
      c_2.t(c_2.r(TargetType.class,
            c_2.j(5,
            c_2.r(fourthFieldType,
            c_2.j(4,
            c_2.r(thirdFieldType,
            c_2.j(3,
            c_2.r(secondFieldType,
            c_2.j(2,
            c_2.r(firstFieldType, new Accelerator(1)))))))))));
   }

   // A null value ends in a NullPointerException, any other value in a ClassCastException.
   @Override
   public final void a(Object objectValue, Object dataEncoder) {
      if (objectValue == null) {
         // Since the cast precedes the throw, a dataEncoder that is not an ma.d_2 throws
         // ClassCastException.
         ma.d_2 objectEncoderContext = (ma.d_2) dataEncoder;
         throw null;
      }
      throw new ClassCastException();
   }
}
