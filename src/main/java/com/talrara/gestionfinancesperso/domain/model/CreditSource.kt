package com.talrara.gestionfinancesperso.domain.model

/**
 * Origine d'un crédit : saisie manuelle ou import OCR.
 */
enum class CreditSource { MANUAL, OCR }
