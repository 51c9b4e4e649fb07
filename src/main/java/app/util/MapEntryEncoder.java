/*
 * Encoder whose behaviour is picked by a kind code. Kind 0 writes a map entry's key and value as
 * two fields of the given encoder context, and every other kind fails with an EncodingException
 * naming the object's class.
 */
package app.util;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements encoding.Encoder {
    public final int kind;

    public MapEntryEncoder(int i) {
        this.kind = i;
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                encoding.EncoderContext objectEncoderContext = (encoding.EncoderContext) obj2;
                // The key is written before the value, under the two field descriptors held on
                // HttpClient.
                objectEncoderContext.add(HttpClient.KEY, entry.getKey());
                objectEncoderContext.add(HttpClient.VALUE, entry.getValue());
                return;
            default:
                encoding.EncoderContext objectEncoderContext2 = (encoding.EncoderContext) obj2;
                // getCanonicalName returns null for anonymous and local classes; String.valueOf
                // turns that into the text null.
                throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
        }
    }
}
