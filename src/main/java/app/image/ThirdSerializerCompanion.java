/*
 * Always returns the single RowDtoSerializer.INSTANCE, typed as zh.a_2.
 */
package app.image;

public final class ThirdSerializerCompanion {
   public final zh.a_2 serializer() {
      return RowDtoSerializer.INSTANCE;
   }
}
