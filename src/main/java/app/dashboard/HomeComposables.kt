/*
 * Builds the stateless pieces of the home dashboard with Compose. Each function takes ready-made
 * values and callbacks from the caller, works out a few figures (savings rate, remaining budget,
 * percentage of the limit) and hands them to a card's content composable. Taps on the buttons,
 * cards and tiles shown here only invoke the lambda parameters, so the caller owns the year, the
 * navigation and the data. To show a change, the caller must recompose these functions with new
 * values. The shared colours at the top are derived from the theme's base colour.
 */
package app.dashboard

import androidx.compose.foundation.Image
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
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.finance.AnnualDashboard
import app.finance.Currency
import app.finance.CreditPortfolio
import app.finance.LifeGoal
import app.finance.RistourneHolding
import app.flow.UserProfile
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.ui.widgets.DashboardCard
import com.talrara.gestionfinancesperso.R
import java.util.Locale

/**
 * Kotlin initialises top-level properties in declaration order, and dimmedColor reads this one, so
 * it must stay above dimmedColor.
 */
val baseColor: Color = AppColors.base
/**
 * Same colour as baseColor at 72 % opacity, so any change to AppColors.base carries through to it.
 */
val dimmedColor: Color = baseColor.copy(alpha = 0.72f)
val alertColor: Color = Color(0xFFFF8A80)

/**
 * Shows a title row with previous and next year arrows, then two cards. The arrows only call
 * onPrevYear and onNextYear, so the caller must update year and annual together and recompose for
 * the cards to match the title.
 */
@Composable
fun AnnualSummary(
    year: Int,
    annual: AnnualDashboard,
    currency: Currency,
    onPrevYear: () -> Unit,
    onNextYear: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.home_annual_title, year),
            modifier = Modifier.weight(1f),
            color = AppColors.textPrimary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium,
        )
        IconButton(onClick = onPrevYear) {
            Icon(Icons.Filled.ChevronLeft, contentDescription = null)
        }
        IconButton(onClick = onNextYear) {
            Icon(Icons.Filled.ChevronRight, contentDescription = null)
        }
    }
    // Part des revenus épargnée sur l'année ; indéfinie sans revenus.
    val savingsRate = if (annual.income > 0L) annual.savings * 100.0 / annual.income else null
    DashboardCard {
        AnnualTotalsContent(annual, currency)
    }
    DashboardCard {
        AnnualRatesContent(annual, currency, savingsRate)
    }
}

@Composable
fun CreditSection(
    portfolio: CreditPortfolio?,
    currency: Currency,
    onOpen: () -> Unit,
    onAddCredit: () -> Unit,
) {
    // This is false both when portfolio is null and when its credits list is empty. In either
    // case, tapping the card calls onAddCredit instead of onOpen.
    val hasCredits = !portfolio?.credits.isNullOrEmpty()
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { if (hasCredits) onOpen() else onAddCredit() },
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.accent),
    ) {
        CreditSectionContent(portfolio, hasCredits, currency, onOpen, onAddCredit)
    }
}

@Composable
fun BudgetProgress(
    spent: Long,
    label: String?,
    limit: Long,
    total: Long,
    saved: Long,
    currency: Currency,
    goal: LifeGoal?,
    payout: Long,
    holding: RistourneHolding?,
    ristourne: Long,
) {
    // Reste après ristourne, jamais négatif.
    val remaining = (total - ristourne).coerceAtLeast(0L)
    // Example: total 800, ristourne 200 and limit 1 200 give remaining 600 and percent 50.0. The
    // value is not capped, so remaining above limit gives more than 100. A limit of zero or below
    // gives 0.0 rather than a division by zero. spent plays no part in this figure.
    val percent = if (limit > 0L) remaining * 100.0 / limit else 0.0
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.surfaceAlt),
    ) {
        // The arguments are positional and several are Long, so their order must follow
        // BudgetProgressContent's parameter list. A swap would still compile but would show the
        // wrong amounts.
        BudgetProgressContent(
            ristourne, currency, goal, payout, percent, label, spent, limit, remaining, saved, holding,
        )
    }
}

/**
 * The greeting uses the display name when it has any non-blank character, and the brand name
 * otherwise. The avatar sits inside an IconButton, so tapping it calls onOpen.
 */
@Composable
private fun Header(
    period: String,
    profile: UserProfile,
    onOpen: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.likeleboss_brand),
            contentDescription = stringResource(R.string.cd_brand_logo),
            modifier = Modifier.size(44.dp),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.weight(1f)) {
            val greeting = if (profile.displayName.isNotBlank()) {
                stringResource(R.string.home_hello_name, profile.displayName)
            } else {
                stringResource(R.string.brand_name)
            }
            Text(
                text = greeting,
                color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                text = stringResource(R.string.home_dashboard_of, period),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        IconButton(onClick = onOpen) {
            ProfileAvatar(profile)
        }
    }
}

@Composable
private fun LabelValue(
    label: String,
    value: String,
    color: Color,
    modifier: Modifier,
) {
    // The caller's modifier comes first, so the weight or size it sets applies to the outer box.
    // The clip, background and padding are then applied inside it.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.base.copy(alpha = 0.7f))
            .padding(horizontal = 10.dp, vertical = 8.dp),
    ) {
        // Locale.ROOT keeps the uppercasing independent of the device language, so a lowercase i
        // does not turn into a dotted capital under a Turkish locale.
        Text(
            text = label.uppercase(Locale.ROOT),
            color = AppColors.textSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
        Text(
            text = value,
            color = color,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
private fun QuickAction(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // clip comes before background and clickable, so both the fill and the touch ripple follow the
    // rounded corners. padding comes after clickable, so the padded area around the icon and label
    // can also be tapped.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(AppColors.surfaceAlt),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, tint = AppColors.textPrimary)
        }
        Text(
            text = label,
            color = AppColors.accent,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@Composable
fun QuickActions(
    onAdd: () -> Unit,
    onCharges: () -> Unit,
    onEvdalia: () -> Unit,
    onSimulateCredit: () -> Unit,
) {
    // The four tiles each have weight 1, so they share the row width equally once the 8 dp gaps
    // are taken out, whatever the label lengths.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        QuickAction(Icons.Filled.Add, stringResource(R.string.home_qa_add), onAdd, Modifier.weight(1f))
        QuickAction(Icons.Filled.Receipt, stringResource(R.string.home_qa_charges), onCharges, Modifier.weight(1f))
        QuickAction(Icons.Filled.Savings, stringResource(R.string.nav_evdalia), onEvdalia, Modifier.weight(1f))
        QuickAction(Icons.Filled.CreditCard, stringResource(R.string.home_qa_credit), onSimulateCredit, Modifier.weight(1f))
    }
}
