/*
 * Base for a multimap that lazily creates and caches two views, a map view and an entries view,
 * each wrapping the SerializableMultimap's delegate. Each view is built on first request and then
 * reused, so it keeps the delegate present at that moment. equals, hashCode and toString all go
 * through the map view, so delegate must be set before any of them runs.
 */
package app.util;

import java.util.Map;
import java.util.Set;

public abstract class MultimapBase {
    /**
     * Both view fields are transient, so after deserialization they start null and are rebuilt on
     * the next call.
     */
    public transient Accelerator entriesView;
    public transient ScreenBuilderKt mapView;

    public MultimapBase() {
    }

    public final Map asMap() {
        ScreenBuilderKt view = this.mapView;
        if (view != null) {
            return view;
        }
        // Precondition: the instance is a SerializableMultimap; any other subclass throws
        // ClassCastException here.
        SerializableMultimap serializableMultimap = (SerializableMultimap) this;
        Briefing map = serializableMultimap.delegate;
        ScreenBuilderKt created = new ScreenBuilderKt(serializableMultimap, map);
        this.mapView = created;
        return created;
    }

    public final Set entries() {
        Accelerator view = this.entriesView;
        if (view != null) {
            return view;
        }
        SerializableMultimap serializableMultimap = (SerializableMultimap) this;
        Briefing delegate = serializableMultimap.delegate;
        Accelerator created = new Accelerator(serializableMultimap, delegate);
        this.entriesView = created;
        return created;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MultimapBase)) {
            return false;
        }
        // Two multimaps are equal when their map views are equal, whatever their concrete classes.
        return asMap().equals(((MultimapBase) obj).asMap());
    }

    @Override
    public final int hashCode() {
        // Reads the hash from the delegate held by the map view.
        return ((ScreenBuilderKt) asMap()).delegate.hashCode();
    }

    @Override
    public final String toString() {
        return ((ScreenBuilderKt) asMap()).delegate.toString();
    }

    /**
     * Constructor with an ignored int argument, called by SerializableMultimap.
     */
    public MultimapBase(int ignored) {
    }
}
