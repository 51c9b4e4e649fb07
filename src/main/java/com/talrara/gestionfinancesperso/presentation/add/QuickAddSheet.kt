package com.talrara.gestionfinancesperso.presentation.add

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import java.io.File
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.EntryRecurrence
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel
import com.talrara.gestionfinancesperso.presentation.util.formatTxDate
import app.entry.DatePickerAction

/** Closes the sheet: the form is cleared for the next entry, then the host hides the sheet. */
internal fun dismissSheet(viewModel: QuickAddViewModel, onDismiss: () -> Unit) {
    viewModel.reset()
    onDismiss()
}

/**
 * The add or edit sheet: a free-text line read by the on-device model or the app's rules, then the
 * amount, kind, category (or a split over several), recurrence, envelope and currency.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuickAddSheet(viewModel: QuickAddViewModel, onDismiss: () -> Unit) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val dismiss = remember(viewModel, onDismiss) { DismissSheetAction(viewModel, onDismiss) }
    val currencyPickerOpen = remember { mutableStateOf(false) }
    val pendingCamUri = rememberSaveable { mutableStateOf<String?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) pendingCamUri.value?.let { viewModel.scanReceipt(Uri.parse(it)) }
    }
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(viewModel::scanReceipt) }
    ModalBottomSheet(onDismissRequest = dismiss) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                stringResource(if (state.isEditing) R.string.quick_add_edit_title else R.string.quick_add_title),
                style = MaterialTheme.typography.titleLarge,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    state.utterance, OnUtterance(viewModel), Modifier.weight(1f),
                    label = { Text(stringResource(R.string.quick_add_utterance)) },
                    enabled = !state.parsing,
                )
                TextButton(onClick = ParseUtterance(viewModel), enabled = state.utterance.isNotBlank() && !state.parsing) {
                    Text(stringResource(R.string.quick_add_parse))
                }
            }
            if (!state.isEditing) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    TextButton(onClick = { launchScan(context, camera, gallery, pendingCamUri, true) }, enabled = !state.parsing) {
                        Text(stringResource(R.string.quick_add_scan_camera))
                    }
                    TextButton(onClick = { launchScan(context, camera, gallery, pendingCamUri, false) }, enabled = !state.parsing) {
                        Text(stringResource(R.string.quick_add_scan_gallery))
                    }
                }
            }
            if (state.parseHint) Text(stringResource(R.string.quick_add_parse_hint), color = MaterialTheme.colorScheme.error)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf(CategoryKind.EXPENSE to R.string.journal_kind_out, CategoryKind.INCOME to R.string.journal_kind_in).forEach { (k, label) ->
                    FilterChip(state.kind == k, { OnKind(viewModel)(k) }, { Text(stringResource(label)) })
                }
            }
            // The entry's day (the system date picker), its ledger and, when there are several, its account.
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = { DatePickerAction(context, state.occurredAtEpochMs, OnDate(viewModel), 1).invoke() }) { Text(formatTxDate(state.occurredAtEpochMs)) }
                listOf(LedgerScope.HOUSEHOLD to R.string.journal_scope_household, LedgerScope.BUSINESS to R.string.journal_scope_business).forEach { (scope, label) ->
                    FilterChip(state.ledgerScope == scope, { OnScope(viewModel)(scope) }, { Text(stringResource(label)) })
                }
                if (state.accounts.size > 1) state.accounts.forEach { a ->
                    FilterChip(state.selectedAccountId == a.id, { OnAccount(viewModel)(a.id) }, { Text(a.name) })
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    state.amountText, OnAmount(viewModel), Modifier.weight(1f),
                    label = { Text(stringResource(R.string.charges_amount)) },
                    isError = state.amountError,
                    supportingText = if (state.amountError) ({ Text(stringResource(R.string.quick_add_amount_error)) }) else null,
                    singleLine = true,
                )
                TextButton(onClick = { currencyPickerOpen.value = true }) { Text(state.currency?.isoCode ?: "—") }
            }
            OutlinedTextField(state.note, OnNote(viewModel), Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.quick_add_note)) })
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.quick_add_split), Modifier.weight(1f))
                Switch(state.splitMode, OnSplitMode(viewModel))
            }
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                state.visibleCategories.forEach { c ->
                    val selected = if (state.splitMode) c.id in state.selectedCategoryIds else c.id == state.selectedCategoryId
                    FilterChip(selected, { OnCategory(viewModel)(c.id) }, { Text(context.categoryLabel(c)) })
                }
                FilterChip(state.otherCategoryMode, { OnOtherCategoryMode(viewModel)(!state.otherCategoryMode) }, { Text(stringResource(R.string.quick_add_other_category)) })
            }
            if (state.categoryError) Text(stringResource(R.string.quick_add_category_error), color = MaterialTheme.colorScheme.error)
            if (state.otherCategoryMode || state.offerCreateCategory) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        state.newCategoryName, OnNewCategoryName(viewModel), Modifier.weight(1f),
                        label = { Text(stringResource(R.string.quick_add_new_category)) }, singleLine = true,
                    )
                    TextButton(onClick = CreateCategoryFromNote(viewModel)) { Text(stringResource(R.string.cta_add)) }
                }
            }
            if (state.splitMode) {
                state.categories.filter { it.id in state.selectedCategoryIds }.forEach { c ->
                    OutlinedTextField(
                        state.splitAmounts[c.id].orEmpty(), { OnSplitAmount(viewModel)(c.id, it) }, Modifier.fillMaxWidth(),
                        label = { Text(context.categoryLabel(c)) }, singleLine = true,
                    )
                }
                TextButton(onClick = FillSplitRemainder(viewModel)) { Text(stringResource(R.string.quick_add_split_fill)) }
                if (state.splitError) Text(stringResource(R.string.quick_add_split_error), color = MaterialTheme.colorScheme.error)
            }
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                EntryRecurrence.entries.forEach { r ->
                    FilterChip(state.recurrence == r, { OnRecurrence(viewModel)(r) }, { Text(context.getString(recurrenceLabel(r))) })
                }
            }
            if (state.budgetLines.isNotEmpty()) {
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    state.budgetLines.forEach { line ->
                        FilterChip(state.selectedBudgetLineId == line.id, { OnBudgetLine(viewModel)(line.id) }, { Text(line.title) })
                    }
                }
            } else if (state.kind == CategoryKind.EXPENSE) {
                TextButton(onClick = EnsureBudgetEnvelopes(viewModel), enabled = !state.creatingEnvelopes) {
                    Text(stringResource(R.string.quick_add_create_envelopes))
                }
            }
            if (state.budgetLineError) Text(stringResource(R.string.quick_add_budget_line_error), color = MaterialTheme.colorScheme.error)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (state.isEditing) {
                    OutlinedButton(onClick = { viewModel.delete(onDismiss) }, enabled = !state.saving) { Text(stringResource(R.string.common_delete)) }
                }
                Button(onClick = { viewModel.save(onDismiss) }, Modifier.weight(1f), enabled = !state.saving) { Text(stringResource(R.string.common_save)) }
            }
        }
    }
    if (currencyPickerOpen.value) {
        AlertDialog(
            onDismissRequest = { currencyPickerOpen.value = false },
            confirmButton = {},
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    state.currencies.forEach { c ->
                        TextButton(onClick = CurrencyPickAction(viewModel, c, currencyPickerOpen), Modifier.fillMaxWidth()) { CurrencyLabel(c)(this) }
                    }
                }
            },
        )
    }
    val warning = when {
        state.budgetWarning -> R.string.quick_add_budget_warning to { viewModel.dismissBudgetWarningAndSave(onDismiss) }
        state.capacityWarning -> R.string.quick_add_capacity_warning to { viewModel.dismissCapacityAndSave(onDismiss) }
        state.duplicateDayWarning -> R.string.quick_add_duplicate_warning to { viewModel.dismissDuplicateAndSave(onDismiss) }
        else -> null
    }
    warning?.let { (text, saveAnyway) ->
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { TextButton(onClick = saveAnyway) { Text(stringResource(R.string.quick_add_save_anyway)) } },
            dismissButton = { TextButton(onClick = dismiss) { Text(stringResource(R.string.common_cancel)) } },
            text = { Column { Text(stringResource(text)); state.capacityTips.forEach { Text("• $it") } } },
        )
    }
}

/**
 * A receipt for a new entry: true takes a photo into the scans cache directory (its Uri is saved
 * before launch so the result can find it), false picks one from the gallery.
 */
private fun launchScan(
    context: Context,
    camera: ActivityResultLauncher<Uri>,
    gallery: ActivityResultLauncher<String>,
    pendingCamUri: MutableState<String?>,
    takePhoto: Boolean,
) {
    if (takePhoto) {
        val dir = File(context.cacheDir, "scans").apply { mkdirs() }
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(dir, "entry_${System.currentTimeMillis()}.jpg"))
        pendingCamUri.value = uri.toString()
        camera.launch(uri)
    } else {
        gallery.launch("image/*")
    }
}

private fun recurrenceLabel(r: EntryRecurrence): Int = when (r) {
    EntryRecurrence.NONE -> R.string.quick_add_once
    EntryRecurrence.DAILY -> R.string.commitment_freq_DAILY
    EntryRecurrence.WEEKLY -> R.string.commitment_freq_WEEKLY
    EntryRecurrence.MONTHLY -> R.string.commitment_freq_MONTHLY
}
