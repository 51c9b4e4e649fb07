package annex.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.evdalia.AnnexScanClient
import app.finance.AnnexIssue
import app.finance.AnnexRow
import app.image.ImageLoader
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.text.Normalizer

/**
 * État de l'import : relecture des lignes extraites puis import
 * Evdalia.
 */
@HiltViewModel
class ImportViewModel @Inject constructor(
    internal val recognizer: ImageLoader,
    internal val api: AnnexScanClient,
    internal val evdalia: EvdaliaRepository,
) : ViewModel() {

    internal val stateStore = MutableStateFlow(AnnexUiState())
    val stateFlow: StateFlow<AnnexUiState> = stateStore.asStateFlow()
    private var photoUri: Uri? = null

    /** Replaces the edited row (same index) and rebuilds the review. */
    fun updateRow(updated: AnnexRow) {
        stateStore.update { state ->
            buildReview(state.copy(rows = state.rows.map { row -> if (row.index == updated.index) updated else row }))
        }
    }

    /** Adds the kept rows to the reviewed group as its members. */
    fun importAll() {
        val current = stateStore.value
        val group = current.group ?: return
        viewModelScope.launch { importJob(group, current, current.importedRows) }
    }

    /**
     * Reconstruit tableau + contrôles déterministes à partir des
     * champs extraits / corrigés, sans toucher aux valeurs.
     */
    fun buildReview(current: AnnexUiState): AnnexUiState {
        val session = current.group
        val unit = session?.takeIf { it.isMulti }?.contributionMinor
        val rows = current.rows
        val active = rows.filter { it.include }

        // Turns 1, 2 and 5 give a count of 5. Turns 1, 1 and 1 give 1.
        val months = active.mapNotNull { it.turn }
        // Nombre de tours : au moins le plus grand numéro lu, et au
        // moins le nombre de tours distincts.
        val turnsCount = (months.maxOrNull() ?: 0).coerceAtLeast(months.toSet().size)

        // Unité : la cotisation du groupe multi-parts, sinon le PGCD
        // des cotisations positives.
        val contribsRaw = active.mapNotNull { it.contributionMinor }
        val contribsPositive = contribsRaw.filter { it > 0 }
        // If no group unit is set, amounts 10000 and 15000 give a unit of 5000. With no positive
        // amount the unit stays 0, which turns off the multiple check below.
        val unitContribution = unit?.takeIf { it > 0 } ?: app.util.TierMath.gcdOf(contribsPositive)

        // Contrôles déterministes.
        val issues = buildList {
            active.forEach { r ->
                val m = r.contributionMinor
                // A missing amount skips the multiple and payout checks, so that row only reports
                // AMOUNT_MISSING.
                if (m == null) add(
                    AnnexIssue(app.finance.IssueKind.AMOUNT_MISSING, app.finance.IssueSeverity.ERROR, listOf(r.index), turn = r.turn),
                )
                else {
                    if (unitContribution > 0 && m % unitContribution != 0L) add(
                        AnnexIssue(app.finance.IssueKind.NOT_MULTIPLE, app.finance.IssueSeverity.ERROR, listOf(r.index), turn = r.turn, foundMinor = r.contributionMinor, expectedMinor = unitContribution),
                    )
                    else if (turnsCount > 0) {
                        // Versement attendu : cotisation × nombre de tours.
                        val payout = r.payoutMinor
                        // Checked only when the amount is a multiple. For example, 5000 over 12
                        // turns expects a payout of 60000.
                        if (payout != null && payout != m * turnsCount) add(
                            AnnexIssue(app.finance.IssueKind.PAYOUT_MISMATCH, app.finance.IssueSeverity.ERROR, listOf(r.index), turn = r.turn, foundMinor = r.payoutMinor, expectedMinor = m * turnsCount),
                        )
                    }
                }
                if (r.turn == null) add(
                    AnnexIssue(app.finance.IssueKind.TURN_MISSING, app.finance.IssueSeverity.ERROR, listOf(r.index)),
                )
                // Téléphone absent : aucun contrôle. Numéro renseigné
                // mais malformé : avertissement.
                val digits = r.phone.orEmpty().filter { it.isDigit() }.removePrefix("242")
                // Once a leading 242 is removed, any number whose first two digits are not both 0
                // counts as a mobile and must have 9 digits. "00…" or a lone "0" is invalid.
                val mobile = digits.take(2).any { it != '0' }
                if (digits.isNotEmpty()) {
                    if (mobile && digits.length != 9) add(
                        AnnexIssue(app.finance.IssueKind.PHONE_INCOMPLETE, app.finance.IssueSeverity.WARNING, listOf(r.index), turn = r.turn, detail = r.phone),
                    )
                    else if (!mobile) add(
                        AnnexIssue(app.finance.IssueKind.PHONE_INVALID, app.finance.IssueSeverity.WARNING, listOf(r.index), turn = r.turn, detail = r.phone),
                    )
                }
            }
            // Cohérence de la cagnotte annoncée par tour.
            val byMonth = active.filter { it.turn != null }.groupBy { it.turn!! }
            byMonth.toSortedMap().forEach { (m, rs) ->
                val printed = rs.mapNotNull { it.groupMinor }.groupingBy { it }.eachCount()
                    .maxByOrNull { it.value }?.key
                // Missing amounts count as 0 in the actual total.
                val actual = rs.sumOf { it.contributionMinor ?: 0L }
                if (printed != null && printed != actual) add(
                    AnnexIssue(app.finance.IssueKind.GROUP_MISMATCH, app.finance.IssueSeverity.WARNING, rs.map { it.index }, turn = m, foundMinor = printed, expectedMinor = actual),
                )
            }
            // Doublons de personne : un même nom présent sur plusieurs
            // tours distincts.
            active.groupBy { r ->
                // Normalise la casse et l'accentuation, ne garde que les
                // mots significatifs (> 1 caractère), les trie puis les
                // rejoint : « Nom Prénom » et « Prénom Nom » se rejoignent.
                val n = Normalizer.normalize(r.name.lowercase(), Normalizer.Form.NFD)
                    .replace(Regex("\\p{M}"), "").replace(Regex("[^a-z ]"), " ")
                // Non a–z letters left after removing accents become spaces. A name made only of
                // one-letter words gives a blank key and is never grouped.
                n.split(' ').filter { it.length > 1 }.sorted().joinToString(" ")
            }.filterKeys { it.isNotBlank() }.values.filter { rs -> rs.mapNotNull { it.turn }.toSet().size > 1 }.forEach { rs ->
                add(AnnexIssue(app.finance.IssueKind.DUPLICATE_PERSON, app.finance.IssueSeverity.WARNING, detail = rs.first().name, rowIndexes = rs.map { it.index }))
            }
            // Absence de mois intermédiaire.
            val present = months.toSet().sorted()
            // With turns 1, 2 and 4 present, the detail lists "3".
            if (present.isNotEmpty() && present != (1..present.last()).toList()) {
                val missing = (1..present.last()).filter { it !in present }.joinToString(", ")
                add(AnnexIssue(app.finance.IssueKind.MONTH_GAP, app.finance.IssueSeverity.WARNING, rowIndexes = emptyList(), detail = missing))
            }
        }.sortedWith(app.budget3.BySeverityThenWhere)

        return current.copy(
            report = app.budget3.BudgetIssueReport(
                issues,
                turnsCount,
                unitContribution,
            ),
        )
    }
}
