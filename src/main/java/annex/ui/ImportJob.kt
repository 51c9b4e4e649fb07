package annex.ui

import android.net.Uri
import app.evdalia.PageResult
import app.finance.AnnexRow
import app.finance.EvdaliaGroup
import java.util.Currency
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Importe les lignes cochées dans le [ContributionRepository].
 * Le nom d'affichage combine grade + nom ordinaire.
 */
internal suspend fun ImportViewModel.importJob(
    session: EvdaliaGroup,
    current: AnnexUiState,
    chosen: List<AnnexRow>,
) {
    stateStore.update { it.copy(phase = AnnexPhase.IMPORTING, error = null) }
    // Clamped to at least 1 so the division below can never be by zero, even for a group whose
    // contribution is 0.
    val unit = session.contributionMinor.coerceAtLeast(1L)
    // Ingère par index : une nouvelle tentative ne réécrit pas les
    // adhérents déjà créés.
    val done = current.importedIdx.toMutableSet()
    // Filet global : en cas d'échec, les lignes déjà importées restent
    // comptées.
    runCatching {
        // Rows already in done are skipped, so a retry only adds the rest. In a multi-part group,
        // 15000 over a 5000 unit gives 3 parts; a missing or smaller amount gives 1.
        chosen.filter { it.index !in done }.forEach { row ->
            val units = if (session.isMulti) {
                ((row.contributionMinor ?: unit) / unit).toInt().coerceAtLeast(1)
            } else {
                1
            }
            evdalia.addMember(
                sessionId = session.id,
                displayName = listOfNotNull(row.grade, row.name).joinToString(" ").trim(),
                null,
                units = units,
                contact = app.finance.MemberContact(
                    phone = row.phone?.trim()?.ifBlank { null },
                ),
                joinTurn = row.turn,
            )
            // Marked only after addMember returns, so a row that throws is not counted and is
            // tried again next time.
            done += row.index
        }
    }.onSuccess {
        stateStore.update { it.copy(phase = AnnexPhase.DONE, imported = done.size, importedIdx = done) }
    }.onFailure { e ->
        stateStore.update {
            // On failure the screen goes back to REVIEW but keeps the partial set, so the rows
            // already added are not created twice.
            it.copy(
                phase = AnnexPhase.REVIEW,
                error = e.message ?: "import_failed",
                imported = done.size,
                importedIdx = done,
            )
        }
    }
}

/**
 * Reads the document's pages, has them parsed into rows and moves the import state to
 * review, or to an error when the group is missing or the scan fails or finds nothing.
 */
internal suspend fun scanAnnex(
    importViewModel: ImportViewModel,
    groupId: String,
    documentUri: Uri,
) {
    val st = importViewModel.stateStore
    // The whole state is replaced, dropping rows and errors from any earlier scan.
    st.value = AnnexUiState(phase = AnnexPhase.READING)
    val group = importViewModel.evdalia.observeGroup(groupId).first()
    if (group == null) {
        st.update { it.copy(phase = AnnexPhase.ERROR, error = "group_missing") }
        return
    }
    val minors = runCatching {
        // An unknown code throws and falls back to 0; codes without minor units report -1, which
        // is raised to 0.
        Currency.getInstance(group.currencyCode).defaultFractionDigits
    }.getOrDefault(0).coerceAtLeast(0)
    val result = runCatching {
        val pages = importViewModel.recognizer.readBitmapAsync(documentUri)
        if (pages.isEmpty()) PageResult(emptyList(), null, null, "scan_empty")
        else importViewModel.api.scanAnnexLines(pages, minors)
    }.getOrElse { PageResult(emptyList(), null, null, "scan_failed") }

    // A scan that succeeds with no rows is reported as "scan_empty", keeping the remaining and
    // limit values.
    if (result.error != null || result.rows.isEmpty()) {
        st.update {
            it.copy(phase = AnnexPhase.ERROR, remaining = result.remaining,
                limit = result.limit, error = result.error ?: "scan_empty", group = group)
        }
    } else {
        st.update {
            importViewModel.buildReview(it.copy(phase = AnnexPhase.REVIEW, remaining = result.remaining,
                limit = result.limit, rows = result.rows, group = group))
        }
    }
}
