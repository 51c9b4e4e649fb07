/*
 * Contract for converting an untyped value: written out through a b_2 encoder, read back from a
 * Decoder, described by a DebtBurden.
 */
package app.serializer;

import descriptor.DebtBurden;
import kotlinx.serialization.json.internal.b_2;
import decoding.Decoder;

public interface ValueSerializer {
    void serialize(b_2 encoder, Object value);
    Object deserialize(Decoder decoder);
    DebtBurden getDescriptor();
}
