/*
 * Renders an admin lookup screen driven by SettingsViewModel: the screen reads lookup state from
 * adminFlow, sends each typed character to onAdminCode, and starts adminLookup from the button or
 * the keyboard's search action. While state is loading a spinner shows, and a non-null error shows
 * as one localized message. A non-null view is drawn as four cards in a fixed order: ristourne
 * details, pending counts, active members and history. Every card is a SectionTitle, and most of
 * its rows use LabelValueRow. The three colours at the end of the file are shared by the banner,
 * row labels and member details.
 */
package admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AdminPanelSettings
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.presentation.evdalia.currencyOf
import app.finance.AdminRistourneView
import app.finance.AdminMember
import app.finance.Currency2
import app.finance.GroupMode
import app.finance.MemberRole
import app.util.formatCurrency
import app.util.formatDate
import com.talrara.gestionfinancesperso.presentation.settings.SettingsViewModel
import com.talrara.gestionfinancesperso.presentation.theme.AppColors

/**
 * Admin panel: looks up a group by invite code and shows its ristourne, pending, members and
 * history sections.
 */
@Composable
internal fun AdminScreen(viewModel: SettingsViewModel) {
  // collectAsStateWithLifecycle collects adminFlow only while the lifecycle is at least STARTED,
  // and each new state recomposes the whole screen.
  val state by viewModel.adminFlow.collectAsStateWithLifecycle()

  Row(
    Modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(14.dp))
      .background(titleColor)
      .padding(12.dp),
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Icon(Icons.Outlined.AdminPanelSettings, contentDescription = null, modifier = Modifier.size(20.dp), tint = surfaceColor)
    Text(stringResource(R.string.admin_banner), color = surfaceColor, style = MaterialTheme.typography.bodySmall)
  }
  // The field always shows state.code, so whatever onAdminCode stores is what appears. Characters
  // capitalization only asks the keyboard for capitals and does not change the text that is sent.
  OutlinedTextField(
    value = state.code,
    onValueChange = viewModel::onAdminCode,
    modifier = Modifier.fillMaxWidth(),
    label = { Text(stringResource(R.string.admin_code_label)) },
    placeholder = { Text(stringResource(R.string.admin_code_hint)) },
    keyboardOptions = KeyboardOptions(
      capitalization = KeyboardCapitalization.Characters,
      imeAction = ImeAction.Search,
    ),
    keyboardActions = KeyboardActions(onSearch = { viewModel.adminLookup() }),
    singleLine = true,
    shape = RoundedCornerShape(14.dp),
  )
  // The button is enabled only when no lookup is running and the code has at least 8 characters,
  // so a 7-character code leaves it disabled. The keyboard search action above calls adminLookup
  // without checking these conditions.
  Button(
    onClick = viewModel::adminLookup,
    modifier = Modifier.fillMaxWidth(),
    enabled = !state.loading && state.code.length >= 8,
  ) { Text(stringResource(R.string.admin_lookup)) }

  // The spinner is not exclusive: the error text and the sections below are decided separately, so
  // they can show at the same time.
  if (state.loading) CircularProgressIndicator(modifier = Modifier.padding(8.dp), color = AppColors.accent)
  // Only two error codes have their own message. Any other value is passed as the format argument
  // of admin_err_network, so an error of "timeout" appears inside that network message.
  state.error?.let { err ->
    Text(
      text = when (err) {
        "invite_not_found" -> stringResource(R.string.admin_err_not_found)
        "admin_required" -> stringResource(R.string.admin_err_denied)
        else -> stringResource(R.string.admin_err_network, err)
      },
      color = MaterialTheme.colorScheme.error,
      style = MaterialTheme.typography.bodyMedium,
    )
  }

  state.view?.let { view ->
    AdminSections(view)
  }
}

/**
 * Resolves the currency once from view.currencyCode and passes it to the ristourne and member
 * rows, so all amounts in the panel share one format.
 */
@Composable
fun AdminSections(view: AdminRistourneView) {
  val currency = currencyOf(view.currencyCode)

  SectionTitle(stringResource(R.string.admin_section_ristourne)) { RistourneRows(view, currency) }
  SectionTitle(stringResource(R.string.admin_section_pending)) { PendingRows(view) }
  // The count in the members title uses the filtered list, so inactive members are neither counted
  // nor shown. For example, 5 members with 2 inactive give a title count of 3 and three rows.
  val activeMembers = view.members.filter { it.active }
  SectionTitle(
    title = stringResource(R.string.admin_section_members, activeMembers.size),
  ) {
    activeMembers.forEach { it.MemberRow(view, currency) }
  }
  SectionTitle(stringResource(R.string.admin_section_history)) { HistoryRows(view) }
}

/**
 * Wraps any content in a rounded card, with the accent-coloured title above the content in the
 * same Column, 6dp apart.
 */
@Composable
fun SectionTitle(title: String, content: @Composable () -> Unit) {
  Column(
    Modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(16.dp))
      .background(AppColors.cardBackground)
      .padding(14.dp),
    verticalArrangement = Arrangement.spacedBy(6.dp),
  ) {
    Text(title, color = AppColors.accent, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
    content()
  }
}

/**
 * The 0.45 and 0.55 weights split the width that is left after the 12dp gap. A long value wraps
 * within its own 55 percent instead of pushing the label aside.
 */
@Composable
fun LabelValueRow(label: String, value: String) {
  Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
    Text(label, modifier = Modifier.weight(0.45f), color = subtitleColor, style = MaterialTheme.typography.bodySmall)
    Text(
      value,
      modifier = Modifier.weight(0.55f),
      color = AppColors.textPrimary,
      fontWeight = FontWeight.Medium,
      style = MaterialTheme.typography.bodyMedium,
    )
  }
}

/**
 * The rows are drawn from this extension's receiver, aliased as ui; view supplies the group mode
 * and amounts.
 */
@Composable
fun AdminMember.MemberRow(view: AdminRistourneView, currency: Currency2) {
  val ui = this
  // In MULTI mode the amount is the member's share count times the latest per-share amount.
  val perShare = if (view.mode == GroupMode.MULTI) view.tiersMinor.lastOrNull() ?: view.contributionMinor else view.contributionMinor
  // Outside MULTI every member shows view.contributionMinor whatever their share count. In MULTI, 3
  // shares at a latest per-share amount of 500 show 1500. If tiersMinor is empty,
  // view.contributionMinor is used as the per-share value.
  val amount = if (view.mode == GroupMode.MULTI) ui.parts * perShare else view.contributionMinor
  Column(
    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
    verticalArrangement = Arrangement.spacedBy(2.dp),
  ) {
    // The name has weight 1f and fills the free width, which pushes the amount to the end of the
    // row.
    Row(verticalAlignment = Alignment.CenterVertically) {
      // The manager tag is added only when the role is MemberRole.MANAGER. For an enum constant,
      // the identity check === behaves the same as ==.
      Text(
        text = ui.displayName + if (ui.role === MemberRole.MANAGER) {
          " · " + stringResource(R.string.admin_manager_tag)
        } else {
          ""
        },
        modifier = Modifier.weight(1f),
        color = AppColors.textPrimary,
        fontWeight = FontWeight.SemiBold,
      )
      Text(amount.formatCurrency(currency), color = AppColors.accent, fontWeight = FontWeight.SemiBold)
    }
    // Builds one status line from parts joined by " · ". The turn appears only when payoutPeriod
    // is non-null, so a member without one shows just the app status and the paid-period count.
    Text(
      listOfNotNull(
        stringResource(if (ui.hasApp) R.string.admin_has_app else R.string.admin_no_app),
        ui.payoutPeriod?.let { stringResource(R.string.admin_turn, it) },
        stringResource(R.string.admin_paid_periods, ui.paidPeriods),
      ).joinToString(" · "),
      color = subtitleColor,
      style = MaterialTheme.typography.bodySmall,
    )
    // Only non-null phone and email values are kept. If both are null the list is empty, takeIf
    // yields null and no contact line is drawn.
    listOfNotNull(ui.phone, ui.email).takeIf { it.isNotEmpty() }
      ?.let { contacts ->
        Text(
          contacts.joinToString(" · "),
          color = subtitleColor,
          fontFamily = FontFamily.Monospace,
          style = MaterialTheme.typography.bodySmall,
        )
      }
  }
}

/**
 * The manager row appears only when managerName is non-null. The frequency shows the raw enum
 * constant name, while the contribution and fee use the shared currency.
 */
@Composable
fun RistourneRows(view: AdminRistourneView, currency: Currency2) {
  LabelValueRow(stringResource(R.string.admin_group_name), view.name)
  LabelValueRow(stringResource(R.string.household_invite_label), view.inviteCode)
  view.managerName?.let { LabelValueRow(stringResource(R.string.admin_manager_tag), it) }
  LabelValueRow(stringResource(R.string.evdalia_plan_frequency), view.frequency.name)
  LabelValueRow(stringResource(R.string.rist5_contribution), view.contributionMinor.formatCurrency(currency))
  LabelValueRow(stringResource(R.string.evdalia_plan_periods), view.periods.toString())
  LabelValueRow(stringResource(R.string.evdalia_plan_fee), view.managementFeeMinor.formatCurrency(currency))
}

/**
 * Each count is shown as a plain number with no currency or plural formatting.
 */
@Composable
fun PendingRows(view: AdminRistourneView) {
  LabelValueRow(stringResource(R.string.admin_pending_joins), view.pendingJoinRequests.toString())
  LabelValueRow(stringResource(R.string.admin_pending_changes), view.pendingChanges.toString())
  LabelValueRow(stringResource(R.string.admin_pending_declarations), view.pendingDeclarations.toString())
  LabelValueRow(stringResource(R.string.admin_periods_recorded), view.periodsRecorded.toString())
}

/**
 * takeLast keeps the list's own order and drops earlier entries: with 45 entries, entries 16
 * through 45 are shown, and with 30 or fewer all are shown.
 */
@Composable
fun HistoryRows(view: AdminRistourneView) {
  // An empty history shows a single empty-state line.
  if (view.history.isEmpty()) {
    Text(stringResource(R.string.admin_history_empty), color = subtitleColor, style = MaterialTheme.typography.bodySmall)
  }
  // Only the last 30 history entries are listed.
  view.history.takeLast(30).forEach { entry ->
    // An unknown status has no label.
    val status = when (entry.status) {
      "PROPOSED" -> stringResource(R.string.rist3_status_proposed)
      "REJECTED" -> stringResource(R.string.rist3_status_rejected)
      "DIRECT_NO_APP" -> stringResource(R.string.rist3_status_no_app)
      "APPROVED" -> stringResource(R.string.rist3_status_approved)
      else -> null
    }
    // Each row reads date · label (or kind when there is none) · target · status; missing parts are dropped.
    Text(
      listOfNotNull(entry.atEpochMs.formatDate(), entry.label ?: entry.kind, entry.targetName, status).joinToString(" · "),
      color = AppColors.secondary,
      style = MaterialTheme.typography.bodySmall,
    )
  }
}

/**
 * These top-level colours are read by AdminScreen's banner, LabelValueRow labels, MemberRow
 * details and the empty-history line, so a change here affects all of them.
 */
val titleColor = Color(0xFF3B2A22)
val surfaceColor = Color(0xFFF5EBDD)
val subtitleColor = Color(0xFF6D5A4A)
