/*
 * Draws the home dashboard's sections as stateless Compose blocks: a top bar, a hero card for the
 * month, a credit card, a row of quick actions and an annual summary. Each public composable only
 * shows the values and callbacks it receives and never changes any data itself. Amounts arrive in
 * minor units and are turned into text by formatMoney with the given Currency. The private helpers
 * MiniStat and QuickAction give the hero footer and the shortcut row the same look for each cell.
 * The file-level colours and pctText are shared by the credit card and the annual block.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Calculate
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.List
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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

import com.talrara.gestionfinancesperso.R
import app.flow.UserProfile
import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.LifeGoal
import account.ProfileAvatar
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.components.LinearBar
import com.talrara.gestionfinancesperso.presentation.components.ProgressRing
import com.talrara.gestionfinancesperso.presentation.components.StatusPill
import com.talrara.gestionfinancesperso.presentation.theme.Bronze
import com.talrara.gestionfinancesperso.presentation.theme.CardGradientStart
import com.talrara.gestionfinancesperso.presentation.theme.Expense
import com.talrara.gestionfinancesperso.presentation.theme.GoldBright
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Income
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.theme.Paper
import com.talrara.gestionfinancesperso.presentation.util.formatMoney

/** Texte clair sur fond sombre (carte crédits). */
private val OnDark = Paper
/**
 * Softer form of OnDark at 72 % alpha, used for the credit card's summary line so it reads as
 * secondary to the title.
 */
private val OnDarkSoft = Paper.copy(alpha = .72f)
/**
 * Colour of the overdue pill on the dark credit card.
 */
private val AlertOnDark = Color(0xFFFF8A80)

/**
 * Rounds to whole numbers, and "%%" prints a literal percent sign. For example 15.0 gives "15 %",
 * 12.6 gives "13 %" and -4.2 gives "-4 %". String.format follows the device's default locale.
 */
private fun pctText(pct: Double): String = String.format("%.0f %%", pct)

/** Bandeau d'accueil : logo + salutation/période + accès au profil. */
@Composable
fun HomeTopBar(
    monthLabel: String,
    profile: UserProfile = UserProfile(),
    onProfileClick: () -> Unit = {},
) {
    // Logo on the left, the text column in the middle and the profile button on the right, centred
    // vertically with 10 dp between them.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.likeleboss_brand),
            contentDescription = stringResource(R.string.cd_brand_logo),
            modifier = Modifier.size(44.dp),
            contentScale = ContentScale.Fit,
        )
        // weight(1f) gives the text column all the width the logo and the button leave over, so a
        // long greeting is cut with an ellipsis instead of pushing the profile button off screen.
        Column(modifier = Modifier.weight(1f)) {
            // A blank fullName, whether empty or only spaces, falls back to the brand name instead
            // of a greeting with an empty name.
            val greeting = if (profile.fullName.isNotBlank()) {
                stringResource(R.string.home_hello_name, profile.fullName)
            } else {
                stringResource(R.string.brand_name)
            }
            Text(
                text = greeting,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = GoldDeep,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The subtitle inserts monthLabel as given; this composable does no date formatting.
            Text(
                stringResource(R.string.home_dashboard_of, monthLabel),
                style = MaterialTheme.typography.labelMedium,
                color = Muted,
            )
        }
        // The whole button calls onProfileClick whichever content is shown inside it.
        IconButton(onClick = onProfileClick) {
            // The avatar is shown only when initials are not blank. Otherwise a generic account
            // icon stands in, and it carries the content description for accessibility.
            if (profile.initials.isNotBlank()) {
                ProfileAvatar(profile = profile, size = 34)
            } else {
                Icon(Icons.Outlined.AccountCircle, contentDescription = stringResource(R.string.nav_profile), tint = GoldDeep)
            }
        }
    }
}

/** Carte vitrine d'accueil : « reste du mois » + le mois en clair + ring de consommation + pied de stats. */
@Composable
fun HomeHero(
    remainingMinor: Long,
    monthLabel: String,
    incomeMinor: Long,
    spentMinor: Long,
    pendingMinor: Long,
    currency: Currency,
    goal: LifeGoal?,
) {
    // The guard makes a zero or negative Income give 0 instead of dividing by zero. Both values
    // are in minor units, so the ratio has no unit: 150000 spent of 200000 received gives 75.0.
    // Spending above Income gives more than 100.
    val spentPercent = if (incomeMinor > 0) spentMinor * 100.0 / incomeMinor else 0.0
    // The hero card is a column of three parts: the remaining amount with the spending ring, the
    // three mini stats, and an optional goal block.
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = CardGradientStart),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        stringResource(R.string.home_hero_remaining_month, monthLabel).uppercase(),
                        style = MaterialTheme.typography.labelSmall,
                        color = Muted,
                    )
                    // A negative remaining amount switches to the Expense colour. For example
                    // -2500 shows in red-family Expense, and 0 or more shows in GoldDeep.
                    Text(
                        formatMoney(remainingMinor, currency),
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                        color = if (remainingMinor < 0) Expense else GoldDeep,
                    )
                }
                Spacer(Modifier.width(12.dp))
                // The ring receives spentPercent as computed above, so it can be 0 when there is
                // no Income or more than 100 when spending is higher than Income.
                ProgressRing(
                    pct = spentPercent,
                    size = 80.dp,
                    strokeWidth = 9.dp,
                    contentDescription = stringResource(R.string.home_spent_ring),
                )
            }
            // The three stats get weight(1f) each, so they split the row into equal widths
            // whatever the length of their text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                MiniStat(stringResource(R.string.dashboard_in), formatMoney(incomeMinor, currency), Income, Modifier.weight(1f))
                MiniStat(stringResource(R.string.dashboard_spent), formatMoney(spentMinor, currency), Expense, Modifier.weight(1f))
                // Pending amounts take the warning colour only when they are strictly positive;
                // zero or a negative value stays Muted.
                MiniStat(
                    stringResource(R.string.home_hero_pending),
                    formatMoney(pendingMinor, currency),
                    if (pendingMinor > 0) KpiColors.warn else Muted,
                    Modifier.weight(1f)
                )
            }
            // Checking targetAmountMinor > 0 also protects the division on the next line from a
            // zero or negative target.
            if (goal != null && goal.targetAmountMinor > 0L) {
                // Saved over target, clamped to 0..1 for the bar. For example 30000 of 120000
                // gives 0.25, 150000 of 120000 gives 1.25 and is clamped to 1, and a negative
                // saved amount gives 0.
                val progress = (goal.savedAmountMinor.toFloat() / goal.targetAmountMinor).coerceIn(0f, 1f)
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        Text(
                            stringResource(R.string.home_hero_project, goal.title),
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.labelMedium,
                            color = Bronze,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The text shows the real saved and target amounts, so an overshoot stays
                        // visible here even though the bar stops at full.
                        Text(
                            stringResource(R.string.home_hero_project_progress, formatMoney(goal.savedAmountMinor, currency), formatMoney(goal.targetAmountMinor, currency)),
                            style = MaterialTheme.typography.labelSmall,
                            color = Muted,
                        )
                    }
                    LinearBar(progress = progress, color = GoldDeep)
                }
            }
        }
    }
}

/**
 * A labelled value cell for the hero footer. The caller's modifier comes first so its weight is
 * kept. clip comes before background so the translucent fill takes the rounded shape, and padding
 * comes last so it sits inside the fill.
 */
@Composable
private fun MiniStat(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Paper.copy(alpha = 0.7f))
            .padding(horizontal = 10.dp, vertical = 8.dp),
    ) {
        Text(label.uppercase(), style = MaterialTheme.typography.labelSmall, color = Muted, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(value, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold, color = color, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Carte vitrine « Mes crédits » : dark métallique. Portefeuille actif si présent, sinon invitation à créer un crédit. */
@Composable
fun CreditSpotlightCard(
    portfolio: CreditPortfolio?,
    currency: Currency,
    onOpen: () -> Unit,
    onAddCredit: () -> Unit,
) {
    // The safe-call chain gives null when portfolio is null, and "== true" turns that null into
    // false. hasCredits is true only for a non-null portfolio with at least one credit.
    val hasCredits = portfolio?.credits?.isNotEmpty() == true
    // Tapping anywhere on the card opens the portfolio when there are credits and starts adding
    // one when there are none, the same choice the footer buttons offer.
    Card(
        modifier = Modifier.fillMaxWidth().clickable { if (hasCredits) onOpen() else onAddCredit() },
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Bronze),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 8.dp, bottom = 4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A round icon badge with a faint OnDark tint behind the bank icon. The icon is
                // decorative and has no content description.
                Box(
                    modifier = Modifier.size(36.dp).clip(CircleShape).background(OnDark.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Outlined.AccountBalance, contentDescription = null, modifier = Modifier.size(20.dp), tint = GoldBright)
                }
                Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                    Text(stringResource(R.string.home_credit_title), style = MaterialTheme.typography.titleSmall, color = OnDark, fontWeight = FontWeight.Bold)
                    // The explicit null check lets the else branch read portfolio without a null
                    // assertion, since hasCredits alone does not smart-cast it. For example, 3
                    // credits are summarised with their total remaining amount and the count 3.
                    val summary = if (portfolio == null || !hasCredits) {
                        stringResource(R.string.home_credit_empty_line)
                    } else {
                        stringResource(R.string.home_credit_summary, formatMoney(portfolio.totalRemainingMinor, currency), portfolio.credits.size)
                    }
                    Text(summary, style = MaterialTheme.typography.bodySmall, color = OnDarkSoft, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                // The overdue pill depends only on overdueCount, not on hasCredits, and it is
                // hidden when the count is zero.
                if (portfolio != null && portfolio.overdueCount > 0) {
                    StatusPill(
                        text = stringResource(R.string.credit_tracking_overdue, portfolio.overdueCount),
                        color = AlertOnDark,
                    )
                }
            }
            // The footer buttons are pushed to the right edge. "Open" appears only when there are
            // credits, while "Add" is always shown.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                if (hasCredits) {
                    // These buttons take their own clicks and call the same callbacks the
                    // card-wide click would call.
                    TextButton(onClick = onOpen) {
                        Icon(Icons.Outlined.List, contentDescription = null, modifier = Modifier.size(18.dp))
                        Spacer(Modifier.width(4.dp))
                        Text(stringResource(R.string.home_credit_open), style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
                    }
                }
                TextButton(onClick = onAddCredit) {
                    Icon(Icons.Outlined.Add, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(4.dp))
                    Text(stringResource(R.string.home_credit_add), style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/** Raccourcis d'accueil : ajout, charges, evdalia, simulation de crédit. */
@Composable
fun QuickActions(
    onAdd: () -> Unit,
    onCharges: () -> Unit,
    onEvdalia: () -> Unit,
    onSimulateCredit: () -> Unit,
) {
    // Four shortcuts in a fixed order, each weighted equally, so every tile gets a quarter of the
    // width less the 8 dp gaps.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        QuickAction(Icons.Outlined.Add, stringResource(R.string.home_qa_add), onAdd, Modifier.weight(1f))
        QuickAction(Icons.Outlined.Checklist, stringResource(R.string.home_qa_charges), onCharges, Modifier.weight(1f))
        QuickAction(Icons.Outlined.Groups, stringResource(R.string.nav_evdalia), onEvdalia, Modifier.weight(1f))
        QuickAction(Icons.Outlined.Calculate, stringResource(R.string.home_qa_credit), onSimulateCredit, Modifier.weight(1f))
    }
}

/**
 * One shortcut tile. Modifier order matters here: clip before background and clickable keeps the
 * fill and the press ripple inside the rounded shape, and padding after clickable leaves the whole
 * tile, padding included, touchable.
 */
@Composable
private fun QuickAction(vector: ImageVector, label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Round badge behind the icon. The icon has no content description because the label below
        // names the action.
        Box(
            modifier = Modifier.size(40.dp).clip(CircleShape).background(CardGradientStart),
            contentAlignment = Alignment.Center,
        ) {
            Icon(vector, contentDescription = null, tint = GoldDeep)
        }
        // The label is centred under the icon and kept to one line, so tiles of equal width also
        // keep an equal height.
        Text(
            label,
            style = MaterialTheme.typography.labelSmall,
            color = Bronze,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Bloc accueil — bilan annuel. */
@Composable
fun AnnualHeader(
    year: Int,
    annual: AnnualDashboard,
    currency: Currency,
    onPrevYear: () -> Unit,
    onNextYear: () -> Unit,
) {
    // Title row with year navigation. The arrows only call the callbacks; the shown year changes
    // only when the caller passes a new year and a new AnnualDashboard.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(R.string.home_annual_title, year),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = GoldDeep,
        )
        // The arrow buttons carry no content description, so they are announced without a label.
        IconButton(onClick = onPrevYear) {
            Icon(Icons.Outlined.ChevronLeft, contentDescription = null, tint = GoldDeep)
        }
        IconButton(onClick = onNextYear) {
            Icon(Icons.Outlined.ChevronRight, contentDescription = null, tint = GoldDeep)
        }
    }
    // The savings rate is the year-to-date balance as a share of Income. It is null when there is
    // no positive Income and is then shown as a Muted dash. For example, a 30000 balance on 200000
    // Income gives 15.0, shown as "15 %".
    val savingsRate = if (annual.ytdIncomeMinor > 0) {
        // Multiplying by the Double 100.0 makes the arithmetic floating-point, so a small balance
        // is not cut to 0 by Long integer division.
        annual.ytdBalanceMinor * 100.0 / annual.ytdIncomeMinor
    } else null
    // AnnualHeader emits the title row and both KPI rows straight into the caller's layout without
    // its own Column, so their stacking depends on the container that calls it.
    KpiRow {
        KpiTile(stringResource(R.string.dashboard_in), formatMoney(annual.ytdIncomeMinor, currency), valueColor = Income)
        KpiTile(stringResource(R.string.dashboard_spent), formatMoney(annual.ytdExpenseMinor, currency), valueColor = Expense)
    }
    // A negative year-to-date balance uses the "over" colour, and zero or more uses GoldDeep.
    KpiRow {
        KpiTile(
            stringResource(R.string.dashboard_balance_ytd),
            formatMoney(annual.ytdBalanceMinor, currency),
            valueColor = if (annual.ytdBalanceMinor < 0) KpiColors.over else GoldDeep,
        )
        // pctText applies only when a rate exists; a null rate is shown as a dash.
        KpiTile(
            stringResource(R.string.home_kpi_savings_rate),
            savingsRate?.let { pctText(it) } ?: "—",
            hint = stringResource(R.string.home_kpi_savings_hint),
            valueColor = when {
                // Checked in order: no rate is Muted, a negative rate is "over", 0 up to but not
                // including 10 is "warn", and 10 or more is "ok". For example -3.0 gives over, 7.5
                // gives warn and 15.0 gives ok.
                savingsRate == null -> Muted
                savingsRate < 0 -> KpiColors.over
                savingsRate < 10 -> KpiColors.warn
                else -> KpiColors.ok
            },
        )
    }
}
