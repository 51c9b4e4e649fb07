package com.talrara.gestionfinancesperso.domain.model

/** Types d'actions que le DAF peut proposer. */
enum class DafActionType {
    /**
     * Reordering these constants changes their ordinal values and their natural compareTo order.
     */
    ADD_INCOME_DATA, CUT_DISCRETIONARY, REALIGN_ENVELOPE, CAP_DISCRETIONARY,
    FUND_CUSHION, NO_NEW_CREDIT, PREPAY_EXPENSIVE_CREDIT, RAISE_SAVINGS,
    PAY_PENDING, START_INVESTING
}
