package app.budget3

import app.finance.Category

/** Fatti minimi della bozza per il router (ordine tipo -> importo -> categoria -> follow-up). */
data class EntryDraftFacts(
    val kindChosen: Boolean,
    val amountMinor: Long?,
    val category: Category?,
    val accountsCount: Int,
    val editing: Boolean
)
