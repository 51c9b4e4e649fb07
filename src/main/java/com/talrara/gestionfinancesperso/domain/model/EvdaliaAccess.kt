package com.talrara.gestionfinancesperso.domain.model

/**
 * Defaults to false, so EvdaliaAccess() without arguments requires no premium.
 */
data class EvdaliaAccess(val requiresPremium: Boolean = false)
