/*
 * Orders catalog zones by ascending sortOrder, returning zero when two zones have equal sort
 * orders.
 */
package com.talrara.gestionfinancesperso.data.catalog

import com.talrara.gestionfinancesperso.domain.model.CatalogZone

class CatalogZoneSortOrderComparator : Comparator<CatalogZone> {
    override fun compare(left: CatalogZone, right: CatalogZone): Int = compareValues(left.sortOrder, right.sortOrder)
}
