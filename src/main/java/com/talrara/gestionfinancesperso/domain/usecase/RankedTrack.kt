/*
 * Pairs an investment track with the fit verdict that ranking gave it.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.InvestmentTrack

data class RankedTrack(val track: InvestmentTrack, val fit: TrackFit)
