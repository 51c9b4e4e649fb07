/*
 * Used as EvdaliaTurn's status: a turn is DONE, CURRENT or UPCOMING.
 */
package com.talrara.gestionfinancesperso.domain.model

enum class TurnStatus { DONE, CURRENT, UPCOMING }
