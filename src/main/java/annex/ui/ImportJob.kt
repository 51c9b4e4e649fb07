package annex.ui

import app.finance.AnnexRow
import app.finance.EvdaliaGroup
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
                displayName = listOf(row.grade, row.name).joinToString(" ").trim(),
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
