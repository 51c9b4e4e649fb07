/*
 * Keeps the investment tracks that suit a zone and ranks them by how well each one fits the user's
 * investing stage. A track counts as low risk when liquidityScore is at least 4 and riskLevel is
 * at most 2. Only stages other than building a cushion or repaying expensive debt compare
 * riskLevel with maxRisk.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.InvestStage
import com.talrara.gestionfinancesperso.domain.model.InvestmentTrack

import javax.inject.Inject

class RankInvestmentTracksUseCase @Inject constructor() {

    operator fun invoke(
        tracks: List<InvestmentTrack>,
        zoneCode: String?,
        stage: InvestStage,
        maxRisk: Int
    ): List<RankedTrack> =
        tracks
            .filter { zoneCode == null || zoneCode in it.zones || it.custom }
            .map { t ->
                val lowRisk = t.liquidityScore >= 4 && t.riskLevel <= 2
                val fit = when (stage) {
                    InvestStage.BUILD_CUSHION -> if (lowRisk) TrackFit.RECOMMENDED else TrackFit.CUSHION_FIRST
                    InvestStage.REPAY_EXPENSIVE_DEBT -> if (lowRisk) TrackFit.OK else TrackFit.DEBT_FIRST
                    else ->
                        if (t.riskLevel > maxRisk) TrackFit.TOO_RISKY else TrackFit.RECOMMENDED
                }
                RankedTrack(t, fit)
            }
            .sortedWith(
                compareBy<RankedTrack> {
                    // RECOMMENDED comes first and OK second, while every other fit ties. Within a
                    // tier, lower riskLevel comes first and then higher midYieldPct, so risk 1
                    // ranks before risk 3.
                    when (it.fit) {
                        TrackFit.RECOMMENDED -> 0
                        TrackFit.OK -> 1
                        else -> 2
                    }
                }
                    .thenBy { it.track.riskLevel }
                    .thenByDescending { it.track.midYieldPct }
            )
}
