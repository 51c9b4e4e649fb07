/*
 * Keeps one shared INSTANCE whose a method always throws; loading the class builds an
 * Accelerator(1) wrapped by c_2.r, c_2.j with tag 2 and an outer c_2.r, and hands the result to
 * c_2.t.
 */
package app.compose;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

public final class SingleTypeEncoderD implements ma.c_2 {

   public static final SingleTypeEncoderD INSTANCE =
         new SingleTypeEncoderD();

   static {
      Class<TargetType> firstFieldType = TargetType.class;
      c_2.t(c_2.r(TargetType.class,
            c_2.j(2,
            c_2.r(firstFieldType, new Accelerator(1)))));
   }

   // A null value ends in a NullPointerException, any other value in a ClassCastException.
   @Override
   public final void a(Object objectValue, Object dataEncoder) {
      if (objectValue == null) {
         // Because the cast precedes the throw, a dataEncoder that is not an ma.d_2 yields
         // ClassCastException.
         ma.d_2 objectEncoderContext = (ma.d_2) dataEncoder;
         throw null;
      }
      throw new ClassCastException();
   }
}
