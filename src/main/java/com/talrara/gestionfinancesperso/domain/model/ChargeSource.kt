package com.talrara.gestionfinancesperso.domain.model

/**
 * Source d'une suggestion de charge récurrente.
 * - [PRESET] : catalogue de charges courantes.
 * - [HISTORY] : charge issue de l'historique.
 */
enum class ChargeSource { PRESET, HISTORY }
