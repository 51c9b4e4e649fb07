/*
 * Holds pieces shared by the hub's screens: the AI and status colours, group headers, a two-cell
 * row, a pillar tile, a collapsible card and the Pro paywall. PillarTile picks a pillar's target
 * from the user's DafSettings, except for the budget, which carries its own target. ExpandableCard
 * keeps its open flag in saveable state tied to the caller's initial value. PaywallDialog reports
 * the chosen period to its caller as the string "monthly" or "annual" and closes itself.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.finance.Access
import app.finance.DafSettings
import app.finance.PaywallFeature
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.DafPillar
import com.talrara.gestionfinancesperso.domain.model.PillarCode
import com.talrara.gestionfinancesperso.presentation.daf.pillarText
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import java.util.Locale

/** Colours of what the AI writes or runs. */
object AiColors {
    val accent = Color(0xFF5B3FA8)
    val accentContainer = Color(0xFFECE6F8)
    /**
     * The same colour as accentContainer, so badges and AI cards share one background.
     */
    val badgeBackground = accentContainer
    val border = Color(0xFFC9BCEB)
}

/** Colours of a pillar's or a score's status. */
object StatusColors {
    val good = AppColors.success
    val warning = AppColors.Warning
    val bad = AppColors.negative
}

/** A group's title in the hub; an AI group is written in the AI colour. */
@Composable
fun GroupHeader(text: String, isAi: Boolean = false) {
    Text(
        text.uppercase(Locale.ROOT),
        color = if (isAi) AiColors.accent else AppColors.textMuted,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelLarge,
    )
}

/** Two cells side by side, each half of the width. */
@Composable
fun PairRow(content: @Composable RowScope.() -> Unit) {
    // The row does not size its cells. They come out as halves only when each cell takes
    // weight(1f), as PillarTile does.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), content = content)
}

/** One pillar of the review: its value against the user's target, in its status colour. */
@Composable
fun RowScope.PillarTile(pillar: DafPillar, targets: DafSettings) {
    // Savings rate, debt ratio and cushion come from the user's settings, converted to Double for
    // display. The budget pillar uses the target it carries.
    val target = when (pillar.code) {
        PillarCode.SAVINGS_RATE -> targets.savingsRateTargetPct.toDouble()
        PillarCode.DEBT_RATIO -> targets.debtRatioLimitPct.toDouble()
        PillarCode.CUSHION -> targets.cushionMonths.toDouble()
        PillarCode.BUDGET -> pillar.target
    }
    Card(
        Modifier.weight(1f),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(stringResource(pillarText(pillar.code)), color = AppColors.textMuted, style = MaterialTheme.typography.labelMedium)
            // A missing value shows a dash. Values are shown with one decimal in the default
            // locale, so 12.345 becomes "12.3", or "12,3" where the comma is the decimal
            // separator.
            Text(
                pillar.value?.let { "%.1f".format(it) } ?: "–",
                color = app.ui.compose.statusColor(pillar.status),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(stringResource(R.string.daf_pillar_target, "%.1f".format(target)), color = AppColors.textMuted, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** A card whose title opens or closes its content; it starts open when [expanded] is set. */
@Composable
fun ExpandableCard(title: String, expanded: Boolean, content: @Composable () -> Unit) {
    // Keyed on expanded: when the caller changes it, open resets to that value. Otherwise the
    // user's toggles survive recreation.
    var open by rememberSaveable(expanded) { mutableStateOf(expanded) }
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                title,
                Modifier.fillMaxWidth().clickable { open = !open },
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
            )
            if (open) content()
        }
    }
}

/** The Pro offer: monthly or annual, at the access's prices; picking one hands its period on. */
@Composable
fun PaywallDialog(feature: PaywallFeature, access: Access, onSubscribe: (String) -> Unit, onDismiss: () -> Unit) {
    val pricing = access.pricing
    // confirmButton is empty, so the two price rows are the only way to subscribe. Each passes its
    // period string and then dismisses the dialog; cancel only dismisses.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(feature.titleRes)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.paywall_body))
                // background comes before clickable and padding, so the tinted, padded area is the
                // whole tap target.
                Text(
                    stringResource(R.string.paywall_monthly, pricing.monthly.amountFcfa),
                    Modifier.fillMaxWidth().background(AppColors.surfaceMuted, RoundedCornerShape(12.dp))
                        .clickable { onSubscribe("monthly"); onDismiss() }.padding(12.dp),
                )
                Text(
                    stringResource(R.string.paywall_annual, pricing.annual.amountFcfa),
                    Modifier.fillMaxWidth().background(AppColors.surfaceMuted, RoundedCornerShape(12.dp))
                        .clickable { onSubscribe("annual"); onDismiss() }.padding(12.dp),
                )
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
    )
}
