/*
 * Lists the three bases a rate value can rest on.
 */
package com.talrara.gestionfinancesperso.domain.model

enum class RateBasis { CONTRACT, RECEIVED, ESTIMATED }
