/*
 * Renders one budget line as a tappable card with a kind badge, title, executed/planned amounts, a
 * percentage pill and a progress bar, and tapping toggles a detail section. The detail section
 * holds KPI tiles, the amount left or overspent, an ahead-of-pace note, a bar for each child line,
 * and open/edit/delete actions. progressColor turns percentages into the status colour for the
 * pill, the bars and the spent tile, while kindAccent and kindLabel give the badge its tint and
 * letter. The only local state is the expansion flag; the callbacks go straight to the action
 * buttons without any processing.
 */
package com.talrara.gestionfinancesperso.presentation.forecast.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.components.LinearBar
import com.talrara.gestionfinancesperso.presentation.components.StatusPill
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetLineCardModel
import com.talrara.gestionfinancesperso.presentation.theme.Income
import com.talrara.gestionfinancesperso.presentation.theme.TealDark
import com.talrara.gestionfinancesperso.presentation.util.formatMoney

/**
 * Warning colour: progressColor picks it for 80 to 100 percent, and it also colours the
 * ahead-of-pace note.
 */
private val ProgressOrange = Color(0xFFE65100)
/**
 * Red is used in three places: percentages above 100, the overspent message and the DEBT accent in
 * kindAccent.
 */
private val ProgressRed = Color(0xFFC62828)
private val TrackSoft = Color(0xFFEDE6DA)

/**
 * Carte « barre + nombres » d'un poste budgétaire. Le détail (enfants, reste, actions) se déplie
 * au toucher.
 */
@Composable
fun BudgetLineProgressCard(
    model: BudgetLineCardModel,
    currency: Currency,
    onOpen: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The flag is keyed on model.id, so a card that receives a different line starts collapsed
    // again. rememberSaveable keeps it across configuration changes.
    var expanded by rememberSaveable(model.id) { mutableStateOf(false) }
    // Computed once and shared by the percentage pill, the main bar and the spent tile, so all
    // three always match.
    val statusColor = progressColor(model.executionPct)
    // Only the excess over the plan counts. Executed 12 000 against 10 000 planned gives 2 000.
    // Executed 8 000 gives -2 000, which is clamped to 0 and selects the "left" branch further
    // down.
    val overspent = (model.executedMinor - model.plannedMinor).coerceAtLeast(0L)
    val accent = kindAccent(model.kind)

    // The whole card surface toggles the detail section, not just the caret icon.
    Card(
        modifier = modifier.fillMaxWidth().clickable { expanded = !expanded },
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Ligne d'en-tête : pastille de catégorie · libellé + réalisé/prévu · pourcentage · caret.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Circular badge filled with the kind accent at 14 % alpha behind a letter in the
                // full accent colour.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(accent.copy(alpha = 0.14f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // Shows the first character of the localized kind label, so the letter changes
                    // with the app language.
                    Text(
                        text = kindLabel(model.kind).take(1),
                        color = accent,
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // Weight 1f lets the title column take all width left over by the badge, pill and
                // caret, and maxLines keeps both texts to one line.
                Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                    Text(model.title, style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold, maxLines = 1)
                    Text(
                        stringResource(
                            R.string.budget_line_progress,
                            formatMoney(model.executedMinor, currency),
                            formatMoney(model.plannedMinor, currency),
                        ),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                    )
                }
                // The pill text comes from executionPct, while the bar below uses the separate
                // model.progress field.
                StatusPill(stringResource(R.string.budget_line_pct, model.executionPct), statusColor)
                Icon(
                    if (expanded) Icons.Outlined.ExpandLess else Icons.Outlined.ExpandMore,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Clamping stops an overspent line from drawing past the track. A progress of 1.2
            // becomes 1.0, and the red status colour then shows the overrun.
            LinearBar(progress = model.progress.coerceIn(0f, 1f), color = statusColor, height = 8.dp)

            // The detail column is only composed while expanded, and its appearance and
            // disappearance are animated.
            AnimatedVisibility(expanded) {
                Column(modifier = Modifier.padding(top = 4.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    KpiRow {
                        KpiTile(stringResource(R.string.envelope_kpi_spent), formatMoney(model.executedMinor, currency), valueColor = statusColor)
                        KpiTile(stringResource(R.string.budget_kpi_planned), formatMoney(model.plannedMinor, currency))
                    }
                    // This is true only when executed strictly exceeds planned. Equal amounts fall
                    // to the else branch and show zero left.
                    if (overspent > 0L) {
                        Text(
                            stringResource(R.string.budget_line_overspent, formatMoney(overspent, currency)),
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.SemiBold,
                            color = ProgressRed,
                        )
                    } else {
                        // planned minus executed cannot be negative here, because overspent was
                        // clamped to 0 only when executed is at most planned.
                        Text(
                            stringResource(R.string.budget_line_left, formatMoney(model.plannedMinor - model.executedMinor, currency)),
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.SemiBold,
                            color = Income,
                        )
                    }
                    // aheadOfPace is read straight from the model; this card does no pace
                    // calculation.
                    if (model.aheadOfPace) {
                        Text(
                            stringResource(R.string.plan_budget_ahead),
                            style = MaterialTheme.typography.bodySmall,
                            color = ProgressOrange,
                        )
                    }
                    // The heading count comes from childrenCount, while the rows below iterate
                    // model.children.
                    if (model.childrenCount > 0) {
                        Text(stringResource(R.string.plan_budget_posts, model.childrenCount),
                            style = MaterialTheme.typography.labelLarge, color = TealDark)
                        model.children.forEach { child ->
                            val childPct = if (child.plannedMinor > 0L) child.executedMinor.toDouble() * 100.0 / child.plannedMinor else 0.0
                            Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                                Row(verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
                                    Text(child.title, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f), maxLines = 1)
                                    Text(
                                        stringResource(R.string.budget_line_progress, formatMoney(child.executedMinor, currency), formatMoney(child.plannedMinor, currency)),
                                        style = MaterialTheme.typography.labelMedium,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                                }
                                // The ratio goes to LinearBar without the clamp used on the main
                                // bar. 7 500 of 6 000 gives 1.25 and, through
                                // progressColor(125.0), a red bar, while 75.0 gives 0.75 in the
                                // Income colour.
                                LinearBar(progress = (childPct / 100.0).toFloat(), color = progressColor(childPct), height = 5.dp)
                            }
                        }
                    }
                    // Actions de gestion : ouvrir, modifier, supprimer.
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.fillMaxWidth()) {
                        // Weight 1f makes the open button fill the row width the two icon buttons
                        // leave.
                        FilledTonalButton(onClick = onOpen, modifier = Modifier.weight(1f)) {
                            Text(stringResource(R.string.budget_line_view))
                        }
                        // Calls onEdit directly; any confirmation or navigation is up to the
                        // caller.
                        IconButton(onClick = onEdit) {
                            Icon(Icons.Outlined.Edit, contentDescription = stringResource(R.string.plan_edit))
                        }
                        // Calls onDelete directly with no confirmation step in this card.
                        IconButton(onClick = onDelete) {
                            Icon(Icons.Outlined.Delete, contentDescription = stringResource(R.string.plan_delete))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Above 100 is red, 80 up to and including 100 is orange, and anything lower uses the Income
 * colour. Exactly 100.0 stays orange and 100.1 turns red. NaN fails both comparisons and falls
 * through to the Income colour.
 */
fun progressColor(executionPct: Double): Color = when {
    executionPct > 100.0 -> ProgressRed
    executionPct >= 80.0 -> ProgressOrange
    else -> Income
}

/**
 * Gives each kind a fixed badge colour. The first four kinds take entries 0 to 3 of
 * KpiColors.series, which must have at least four entries. DEBT reuses ProgressRed, so debt badges
 * share the overspent red.
 */
fun kindAccent(kind: BudgetLineKind): Color = when (kind) {
    BudgetLineKind.OPERATING -> KpiColors.series[0]
    BudgetLineKind.INVESTMENT -> KpiColors.series[1]
    BudgetLineKind.DISCRETIONARY -> KpiColors.series[2]
    BudgetLineKind.SAVINGS -> KpiColors.series[3]
    BudgetLineKind.DEBT -> ProgressRed
}

/**
 * This is composable because stringResource must be read inside composition.
 * BudgetLineProgressCard uses it only for the badge initial.
 */
@Composable
fun kindLabel(kind: BudgetLineKind): String = stringResource(
    when (kind) {
        BudgetLineKind.OPERATING -> R.string.plan_budget_kind_operating
        BudgetLineKind.INVESTMENT -> R.string.plan_budget_kind_investment
        BudgetLineKind.DISCRETIONARY -> R.string.plan_budget_kind_discretionary
        BudgetLineKind.SAVINGS -> R.string.plan_budget_kind_savings
        BudgetLineKind.DEBT -> R.string.plan_budget_kind_debt
    },
)
