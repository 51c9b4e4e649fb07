/*
 * Declares the five fixed TrackFit values, with no logic of their own.
 */
package com.talrara.gestionfinancesperso.domain.usecase

enum class TrackFit {
    RECOMMENDED,
    OK,
    CUSHION_FIRST,
    DEBT_FIRST,
    TOO_RISKY,
}
