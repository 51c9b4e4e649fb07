/*
 * Gives the three tiers a MonthObligation can be classified into: critical, secondary or
 * discretionary.
 */
package com.talrara.gestionfinancesperso.domain.model

enum class ObligationTier { CRITICAL, SECONDARY, DISCRETIONARY }
