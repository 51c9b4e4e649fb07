/*
 * Bundles one transaction with its category and currency in a single value.
 */
package com.talrara.gestionfinancesperso.domain.model

data class TransactionRow(
    val transaction: MoneyTransaction,
    val category: Category,
    val currency: Currency
)
