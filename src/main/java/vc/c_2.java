/*
 * Merges a stream of entity changes into one net change per entity key, held in map a. Each call
 * to method a finds the earlier change for the same key and combines the two kinds. For example,
 * ADDED then MODIFIED stays ADDED with the newer entity, and ADDED then REMOVED leaves no entry.
 */
package vc;

import app.core.j0;

import java.util.HashMap;
import java.util.Set;

import ta.e_2;
import ta.f_2;

import wa.h_2;
import wa.k_2;

public final class c_2 {

    public final HashMap a = new HashMap<>();

    public c_2() {
    }

    public c_2(Set<b_2> headChanges) {
        for (b_2 commit : headChanges) {
            a.put(a_2.class, commit.a);
        }
    }

    public void a(f_2 change) {
        final k_2 entity = change.b;
        final h_2 key = entity.a;
        final f_2 previousChange = (f_2) a.get(key);
        if (previousChange == null) {
            this.a.put(key, change);
        } else {
            final e_2 previousKind = previousChange.a;
            final e_2 nextKind = change.a;
            // The METADATA-before case is tested first, so any non-ADDED kind replaces it; REMOVED
            // after METADATA, for example, stores the REMOVED change.
            if (nextKind != e_2.ADDED && previousKind == e_2.METADATA) {
                a.put(key, change);
            } else if (nextKind == e_2.METADATA && previousKind != e_2.REMOVED) {
                // Keeps the earlier kind but takes the newer entity.
                a.put(key, new f_2(previousKind, entity));
            } else if (nextKind == e_2.MODIFIED && previousKind == e_2.MODIFIED) {
                a.put(key, new f_2(e_2.MODIFIED, entity));
            } else if (nextKind == e_2.MODIFIED && previousKind == e_2.ADDED) {
                a.put(key, new f_2(e_2.ADDED, entity));
            } else if (nextKind == e_2.REMOVED && previousKind == e_2.ADDED) {
                // The add and the removal cancel out, so the key disappears; a later ADDED is then
                // stored as a fresh change.
                a.remove(key);
            } else if (nextKind == e_2.REMOVED && previousKind == e_2.MODIFIED) {
                // Keeps the earlier entity rather than the new one.
                a.put(key, new f_2(e_2.REMOVED, previousChange.b));
            } else if (nextKind == e_2.ADDED && previousKind == e_2.REMOVED) {
                // A removal followed by a re-add nets out to a modification.
                a.put(key, new f_2(e_2.MODIFIED, entity));
            } else {
                // the assertion helper never returns
                j0.a("Unsupported combination of changes %s after %s", nextKind, previousKind);
                throw null;
            }
        }
    }
}
