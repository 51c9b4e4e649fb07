/*
 * Identifies one of four pillars: savings rate, debt ratio, cushion or budget.
 */
package com.talrara.gestionfinancesperso.domain.model

enum class PillarCode { SAVINGS_RATE, DEBT_RATIO, CUSHION, BUDGET }
