/*
 * Concrete serializable multimap; its transient delegate backs the views built by MultimapBase.
 */
package app.util;

import java.io.Serializable;

public final class SerializableMultimap extends MultimapBase implements Serializable {
    public transient Briefing delegate;

    public SerializableMultimap() {
        super(0);
    }
}
