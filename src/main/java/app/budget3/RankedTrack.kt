/*
 * Pairs an investment track with its TrackFit value.
 */
package app.budget3

import app.finance.InvestmentTrack

data class RankedTrack(val track: InvestmentTrack, val fit: TrackFit)
