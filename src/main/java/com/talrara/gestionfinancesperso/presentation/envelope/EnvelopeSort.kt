/*
 * Lists the orders available for sorting an envelope's transactions.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

enum class EnvelopeSort {
    DATE,
    AMOUNT,
    CATEGORY,
}
