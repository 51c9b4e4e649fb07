/*
 * Enumerates three ledger scopes: HOUSEHOLD, BUSINESS and ALL.
 */
package com.talrara.gestionfinancesperso.domain.model

enum class LedgerScope { HOUSEHOLD, BUSINESS, ALL }
