package app.commitment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.finance.Commitment
import app.platform.Currency2

class CommitmentsComposable(
    val items: ArrayList<Commitment>,
    val currency: Currency2,
    val onEdit: (Commitment) -> Unit,
    val onDelete: (Commitment) -> Unit,
    val id: Int,
) {

@Composable operator fun invoke(scope: LazyItemScope, index: Int) {
// The edit and delete lambdas capture this item rather than the index, so they act on c; index
// must be within items.
val c = items[index]
// each list using this item content is a separate call site with its own composition group
when (id) {
    0 -> MainContent(c, currency, { onEdit(c) }, { onDelete(c) })
    else -> MainContent(c, currency, { onEdit(c) }, { onDelete(c) })
}
}
}
