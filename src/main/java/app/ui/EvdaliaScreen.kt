/*
 * Renders the evdalia route from the view model's uiState. It shows the group chips and the open
 * and join forms, and then, only while a group is selected, that group's members, paid marks,
 * contribution, roster import, sharing, reminders and receipt. Typed text stays in local state and
 * reaches the view model only when a button is tapped; everything else is drawn back from uiState.
 * A pending invite code fills the join field only while it is blank. A picked roster image is held
 * in saveable state as a string, so ImportScreen stays on screen until one of its callbacks clears
 * it.
 */
package app.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import annex.ui.ImportScreen
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.EvdaliaDefaults
import com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaDashboardCard
import com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaReceiptSheet
import com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaViewModel
import com.talrara.gestionfinancesperso.presentation.evdalia.currencyOf
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor

/**
 * The evdalia route: the groups, opening or joining one (the join field starts from the invite code
 * that an invite link left), then the open group's members in payout order, their paid marks for
 * this period, my contribution and its receipt, and a roster photo read as an annex (ImportScreen).
 * goPlantillasPagoFijo opens the profile, where the account is made.
 */
@Composable
fun showEvdaliaScreen(goPlantillasPagoFijo: () -> Unit, viewModel: EvdaliaViewModel = hiltViewModel()) {
    // Collected with lifecycle awareness, so emissions are not drawn while the screen is stopped.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Starts as null until the invite flow emits, so the join field is left alone until then.
    val pendingInvite by viewModel.pendingInvite.collectAsStateWithLifecycle(null)
    // These form fields use remember rather than rememberSaveable, so their text does not survive
    // recreation, unlike pendingRosterUri.
    var groupName by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    var joinCode by remember { mutableStateOf("") }
    var displayName by remember { mutableStateOf("") }
    var memberName by remember { mutableStateOf("") }
    var sharing by remember { mutableStateOf(false) }
    // A roster photo picked while a group is open is kept as a URI string and read as an annex.
    var pendingRosterUri by rememberSaveable { mutableStateOf<String?>(null) }
    // GetContent hands back null when the user backs out. The URI is kept only if a group is still
    // selected when the result arrives, because ImportScreen needs that group's id.
    val rosterPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null && state.selected != null) pendingRosterUri = uri.toString()
    }
    // Reruns each time pendingInvite changes, but only fills a blank field. If the user has typed
    // "ABC" and invite "XYZ" arrives, the field keeps "ABC".
    LaunchedEffect(pendingInvite) { pendingInvite?.let { if (joinCode.isBlank()) joinCode = it } }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.evdalia_title))
        state.error?.let {
            // An unknown invite code reads as the admin lookup says it; other errors keep their text.
            Text(if (it == "invite_not_found") stringResource(R.string.admin_err_not_found) else stringResource(R.string.evdalia_error, it))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip is selected when its id equals selectedId; tapping one only forwards the id,
            // and the highlight follows once uiState changes.
            state.groups.forEach { g ->
                FilterChip(selected = g.id == state.selectedId, onClick = { viewModel.selectGroup(g.id) }, label = { Text(g.name) })
            }
        }

        OutlinedTextField(value = groupName, onValueChange = { groupName = it }, label = { Text(stringResource(R.string.evdalia_group_name)) })
        OutlinedTextField(value = amount, onValueChange = { amount = it }, label = { Text(stringResource(R.string.evdalia_contrib_amount)) })
        OutlinedTextField(value = displayName, onValueChange = { displayName = it }, label = { Text(stringResource(R.string.evdalia_display_name)) })
        // Enabled only while not busy, with a non-blank name and an amount that parses at the
        // currency's minor units. Only the name, amount and display name come from the form: the
        // draft always starts now, is monthly over 12 periods, uses the default fee for those
        // minor units and has no goal.
        Button(
            enabled = !state.busy && groupName.isNotBlank() && parseAmountToMinor(amount, currencyOf(state.currencyCode).minorUnits) != null,
            onClick = {
                val minor = parseAmountToMinor(amount, currencyOf(state.currencyCode).minorUnits) ?: 0L
                val draft = EvdaliaDraft(
                    name = groupName.trim(),
                    contributionMinor = minor,
                    startEpochMs = System.currentTimeMillis(),
                    frequency = CommitmentFrequency.MONTHLY,
                    periods = 12,
                    feeMinor = EvdaliaDefaults.feeMinor(currencyOf(state.currencyCode).minorUnits),
                    goal = null,
                )
                viewModel.openGroup(draft, displayName)
            },
        ) { Text(stringResource(R.string.onboarding_evdalia_open)) }
        OutlinedTextField(value = joinCode, onValueChange = { joinCode = it }, label = { Text(stringResource(R.string.evdalia_invite_code)) })
        // The code is passed as typed, without the trim that the group name gets.
        Button(enabled = !state.busy && joinCode.isNotBlank(), onClick = { viewModel.joinGroup(joinCode, displayName) }) {
            Text(stringResource(R.string.onboarding_evdalia_join))
        }
        // Shown whether or not a group is open, so the way to the profile stays reachable.
        TextButton(onClick = goPlantillasPagoFijo) { Text(stringResource(R.string.evdalia_account_required_cta)) }

        // return@Column ends the column's content here when no group is selected, so none of the
        // group-specific rows below are composed.
        val group = state.selected ?: return@Column
        Text("${group.name} · ${group.inviteCode}")
        Text(stringResource(R.string.evdalia_members_count, state.members.size))
        state.dashboard?.let { EvdaliaDashboardCard(it, group.currencyCode) }
        // Members are listed in state order and numbered from 1, so moving one up or down changes
        // the payout position that is shown.
        state.members.forEachIndexed { index, member ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${index + 1}. ${member.displayName}", Modifier.weight(1f))
                TextButton(onClick = { viewModel.moveMember(member.id, up = true) }) { Text(stringResource(R.string.evdalia_move_up)) }
                TextButton(onClick = { viewModel.moveMember(member.id, up = false) }) { Text(stringResource(R.string.evdalia_move_down)) }
                Text(stringResource(R.string.evdalia_period_paid))
                // The box holds no state of its own: it is checked only while the member's id is
                // in paidMemberIds, so a tap shows once setPaid changes uiState.
                Checkbox(
                    checked = member.id in state.paidMemberIds,
                    onCheckedChange = { paid -> viewModel.setPaid(member.id, paid) },
                )
            }
        }
        OutlinedTextField(value = memberName, onValueChange = { memberName = it }, label = { Text(stringResource(R.string.evdalia_add_title)) })
        // Hands over the trimmed name and clears the field in the same tap, so the next member can
        // be typed straight away.
        OutlinedButton(enabled = memberName.isNotBlank(), onClick = { viewModel.addManualMember(memberName.trim()); memberName = "" }) {
            Text(stringResource(R.string.evdalia_add_manual_cta))
        }
        OutlinedButton(onClick = { rosterPicker.launch("image/*") }) { Text(stringResource(R.string.annex_title)) }
        // Typing the members in (the fallback) is the add field above, so both ways close the import.
        pendingRosterUri?.let { uri ->
            ImportScreen(group.id, uri.toUri(), onFallback = { pendingRosterUri = null }, onClose = { pendingRosterUri = null })
        }
        // Unlike open and join, this button is not gated on busy.
        Button(modifier = Modifier.fillMaxWidth(), onClick = { viewModel.recordMyContribution() }) {
            Text(stringResource(R.string.evdalia_record_contribution))
        }
        OutlinedButton(onClick = { sharing = true }) { Text(stringResource(R.string.evdalia_share_code)) }
        if (sharing) {
            // Shown while sharing is true and closed through onDismiss. Picking a member does
            // nothing here; a name returned through content is added as a manual member.
            ShowMemberPicker(
                group = group,
                members = state.members,
                onDismiss = { sharing = false },
                onSelect = { _, _ -> },
                content = { name, _, _ -> viewModel.addManualMember(name) },
            )
        }
        // Gets the selected group, so its reminders always belong to the group shown above.
        ReminderForm(group, state, viewModel)
        // The receipt sheet stays while pendingReceipt is set; dismissing it asks the view model
        // to clear it.
        state.pendingReceipt?.let { EvdaliaReceiptSheet(it, onDismiss = viewModel::clearReceipt) }
    }
}
