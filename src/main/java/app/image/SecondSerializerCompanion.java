/*
 * Always returns the single ReceiptDtoSerializer.INSTANCE, typed as zh.a_2.
 */
package app.image;

public final class SecondSerializerCompanion {
   public final zh.a_2 serializer() {
      return ReceiptDtoSerializer.INSTANCE;
   }
}
