/*
 * Renders one of five dashboard fragments as a callable composable, chosen by the integer kind
 * fixed at construction. Inside invoke, the untyped data value is cast to the type the chosen
 * branch expects. The shared Long field means something different in each branch: an accent color
 * for the score card, the amount of one part for the KPI cells, and a reference date for the
 * amortization list. Only the KPI branch uses the scope argument, which it casts to RowScope so
 * its two cells land in the caller's Row. currencyFormat is applied to every amount shown or
 * handed on to a child component.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.finance.AmortizationLine
import app.onboarding.ChargesKpiRow
import app.finance.Currency2
import app.finance.DafReview
import app.onboarding.CreditSummaryCard
import app.onboarding.OnboardingUiState
import app.ui.components.KpiCell
import app.dashboard.ui.ProgressColors
import app.ui.components.ScoreGauge
import app.ui.components.SectionPanel
import app.ui.sections.LabeledAmountItem
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.MoneyFormat
import com.talrara.gestionfinancesperso.R

/**
 * data and kind must match: kind 0 needs a DafReview, 1 an OnboardingUiState, 2 a ChargesKpiRow, 3
 * a String, and any other kind a list of AmortizationLine. A mismatch fails with
 * ClassCastException when invoke runs, not at construction.
 */
class DashboardContent(
    private val data: Any?,
    // Selon la variante : couleur d'accent, montant unitaire ou date de référence.
    private val color: Long,
    private val currencyFormat: Currency2,
    private val kind: Int,
) {

    /**
     * Secondary constructor for the credit summary: it reorders the arguments into the primary
     * constructor and always selects kind 1, so a typed OnboardingUiState built this way can only
     * reach that branch.
     */
    constructor(data: OnboardingUiState, currencyFormat: Currency2, color: Long) : this(data, color, currencyFormat, 1)

    @Composable
    operator fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                val data = data as DafReview
                val hasScore = data.hasScore
                val ristourne = data.ristourneSaving
                val score = data.score
                val accent = color

                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Without a score, the gauge is drawn at 0.0 with a dash in its centre, so an
                    // empty review shows no number. The accent Long is converted bit for bit into
                    // Compose's Color value.
                    ScoreGauge(
                        value = if (hasScore) score.toDouble() else 0.0,
                        diameter = 96.dp,
                        stroke = 10.dp,
                        color = Color(accent.toULong()),
                        centerTop = if (hasScore) score.toString() else "—",
                        centerBottom = stringResource(R.string.daf_score_caption),
                    )
                    Spacer(Modifier.width(16.dp))
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Text(
                            text = stringResource(
                                R.string.daf_health,
                            ).uppercase(),
                            color = AppColors.textMuted,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        // Thresholds are tested from the highest down, so 80 gives the solid
                        // verdict, 60 consolidate and 40 fragile. Exactly 75 or 50 fall into the
                        // higher band. With no score, the verdict is pending whatever the score
                        // field holds.
                        val verdictRes = when {
                            !hasScore -> R.string.daf_verdict_pending
                            score >= 75 -> R.string.daf_verdict_solid
                            score >= 50 -> R.string.daf_verdict_consolidate
                            else -> R.string.daf_verdict_fragile
                        }
                        // The verdict takes the accent color only once a score exists; otherwise
                        // it uses the same secondary text color as the hint below.
                        Text(
                            text = stringResource(
                                verdictRes
                            ),
                            color = if (hasScore) Color(accent.toULong()) else AppColors.textSecondary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        // Without a score, only the no-data hint follows. The monthly savings,
                        // rebate and inflow/outflow lines appear only when a score exists.
                        if (!hasScore) {
                            Text(
                                text = stringResource(R.string.daf_no_data_hint),
                                color = AppColors.textSecondary,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        } else {
                            Text(
                                text = stringResource(
                                    R.string.daf_saved_month,
                                    MoneyFormat.formatAmount(
                                        data.savedThisMonth, currencyFormat
                                    )
                                ),
                                color = AppColors.textSecondary,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            // A zero rebate hides this line; any non-zero value, negative
                            // included, is shown.
                            if (ristourne != 0L) {
                                Text(
                                    text = stringResource(
                                        R.string.daf_saved_ristourne,
                                        MoneyFormat.formatAmount(
                                            ristourne, currencyFormat
                                        )
                                    ),
                                    color = AppColors.textSecondary,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                            // Inflow and outflow are formatted separately and fill the string's
                            // two placeholders in that order.
                            Text(
                                text = stringResource(
                                    R.string.daf_in_out,
                                    MoneyFormat.formatAmount(
                                        data.inflow,
                                        currencyFormat
                                    ),
                                    MoneyFormat.formatAmount(data.outflow, currencyFormat),
                                ),
                                color = AppColors.textMuted,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            }

            1 -> {
                val state = data as OnboardingUiState
                val principal = state.principalAmount()
                // The total cost is interest plus principal: for example, a principal of 10,000
                // with 1,200 interest gives 11,200. The card receives this total alongside the
                // state itself.
                val total = state.interestAmount() + principal
                SectionPanel {
                    CreditSummaryCard(state, currencyFormat, color, total)
                }
            }

            2 -> {
                val row = data as ChargesKpiRow
                val parts = row.parts
                // scope must be the RowScope of the caller's Row, and any other value makes this
                // cast fail. Both KPI cells are emitted into that row.
                with(scope as RowScope) {
                    // In this branch the Long field is the amount of one part, shown as the first
                    // cell's caption.
                    val unitAmount = color
                    KpiCell(
                        label = stringResource(R.string.evdalia_multi_kpi_parts),
                        value = parts.toString(),
                        caption = stringResource(
                            R.string.evdalia_multi_unit_short,
                            MoneyFormat.formatAmount(unitAmount, currencyFormat),
                        ),
                        color = AppColors.primary,
                    )
                    val perPeriod = row.perPeriod
                    // The collection total is parts times the unit amount: for example, 4 parts at
                    // 2,500 give 10,000. The Long product wraps on overflow without an error. The
                    // cell uses the complete color when rounds is empty and the in-progress color
                    // otherwise.
                    KpiCell(
                        label = stringResource(R.string.evdalia_multi_kpi_collection),
                        value = MoneyFormat.formatAmount(parts * unitAmount, currencyFormat),
                        // Sans périodicité connue, le statut « à faire » remplace la légende.
                        caption = perPeriod?.let { stringResource(R.string.evdalia_multi_kpi_per_period, it) }
                            ?: stringResource(R.string.evdalia_multi_status_todo),
                        color = if (row.rounds.isEmpty()) ProgressColors.complete else ProgressColors.inProgress,
                    )
                }
            }

            3 -> {
                // Here the data is a String, passed with the Long field and the currency format
                // straight to LabeledAmountItem.
                LabeledAmountItem(data as String, color, currencyFormat)
            }

            else -> {
                val lines = data as List<*>
                // Here the Long field is a reference date compared directly with each line's
                // dueDate, so both must use the same time unit.
                val referenceDate = color
                Column(
                    modifier = Modifier.padding(vertical = 6.dp),
                ) {
                    // Each item is cast to AmortizationLine only when its row is reached, so a
                    // foreign element fails at that row.
                    lines.forEachIndexed { index, item ->
                        val line = item as AmortizationLine
                        // Échéance antérieure à la date de référence.
                        val isPast = line.dueDate < referenceDate
                        // A line due exactly at the reference date is not past and keeps the
                        // primary color.
                        Row(
                            Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 7.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The number badge is a 28 dp circle filled with the number's own
                            // color at 14% opacity, green-toned for past lines and primary
                            // otherwise.
                            Box(
                                Modifier.size(28.dp).background(
                                    (if (isPast) ProgressColors.complete else AppColors.primary).copy(alpha = 0.14f),
                                    CircleShape,
                                ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    line.number.toString(),
                                    color = if (isPast) ProgressColors.complete else AppColors.primary,
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.labelMedium,
                                )
                            }
                            Spacer(Modifier.width(10.dp))
                            // weight(1f) gives this column all leftover width, which pushes the
                            // payment column to the right edge.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    MoneyFormat.formatDate(line.dueDate),
                                    fontWeight = FontWeight.Medium
                                )
                                // The principal and interest parts fill the split string's two
                                // placeholders in that order.
                                Text(
                                    stringResource(
                                        R.string.credit_wizard_line_split,
                                        MoneyFormat.formatAmount(
                                            line.principalPart, currencyFormat
                                        ),
                                        MoneyFormat.formatAmount(line.interestPart, currencyFormat),
                                    ),
                                    color = AppColors.textMuted,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                            Column(
                                horizontalAlignment = Alignment.End
                            ) {
                                Text(
                                    MoneyFormat.formatAmount(line.payment, currencyFormat),
                                    fontWeight = FontWeight.SemiBold
                                )
                                Text(
                                    stringResource(
                                        R.string.credit_wizard_line_left,
                                        MoneyFormat.formatAmount(
                                            line.remaining,
                                            currencyFormat
                                        )
                                    ),
                                    color = AppColors.textMuted,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                        // Dividers appear only between rows: with 3 lines, lastIndex is 2, so
                        // dividers follow indices 0 and 1. An empty list renders only the padded
                        // column.
                        if (index < lines.lastIndex) {
                            HorizontalDivider(
                                Modifier.padding(horizontal = 14.dp),
                                color = Color.White.copy(alpha = 0.05f)
                            )
                        }
                    }
                }
            }
        }
    }
}
