/*
 * Provides the Compose building blocks for the Rist screens: a confidentiality banner, menu tiles
 * and the menu that lays them out, a three-state status chip, a summary card for the current
 * period, and helpers that turn dates, result codes and sections into display text. RistMenu reads
 * RotationState to pick either a manager tile grid or a member chip row. It keeps no selection of
 * its own: the caller passes in the current section and receives taps through onSection. HeroCard
 * reads the group, the summary and the current period from the same state object.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Print
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.compose.ContributionsIcon
import app.compose.HistoryIcon
import app.compose.HubIcon
import app.compose.ListIcon
import app.compose.MyPaymentsIcon
import app.compose.MyTurnIcon
import app.compose.RemindersIcon
import app.compose.SeasonIcons
import app.compose.SettingsIconProvider
import app.util.FormatUtilsKt
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Used by MenuItem as the border colour of unselected tiles.
 */
internal val colorSurface: Color = Color(0xFFE8DFCC)

/**
 * Colour of the manager menu title in RistMenu.
 */
internal val colorOnSurface: Color = Color(0xFF6D5A4A)

/** Bandeau de confidentialité. */
@Composable
internal fun ConfidentialBanner() {
    // Clip comes before background so the fill follows the rounded corners, and padding comes
    // after background so the fill also covers the padded area.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color(0xFFEFE7D6), RectangleShape).padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, so it has no content description; the text next to it carries
        // the meaning.
        Icon(
            SettingsIconProvider.lockIcon,
            contentDescription = null,
            tint = AppColors.onSurface,
            modifier = Modifier.size(18.dp),
        )
        Text(
            stringResource(R.string.rist_confidential),
            color = AppColors.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * The caller supplies the modifier, and RistMenu passes a weight, so the tile's width comes from
 * its row. Selection swaps the background, text and icon colours.
 */
@Composable
internal fun MenuItem(tile: Tile, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    val background = if (selected) AppColors.onSurface else Color.White
    val content = if (selected) AppColors.muted else AppColors.onSurface
    // Clickable is applied before padding, so the whole tile, padding included, responds to taps.
    // The minimum height keeps tiles with one-line labels from shrinking below 76dp.
    Box(
        modifier = modifier.heightIn(min = 76.dp).clip(RoundedCornerShape(14.dp)).background(background, RectangleShape)
            .border(1.dp, if (selected) AppColors.onSurface else colorSurface, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick).padding(horizontal = 6.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                tile.icon, contentDescription = null,
                tint = if (selected) AppColors.primary else AppColors.accent,
                modifier = Modifier.size(22.dp),
            )
            // Labels longer than two lines are cut off so tile heights stay bounded.
            Text(
                stringResource(tile.label),
                color = content, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, maxLines = 2,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The badge appears only for a positive count, so zero or negative counts show nothing.
        // Because it sits in the Box after the Column, it is drawn on top of the tile's top-end
        // corner.
        if (tile.badge > 0) {
            Box(
                modifier = Modifier.align(Alignment.TopEnd).size(20.dp).clip(CircleShape).background(AppColors.badge, RectangleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Counts are capped for display so they fit the 20dp circle; for example, 130 is
                // shown as "99".
                Text(
                    tile.badge.coerceAtMost(99).toString(),
                    color = Color.White, fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

@Composable
internal fun StatusChip(text: String, state: Boolean?) {
    // True, false and null each select their own background and text colour pair; null takes the
    // else branch.
    val (background, content) = when (state) {
        true -> Color(0xFFE8F3E9) to Color(0xFF1F5E23)
        false -> Color(0xFFFBE6D2) to Color(0xFF8A4510)
        else -> Color(0xFFF3EBD9) to Color(0xFF6B5222)
    }
    // RoundedCornerShape(50) means 50 percent corners, which gives the chip rounded pill ends.
    Text(
        text,
        modifier = Modifier.clip(RoundedCornerShape(50)).background(background, RectangleShape).padding(horizontal = 8.dp, vertical = 3.dp),
        color = content,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall,
    )
}

/**
 * Renders no selection state of its own; a tile or chip looks selected only when its section
 * equals the section argument.
 */
@Composable
internal fun RistMenu(state: RotationState, section: RistSection, onSection: (RistSection) -> Unit) {
    // Managers get a grid of nine tiles. Everyone else gets a scrolling row of four filter chips.
    if (state.isManager) {
        // The reminders and confirmations badges come from the sizes of state.scheduled and
        // state.pendingDeclarations, so they change whenever those lists change.
        val tiles = listOf(
            Tile(RistSection.HUB, R.string.rist_menu_hub, HubIcon),
            Tile(RistSection.LIST, R.string.rist_menu_list, ListIcon),
            Tile(RistSection.CONTRIBUTIONS, R.string.rist_menu_contributions, ContributionsIcon),
            Tile(RistSection.REMINDERS, R.string.rist_menu_reminders, RemindersIcon, state.scheduled.size),
            Tile(RistSection.TURNS, R.string.rist_menu_turns, SeasonIcons.turns),
            Tile(RistSection.PRINT, R.string.rist_menu_print, Icons.Outlined.Print),
            Tile(RistSection.CONFIRMATIONS, R.string.rist_menu_confirmations, Icons.Outlined.TaskAlt, state.pendingDeclarations.size),
            Tile(RistSection.INVITE, R.string.rist2_menu_invite, Icons.Outlined.PersonAdd),
            Tile(RistSection.HISTORY, R.string.rist3_menu_history, HistoryIcon),
        )
        Text(
            stringResource(R.string.rist_menu_title),
            color = colorOnSurface, fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
        // The nine tiles split into rows of 4, 4 and 1. Each tile has weight 1f, so the columns
        // line up across rows.
        tiles.chunked(4).forEach { rowTiles ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
                // Tapping a tile passes that tile's section up through onSection; the new
                // selection shows only once the caller passes it back in.
                rowTiles.forEach { tile ->
                    MenuItem(tile, tile.section == section, Modifier.weight(1f)) { onSection(tile.section) }
                }
                // Cases vides pour garder quatre colonnes sur la dernière ligne
                repeat(4 - rowTiles.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    } else {
        // The member set shares HISTORY, with the same label and icon, with the manager set.
        val tiles = listOf(
            Tile(RistSection.MY_TURN, R.string.rist_menu_my_turn, MyTurnIcon),
            Tile(RistSection.MY_PAYMENTS, R.string.rist_menu_my_payments, MyPaymentsIcon),
            Tile(RistSection.OVERVIEW, R.string.rist_menu_overview, ContributionsIcon),
            Tile(RistSection.HISTORY, R.string.rist3_menu_history, HistoryIcon),
        )
        // The row scrolls sideways instead of wrapping. rememberScrollState keeps the scroll
        // offset across recompositions.
        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top,
        ) {
            tiles.forEach { tile ->
                FilterChip(
                    selected = tile.section == section,
                    onClick = { onSection(tile.section) },
                    label = { Text(stringResource(tile.label)) },
                    leadingIcon = { Icon(tile.icon, contentDescription = null) },
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = AppColors.onSurface,
                        selectedLabelColor = AppColors.muted,
                        selectedLeadingIconColor = AppColors.muted,
                    ),
                )
            }
        }
    }
}

@Composable
internal fun HeroCard(state: RotationState) {
    // The card draws nothing until both the group and the summary are present in state.
    val group = state.group ?: return
    val summary = state.summary ?: return
    // Resolves the group's currency code once, so every amount on the card uses the same currency.
    val currency = ScreenBuilderKt.currencyOf(group.currencyCode)
    val active = state.currentPeriod
    // May be null when the summary has no item for the active period. The collected amount, paid
    // count and beneficiaries below then fall back to 0.
    val month = summary.findItem(active)
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(AppColors.onSurface, RectangleShape).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Formats the active period's date as a capitalised month title and shows it with the
        // period number and the total period count, for example "Janvier 2026", 3 and 12.
        Text(
            stringResource(R.string.rist_hero_period,
                formatMonthTitle(state.getPeriodDate(active)), active, summary.periods,
            ),
            color = AppColors.primary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge,
        )
        Row(verticalAlignment = Alignment.Bottom) {
            // The collected amount in minor units for the active period, shown against the
            // expected amount per period on the same line.
            Text(
                FormatUtilsKt.formatAmount(month?.collectedMinor ?: 0L, currency),
                color = AppColors.muted, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.width(6.dp))
            Text("/ ${FormatUtilsKt.formatAmount(summary.expectedPerPeriodMinor, currency)}", color = AppColors.hint, style = MaterialTheme.typography.bodyMedium)
        }
        // percentPaid is on a 0 to 100 scale and is divided by 100 for the indicator, so 45
        // becomes 0.45f. The lambda form lets the indicator read the value when it draws.
        LinearProgressIndicator(
            progress = { summary.percentPaid(active) / 100f },
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.primary,
            trackColor = Color(0xFF7B5E52),
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Shows the paid count for the active period out of the group's total member count.
            Text(
                stringResource(R.string.rist_hero_up_to_date,
                    month?.paidCount ?: 0, summary.membersCount),
                color = AppColors.muted, style = MaterialTheme.typography.bodySmall,
            )
            // Uses the same percentPaid value as the progress bar, so the label and the bar always
            // agree.
            Text(
                "${summary.percentPaid(active)} %",
                color = AppColors.muted, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall,
            )
        }
        // Number of beneficiaries for the active period, or 0 when there is no summary item for
        // it.
        Text(
            stringResource(R.string.rist_hero_beneficiaries, month?.beneficiaries ?: 0),
            color = AppColors.hint, style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** Mois abrégé, ex. « janv. 26 ». */
internal fun formatMonthShort(millis: Long): String =
    SimpleDateFormat("MMM yy", Locale.getDefault()).format(Date(millis))

/** Mois complet avec initiale en capitale, ex. « Janvier 2026 ». */
internal fun formatMonthTitle(millis: Long): String =
    SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Date(millis)).replaceFirstChar { it.titlecase(Locale.getDefault()) }

/**
 * Message localisé d’un code d’erreur ou de confirmation Rist ;
 * null si aucun code.
 */
@Composable
internal fun errorMessage(code: String?): String? = when (code) {
    // A null code returns null, so callers can show no message at all. Several codes share one
    // string: receipt_too_large, receipt_unreadable and receipt_invalid map to one, and
    // manager_required and forbidden map to another. Any unlisted code goes to
    // ScreenBuilderKt.localizedString. The function is composable because stringResource reads
    // resources through the composition.
    null -> null
    "receipt_too_large" -> stringResource(R.string.rist_err_receipt)
    "receipt_unreadable" -> stringResource(R.string.rist_err_receipt)
    "manager_required" -> stringResource(R.string.rist_err_forbidden)
    "phone_invalid" -> stringResource(R.string.rist_err_phone)
    "receipt_invalid" -> stringResource(R.string.rist_err_receipt)
    "email_invalid" -> stringResource(R.string.rist_err_email)
    "amount_not_multiple" -> stringResource(R.string.rist_err_amount_multiple)
    "forbidden" -> stringResource(R.string.rist_err_forbidden)
    "turn_taken" -> stringResource(R.string.rist5_err_turn_taken)
    "params_locked" -> stringResource(R.string.rist3_err_locked)
    "pending_approval" -> stringResource(R.string.rist3_msg_pending_approval)
    "swap_unbalanced" -> stringResource(R.string.rist_turns_unbalanced)
    "swapped" -> stringResource(R.string.rist_msg_swapped)
    "confirmed" -> stringResource(R.string.rist_msg_confirmed)
    "rejected" -> stringResource(R.string.rist_msg_rejected)
    "declared" -> stringResource(R.string.rist_msg_declared)
    "member_added" -> stringResource(R.string.rist_msg_member_added)
    "member_saved" -> stringResource(R.string.rist_msg_member_saved)
    "contact_saved" -> stringResource(R.string.rist_msg_contact_saved)
    "reminder_scheduled" -> stringResource(R.string.rist_msg_reminder_scheduled)
    else -> ScreenBuilderKt.localizedString(code)
}

/** Intitulé d’une section du menu Rist. */
internal fun sectionTitleRes(section: RistSection): Int = when (section) {
    // This when produces a value and has no else branch, so every section must have its own
    // branch, and a new section will not compile until one is added. The labels match the ones
    // RistMenu uses for its tiles and chips.
    RistSection.HUB -> R.string.rist_menu_hub
    RistSection.LIST -> R.string.rist_menu_list
    RistSection.CONTRIBUTIONS -> R.string.rist_menu_contributions
    RistSection.REMINDERS -> R.string.rist_menu_reminders
    RistSection.TURNS -> R.string.rist_menu_turns
    RistSection.PRINT -> R.string.rist_menu_print
    RistSection.CONFIRMATIONS -> R.string.rist_menu_confirmations
    RistSection.INVITE -> R.string.rist2_menu_invite
    RistSection.HISTORY -> R.string.rist3_menu_history
    RistSection.MY_TURN -> R.string.rist_menu_my_turn
    RistSection.MY_PAYMENTS -> R.string.rist_menu_my_payments
    RistSection.OVERVIEW -> R.string.rist_menu_overview
}
