/*
 * Throws a NullPointerException carrying message when obj is null; otherwise it does nothing.
 */
package app.compose;

public abstract class NullChecks {

   public static void checkNotNull(Object obj, String message) {
      if (obj == null) {
         throw new NullPointerException(message);
      }
   }
}
