/*
 * Encodes a Map.Entry's key and value, or reports a missing encoder, depending on the type chosen
 * at construction; the two shared instances cover both cases.
 */
package app.compose;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ma.c_2 {

   public static final MapEntryEncoder entryEncoder =
         new MapEntryEncoder(0);

   public static final MapEntryEncoder fallbackEncoder =
	     new MapEntryEncoder(1);

   /**
    * 0 selects entry encoding; any other value takes the failure path.
    */
   public final int type;

   public MapEntryEncoder(int type) {
      this.type = type;
   }

   @Override
   public final void a(Object entryObject, Object dataEncoder) throws IOException {
      switch (type) {
         case 0:
            Map.Entry entry = (Map.Entry)entryObject;
            ma.d_2 objectEncoderContext = (ma.d_2)dataEncoder;
            objectEncoderContext.a(DebtBurden.ENTRY_KEY, entry.getKey());
            objectEncoderContext.a(DebtBurden.ENTRY_VALUE, entry.getValue());
            return;
         default:
            ma.d_2 objectEncoderContext2 = (ma.d_2)dataEncoder;
            // A null entryObject throws NullPointerException here; String.valueOf turns a null
            // canonical name into the text null.
            throw new EncodingException("Couldn't find encoder for type "
                  .concat(String.valueOf(entryObject.getClass().getCanonicalName())));
      }
   }
}
