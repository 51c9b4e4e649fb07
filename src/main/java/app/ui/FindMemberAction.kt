package app.ui

import app.finance.Currency2
import app.finance.EvdaliaGroup

/** Resolve the saved currency code to a [Currency2], falling back to the first one (null when empty). */
internal fun List<Currency2>.findCurrency(code: String): Currency2? =
    find { it.code == code } ?: firstOrNull()

/** Keep the selected group id while it is still listed, else fall back to the first group's id. */
internal fun List<EvdaliaGroup>.resolveSelectedGroupId(selectedId: String?): String? =
    selectedId?.takeIf { id -> any { it.id == id } } ?: firstOrNull()?.id
