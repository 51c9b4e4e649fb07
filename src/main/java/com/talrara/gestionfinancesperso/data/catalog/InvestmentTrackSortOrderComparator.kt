/*
 * Orders investment tracks by ascending sortOrder using compareValues; equal sort orders compare
 * as zero.
 */
package com.talrara.gestionfinancesperso.data.catalog

import com.talrara.gestionfinancesperso.domain.model.InvestmentTrack

class InvestmentTrackSortOrderComparator : Comparator<InvestmentTrack> {
    override fun compare(left: InvestmentTrack, right: InvestmentTrack): Int = compareValues(left.sortOrder, right.sortOrder)
}
