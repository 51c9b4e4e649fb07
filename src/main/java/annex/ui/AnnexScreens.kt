/*
 * Drives the annex import flow in Compose. ImportScreen collects the view model's state and starts
 * a scan when a uri is given. Its body then switches on the phase between a spinner, an error
 * panel, a success panel and the review report. The report shows headline figures, the issues not
 * in state.ignored, rows grouped by turn, and an import button held back while errors remain.
 * Tapping a row stores it in ImportScreen's editingRow, which opens RowEditDialog; saving passes
 * the edited copy to viewModel.updateRow and clears editingRow. Issue buttons reach the view model
 * through IssueUpdater(vm, issue, 0) for fixing and IssueUpdater(vm, issue, 1) for ignoring.
 */
package annex.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.Accent
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.AccentSoft as AccentTint
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.Ink
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import app.finance.AnnexIssue
import app.finance.AnnexRow
import com.talrara.gestionfinancesperso.domain.model.Currency
import app.finance.IssueKind
import app.finance.IssueSeverity
import com.talrara.gestionfinancesperso.presentation.evdalia.currencyOf
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.surfaceAlt as BadgeBackground
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.Ink as BadgeText
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.Border as Hairline
import com.talrara.gestionfinancesperso.presentation.theme.AppColors.Muted as MutedText

/**
 * annexColorSoft fills the screen, cards and row panels and also colours the text on filled
 * buttons, so changing it affects both backgrounds and button labels.
 */
val annexColorSoft = Color(0xFFFFFCF7)
val annexColorError = Color(0xFFA12B22)
val annexColorErrorSoft = Color(0xFFF8E4E1)
val annexColorWarning = Color(0xFF7A3E06)
val annexColorOk = Color(0xFF1F5F23)
val annexColorOkSoft = Color(0xFFE7F1E7)

/**
 * Full-screen dialog that loads the annex of [groupId] from [uri] and shows its review,
 * with a row editor on top of it.
 */
@Composable
fun ImportScreen(
    groupId: String,
    uri: Uri?,
    onFallback: () -> Unit,
    onClose: () -> Unit,
    viewModel: ImportViewModel = hiltViewModel(),
) {
    // Every change to stateFlow recomposes the whole dialog, including the open row editor below.
    val state by viewModel.stateFlow.collectAsState()
    // Keyed on groupId and uri, so the scan restarts whenever either changes; a null uri never
    // starts a scan and leaves the screen on whatever phase the state already holds.
    LaunchedEffect(groupId, uri) { if (uri != null) scanAnnex(viewModel, groupId, uri) }
    // The row being edited, or null when no editor is open; it is kept in this composable, not in
    // the view model.
    var editingRow by remember { mutableStateOf<AnnexRow?>(null) }

    // usePlatformDefaultWidth = false lets the dialog take the full screen width instead of the
    // platform's narrow dialog width.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            Modifier.fillMaxSize().background(annexColorSoft).verticalScroll(rememberScrollState()).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Renders nothing unless both counts are known.
            QuotaNotice(state.remaining, state.limit)

            // READING and IMPORTING share one spinner, so the user cannot tell a scan from an
            // import in progress.
            when (state.phase) {
                AnnexPhase.READING, AnnexPhase.IMPORTING ->
                    CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).padding(top = 24.dp))
                AnnexPhase.DONE -> DoneContent(state.imported, onClose)
                AnnexPhase.ERROR -> ErrorContent(state.error, onFallback, onClose)
                // "XAF" is the currency code used when the state has no group yet, so amounts
                // still format before the group loads.
                AnnexPhase.REVIEW -> ReportContent(
                    state,
                    currencyOf(state.group?.currencyCode ?: "XAF"),
                    viewModel,
                ) { editingRow = it }
            }
        }
    }

    // The editor is drawn outside the full-screen Dialog, so it stacks on top of the report rather
    // than inside its scrolling column.
    editingRow?.let { row ->
        val currency = currencyOf(state.group?.currencyCode ?: "XAF")
        // Cancelling only clears editingRow; saving first hands the copy to updateRow and then
        // closes, so the report reflects the edit once the view model publishes new state.
        RowEditDialog(
            row,
            currency,
            onDismiss = { editingRow = null },
            onSave = { updated ->
                viewModel.updateRow(updated)
                editingRow = null
            },
        )
    }
}

@Composable
fun QuotaNotice(used: Int?, limit: Int?) {
    // Both values must be present; if either is null the badge is skipped entirely.
    if (used == null || limit == null) return
    Text(
        stringResource(R.string.annex_quota, used, limit),
        color = BadgeText,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .padding(end = 8.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(BadgeBackground)
            .padding(horizontal = 10.dp, vertical = 4.dp),
    )
}

@Composable
fun ErrorContent(reason: String?, onFallback: () -> Unit, onClose: () -> Unit) {
    // Server or scan reason codes map to a handful of messages; several codes share one message
    // and any unknown or null reason falls back to the generic text.
    val msg = when (reason) {
        "auth_required" -> R.string.annex_err_account
        "linked_account_required" -> R.string.annex_err_account
        "ai_error" -> R.string.annex_err_ai
        "scan_empty" -> R.string.annex_err_empty
        "ai_unreadable" -> R.string.annex_err_empty
        "ai_unavailable" -> R.string.annex_err_ai
        "network_unreachable" -> R.string.annex_err_network
        "quota_exhausted" -> R.string.annex_err_quota
        else -> R.string.annex_err_generic
    }
    Column(Modifier.fillMaxWidth().padding(top = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(msg), color = annexColorError, fontSize = 15.sp, lineHeight = 21.sp)
        // The fallback action uses the full-width primary button and calls onFallback, while the
        // plain text button below only closes.
        CloseButton(stringResource(R.string.annex_fallback), onClose = onFallback)
        TextButton(onClick = onClose, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text(stringResource(R.string.entry_close))
        }
    }
}

@Composable
fun DoneContent(turns: Int, onDone: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(top = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            stringResource(R.string.annex_done, turns),
            color = annexColorOk, fontSize = 18.sp, fontWeight = FontWeight.Bold,
        )
        Text(stringResource(R.string.annex_done_sub), color = MutedText, fontSize = 14.sp)
        CloseButton(stringResource(R.string.entry_close), onClose = onDone)
    }
}

@Composable
fun ReportContent(
    state: AnnexUiState,
    currency: Currency,
    vm: ImportViewModel,
    onEdit: (AnnexRow) -> Unit,
) {
    // With no report the review shows nothing at all, not even the import button.
    val report = state.report ?: return

    // Hero stats.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The first tile counts state.importedRows, not state.rows, so excluded rows may make it
        // smaller than the list below.
        LabeledValue(state.importedRows.size.toString(), stringResource(R.string.annex_members), Modifier.weight(1f))
        LabeledValue(report.turns.toString(), stringResource(R.string.annex_turns), Modifier.weight(1f))
        // A unit of zero or less is shown as a dash instead of a formatted amount.
        LabeledValue(
            if (report.unitMinor > 0L) formatMoney(report.unitMinor, currency) else "—",
            stringResource(R.string.annex_unit),
            Modifier.weight(1f),
        )
    }

    // Ignored issues are dropped by key; when all are ignored, the success banner shows even if
    // errors were ignored.
    val visibleIssues = report.issues.filter { it.key !in state.ignored }
    if (visibleIssues.isEmpty()) {
        Text(
            stringResource(R.string.annex_all_good),
            Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(annexColorOkSoft).padding(12.dp),
            color = annexColorOk, fontSize = 14.sp,
        )
    } else {
        Text(stringResource(R.string.annex_issues_title, visibleIssues.size),
            color = Ink, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        visibleIssues.forEach { issue ->
            IssueCard(issue, state.rows, currency,
                onFix = IssueUpdater(vm, issue, 0),
                onIgnore = IssueUpdater(vm, issue, 1))
        }
    }

    state.error?.let { error ->
        Text(
            stringResource(
                if (error == "needs_multi") R.string.annex_err_needs_multi else R.string.annex_err_import,
                error,
            ),
            color = annexColorError, fontSize = 14.sp,
        )
    }

    // Detail per turn; rows without a turn come last.
    val byTurn = state.rows.groupBy { it.turn }
    // A null turn is compared as Int.MAX_VALUE, so it sorts after every real turn; for example
    // turns 2, null, 1 render in the order 1, 2, null.
    byTurn.toSortedMap(Comparator<Int?> { x, y -> compareValues(x ?: Int.MAX_VALUE, y ?: Int.MAX_VALUE) })
        .forEach { (turn, rows) ->
            TurnGroup(turn, rows, currency, onEdit)
        }

    Text(stringResource(R.string.annex_payout_note),
        color = MutedText, fontSize = 12.sp, lineHeight = 17.sp)

    // Import button, disabled while blocking issues remain.
    val unresolved = state.unignoredErrors()
    // Enabled, the label shows how many imported rows will go in; disabled, it asks to fix the
    // given number of errors first and clicks are ignored.
    CloseButton(
        text = if (unresolved.isNotEmpty()) stringResource(R.string.annex_fix_first, unresolved.size)
            else stringResource(R.string.annex_import, state.importedRows.size),
        enabled = unresolved.isEmpty(),
        onClose = { vm.importAll() },
    )
}

@Composable
fun TurnGroup(
    turn: Int?, rows: List<AnnexRow>, currency: Currency, onFix: (AnnexRow) -> Unit,
) {
    val shape = RoundedCornerShape(18.dp)
    Column(Modifier.fillMaxWidth().clip(shape).background(annexColorSoft).border(1.dp, Hairline, shape)) {
        // Only included rows count, and a missing contribution adds zero; rows of 5000, missing
        // and excluded 5000 give a total of 5000.
        val total = rows.filter { it.include }.sumOf { it.contributionMinor ?: 0L }
        Row(Modifier.fillMaxWidth().background(AccentTint).padding(horizontal = 14.dp, vertical = 10.dp)) {
            // The month comes from the first row in the turn that has one; with none, an empty
            // string fills the label.
            val header = if (turn != null)
                stringResource(R.string.annex_turn_label, turn, rows.firstOrNull { it.month != null }?.month ?: "")
            else stringResource(R.string.annex_turn_unknown)
            Text(header, Modifier.weight(1f), color = Ink, fontWeight = FontWeight.Bold)
            Text(formatMoney(total, currency), color = Ink, fontWeight = FontWeight.Bold)
        }
        // Every row is clickable and passes itself to onFix, which ImportScreen uses to open the
        // editor.
        rows.forEach { row ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable(role = Role.Button) { onFix(row) }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(row.grade ?: "", Modifier.width(40.dp), color = MutedText, fontSize = 11.sp,
                    fontWeight = FontWeight.Bold)
                Column(Modifier.weight(1f)) {
                    // Excluded rows keep their place but their name is muted.
                    Text(row.name, color = if (row.include) Ink else MutedText, fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold)
                    Text(row.phone ?: stringResource(R.string.annex_no_phone), color = MutedText, fontSize = 12.sp)
                }
                Column(horizontalAlignment = Alignment.End) {
                    val contribution = row.contributionMinor
                    // A missing contribution shows "?" in the error colour, marking it for
                    // editing.
                    Text(
                        if (contribution != null) formatMoney(contribution, currency) else "?",
                        color = if (contribution == null) annexColorError else Ink,
                        fontSize = 13.sp, fontWeight = FontWeight.Bold,
                    )
                    // The payout line appears only when the row carries a payout amount.
                    row.payoutMinor?.let {
                        Text("→ " + formatMoney(it, currency), color = MutedText, fontSize = 11.sp)
                    }
                }
            }
        }
    }
}

@Composable
fun IssueCard(issue: AnnexIssue, rows: List<AnnexRow>, currency: Currency, onFix: () -> Unit, onIgnore: () -> Unit) {
    // Despite its name, this colour tints the title text; the card border always uses Hairline.
    val border = if (issue.severity == IssueSeverity.ERROR) annexColorError else annexColorWarning
    // Takes the first row whose index appears in rowIndexes; with no match, the name is empty and
    // amounts from the row format as zero.
    val row = rows.firstOrNull { issue.rowIndexes.contains(it.index) }
    val name = row?.name ?: ""

    // Texts are chosen by the kind's ordinal, so reordering IssueKind's constants changes which
    // message each kind gets; an ordinal above 8 throws.
    val (txt, detail) = when (issue.kind.ordinal) {
        0 -> stringResource(R.string.annex_i_payout, issue.turn ?: 0, name) to
            stringResource(R.string.annex_i_payout_sub,
                formatMoney(row?.contributionMinor ?: 0L, currency),
                formatMoney(issue.expectedMinor ?: 0L, currency),
                formatMoney(issue.foundMinor ?: 0L, currency))
        1 -> stringResource(R.string.annex_i_group, issue.turn ?: 0) to
            stringResource(R.string.annex_i_group_sub,
                formatMoney(issue.foundMinor ?: 0L, currency),
                formatMoney(issue.expectedMinor ?: 0L, currency))
        2 -> stringResource(R.string.annex_i_missing, name) to
            stringResource(R.string.annex_i_missing_sub)
        3 -> stringResource(R.string.annex_i_multiple, name) to
            stringResource(R.string.annex_i_multiple_sub,
                formatMoney(issue.foundMinor ?: 0L, currency),
                formatMoney(issue.expectedMinor ?: 0L, currency))
        4 -> stringResource(R.string.annex_i_phone, name) to
            stringResource(R.string.annex_i_phone_sub, issue.detail ?: "")
        5 -> stringResource(R.string.annex_i_phone_short, name) to
            stringResource(R.string.annex_i_phone_short_sub, issue.detail ?: "")
        6 -> stringResource(R.string.annex_i_dup, issue.detail ?: "") to
            stringResource(R.string.annex_i_dup_sub,
                rows.filter { issue.rowIndexes.contains(it.index) }.mapNotNull { it.turn }.joinToString(", "))
        7 -> stringResource(R.string.annex_i_turn, name) to
            stringResource(R.string.annex_i_turn_sub)
        8 -> stringResource(R.string.annex_i_gap) to
            stringResource(R.string.annex_i_gap_sub, issue.detail ?: "")
        else -> throw NoWhenBranchMatchedException()
    }
    val shape = RoundedCornerShape(16.dp)
    Column(
        Modifier.fillMaxWidth().clip(shape).background(annexColorSoft).border(1.dp, Hairline, shape).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(txt, color = border, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text(detail, color = Ink, fontSize = 13.sp, lineHeight = 18.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only ordinals 0 and 4 get a fix button; every other kind offers no automatic fix.
            val fixLabel = when (issue.kind.ordinal) {
                0 -> stringResource(R.string.annex_fix_payout, formatMoney(issue.expectedMinor ?: 0L, currency))
                4 -> stringResource(R.string.annex_fix_phone)
                else -> null
            }
            if (fixLabel != null) ActionButton(fixLabel, enabled = true, onClick = onFix)
            // AMOUNT_MISSING, NOT_MULTIPLE and TURN_MISSING get no ignore button, so they can only
            // be cleared by editing rows; PAYOUT_MISMATCH gets a keep-printed label instead of
            // ignore.
            if (issue.kind !in listOf(IssueKind.AMOUNT_MISSING, IssueKind.NOT_MULTIPLE, IssueKind.TURN_MISSING)) {
                ActionButton(
                    stringResource(
                        if (issue.kind == IssueKind.PAYOUT_MISMATCH) R.string.annex_keep_printed
                        else R.string.annex_ignore
                    ),
                    enabled = false,
                    onClick = onIgnore,
                )
            }
        }
    }
}

@Composable
fun ActionButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // enabled only switches between filled and outlined colours; the click handler stays active
    // either way.
    Text(
        text,
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(if (enabled) Accent else Color.Transparent)
            .border(1.dp, if (enabled) Accent else Hairline, RoundedCornerShape(999.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        color = if (enabled) annexColorSoft else Ink,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
fun CloseButton(text: String, enabled: Boolean = true, onClose: () -> Unit) {
    // Here enabled drives both the colour and the clickable, so a disabled button ignores taps.
    Box(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(if (enabled) Accent else Color(0xFFD8CBB0))
            .clickable(enabled = enabled, role = Role.Button, onClick = onClose)
            .padding(14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = annexColorSoft,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/** Dialog editing one row; the amount is shown in major units of [currency]. */
@Composable
fun RowEditDialog(row: AnnexRow, currency: Currency, onDismiss: () -> Unit, onSave: (AnnexRow) -> Unit) {
    // Each field is seeded from row once, when the dialog enters composition; later changes to row
    // do not reset these fields.
    val name = remember { mutableStateOf(row.name) }
    val amount = remember {
        // Minor units become a plain decimal string; 150000 with two minor units gives 1500.00,
        // stripped to "1500". A missing contribution yields an empty field.
        val amountText = row.contributionMinor?.let { minor ->
            val decimal = BigDecimal.valueOf(minor, currency.minorUnits)
            (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
                .toPlainString()
        }
        mutableStateOf(amountText ?: "")
    }
    val phone = remember { mutableStateOf(row.phone ?: "") }
    val turn = remember { mutableStateOf(row.turn?.toString() ?: "") }
    val include = remember { mutableStateOf(row.include) }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val minor = amount.value.replace(',', '.').toBigDecimalOrNull()
                    ?.movePointRight(currency.minorUnits)?.setScale(0, RoundingMode.HALF_UP)?.toLong()
                onSave(
                    row.copy(
                        name = name.value.trim(),
                        contributionMinor = minor,
                        phone = phone.value.trim().ifEmpty { null },
                        turn = turn.value.toIntOrNull(),
                        include = include.value,
                    )
                )
            }) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.annex_edit_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(name.value, { name.value = it }, singleLine = true)
                OutlinedTextField(
                    amount.value, { amount.value = it }, singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = if (currency.minorUnits > 0) KeyboardType.Decimal else KeyboardType.Number
                    ),
                )
                OutlinedTextField(
                    turn.value, { turn.value = it }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                OutlinedTextField(
                    phone.value, { phone.value = it }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                )
                // Unchecking marks the row excluded, which removes it from turn totals in
                // TurnGroup.
                Checkbox(checked = include.value, onCheckedChange = { include.value = it })
            }
        },
    )
}

@Composable
fun LabeledValue(value: String, label: String, modifier: Modifier) {
    Column(
        modifier
            .clip(RoundedCornerShape(14.dp))
            .background(annexColorSoft)
            .border(1.dp, Hairline, RoundedCornerShape(14.dp))
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // maxLines = 1 keeps the three header tiles the same height when a formatted amount is
        // long.
        Text(value, color = Ink, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Text(label, color = MutedText, fontSize = 12.sp)
    }
}
