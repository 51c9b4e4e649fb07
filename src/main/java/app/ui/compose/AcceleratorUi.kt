package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.actions.StatusBadge
import app.finance.AcceleratorLever
import app.finance.AcceleratorPlan
import app.finance.AcceleratorPlanBuilder
import app.finance.DafReview
import app.finance.MoneyFormat
import com.talrara.gestionfinancesperso.domain.usecase.RankedTrack
import app.finance.LeverType
import app.ui.common.StatusColors
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.theme.AppColors

/**
 * Every field has a default: no plan, not loading, no error.
 */
internal data class AcceleratorUi(
    val plan: AcceleratorPlan? = null,
    val loading: Boolean = false,
    val error: String? = null
)

/**
 * The hub's accelerate page: its card, whose button builds the plan over the month's [review], its
 * dream and the ranked [tracks]. Without a dream there is nothing to bring forward.
 */
@Composable
fun AcceleratorSection(review: DafReview, tracks: List<RankedTrack>, moneyFormat: MoneyFormat) {
    val context = LocalContext.current
    var ui by remember(review) { mutableStateOf(AcceleratorUi()) }
    val run = {
        val dream = review.dream
        val plan = AcceleratorPlanBuilder.build(
            review, tracks,
            { months ->
                when (months) {
                    null -> context.getString(R.string.daf_acc_diagnostic_never, dream?.title)
                    0 -> context.getString(R.string.daf_acc_diagnostic_reached, dream?.title)
                    else -> context.getString(R.string.daf_acc_diagnostic, moneyFormat.format(dream?.capacityMonthlyMinor), dream?.title, months)
                }
            },
            context.getString(R.string.daf_acc_risk_invest),
            System.currentTimeMillis(),
        )
        ui = if (plan == null) AcceleratorUi(plan = ui.plan, error = "no_dream") else AcceleratorUi(plan = plan)
    }
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        content = accelerationCardContent(ui, ui.plan, run) { moneyFormat.format(it) },
    )
}

/**
 * Contenu de la carte « plan d'accélération » : en-tête, état de l'analyse, leviers, risques, erreurs et relance.
 */
internal fun accelerationCardContent(
    state: AcceleratorUi,
    plan: AcceleratorPlan?,
    retry: () -> Unit,
    fmt: (Long) -> String,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.Speed, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.primary)
            Text(
                stringResource(R.string.daf_acc_title),
                modifier = Modifier.weight(1f).padding(start = 8.dp),
                color = AppColors.onSurface,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
            )
            if (plan != null) {
                // Provenance du plan : moteur déterministe ou IA.
                val source = plan.provider
                // Any source other than exactly "deterministic" is labelled as AI and gets the
                // primary colour.
                val badge = if (source != "deterministic") AppColors.primary else AppColors.muted
                StatusBadge(
                    stringResource(if (source != "deterministic") R.string.daf_acc_by_ai else R.string.daf_acc_by_engine),
                    badge,
                    badge.copy(alpha = 0.12f),
                )
            }
        }
        // Loading takes precedence, so an existing plan is hidden while a run is in progress.
        if (state.loading) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                Text(
                    stringResource(R.string.daf_acc_loading),
                    modifier = Modifier.padding(start = 8.dp),
                    color = AppColors.muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        } else if (plan == null) {
            Text(stringResource(R.string.daf_acc_empty), color = AppColors.muted, style = MaterialTheme.typography.bodySmall)
        } else {
            // A blank remaining text is skipped rather than drawn as an empty line.
            if (!plan.diagnostic.isBlank()) {
                Text(plan.diagnostic, color = AppColors.onSurface, style = MaterialTheme.typography.bodyMedium)
            }
            (plan.levers as List<AcceleratorLever>).forEachIndexed { i, lever ->
                if (i > 0) HorizontalDivider()
                AcceleratorLeverPanel(i + 1, lever, fmt)
            }
            plan.risks.forEach {
                Text("⚠ $it", color = StatusColors.warning, style = MaterialTheme.typography.labelSmall)
            }
            // Only one notice shows, and an exhausted quota wins over an AI error.
            if (plan.quotaExhausted) {
                Text(stringResource(R.string.daf_acc_quota_exhausted), color = AppColors.muted, style = MaterialTheme.typography.labelSmall)
            } else if (plan.aiError) {
                Text(stringResource(R.string.daf_acc_ai_error), color = AppColors.muted, style = MaterialTheme.typography.labelSmall)
            }
        }
        // The error shows whatever the loading or plan state. Only "pro_required" gets its own
        // message, and any other value uses the generic one.
        val err = state.error
        if (err != null) {
            Text(
                stringResource(if (err == "pro_required") R.string.daf_acc_error_pro else R.string.daf_acc_error),
                color = StatusColors.bad,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The button is disabled while loading so no second run starts. Its label depends only on
        // whether a plan exists.
        Button(onClick = retry, enabled = !state.loading) {
            Text(stringResource(if (plan == null) R.string.daf_acc_run else R.string.daf_acc_rerun))
        }
        Text(stringResource(R.string.daf_acc_disclaimer), color = AppColors.muted, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * One lever of the plan, numbered [index]: what it moves and why, its monthly amount or share, how
 * many months sooner the dream is reached, and for a placement its indicative yield and risk.
 */
@Composable
internal fun AcceleratorLeverPanel(index: Int, lever: AcceleratorLever, fmt: (Long) -> String) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        val type = when (lever.type) {
            LeverType.BUDGET -> R.string.daf_acc_lever_budget
            LeverType.RISTOURNE -> R.string.daf_acc_lever_ristourne
            LeverType.WINDFALL -> R.string.daf_acc_lever_windfall
            LeverType.INVEST -> R.string.daf_acc_lever_invest
        }
        Text("$index. " + stringResource(type), color = AppColors.onSurface, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
        if (lever.why.isNotBlank()) {
            Text(lever.why, color = AppColors.muted, style = MaterialTheme.typography.bodySmall)
        }
        val monthly = lever.monthlyMinor
        val pct = lever.pct
        if (monthly != null) {
            Text(stringResource(R.string.daf_acc_lever_monthly, fmt(monthly)), style = MaterialTheme.typography.bodySmall)
        } else if (pct != null) {
            Text(stringResource(R.string.daf_acc_lever_pct, pct), style = MaterialTheme.typography.bodySmall)
        }
        // A lever that gains no month says nothing of time.
        val sooner = lever.monthsSooner
        if (sooner != null && sooner > 0) {
            Text(stringResource(R.string.daf_acc_lever_sooner, sooner), color = StatusColors.good, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
        }
        val min = lever.yieldMinPct
        val max = lever.yieldMaxPct
        if (min != null && max != null) {
            Text(stringResource(R.string.daf_acc_lever_yield, String.format("%.1f", min), String.format("%.1f", max)), color = AppColors.muted, style = MaterialTheme.typography.labelSmall)
        }
        val risk = lever.risk
        if (risk != null) {
            Text(stringResource(R.string.daf_acc_lever_risk, risk), color = AppColors.muted, style = MaterialTheme.typography.labelSmall)
        }
    }
}
