/*
 * Always returns the single NanoScanDtoSerializer.INSTANCE, typed as zh.a_2.
 */
package app.image;

public final class FirstSerializerCompanion {
   public final zh.a_2 serializer() {
      return NanoScanDtoSerializer.INSTANCE;
   }
}
