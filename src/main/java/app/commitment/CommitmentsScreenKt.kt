/*
 * Renders the commitments and credits screen. CommitmentsScreen collects the view model's UI state
 * and passes it, with view model method references, into a scaffold. It then composes a credit
 * edit dialog, a commitment edit dialog or a delete confirmation whenever creditDraft, draft or
 * pendingDelete is non-null. State flows one way: the view model owns it, and the composables only
 * report edits back through callbacks. The only state held locally is the frequency menu flag and
 * the lender picker flag, both kept with remember.
 */
package app.commitment

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import calc.countPastInstallments
import dialogs.LenderPresetDialog
import model.CommitmentFrequency
import app.finance.Credit
import model.Currency
import model.InterestBasis
import model.LenderType
import model.RecurringCommitment
import theme.SectionTitleColor
import usecase.DetectDuplicateCommitmentsUseCase
import util.stringByName

/**
 * Wraps a commitment's card content in a full-width card, forwarding both callbacks and the
 * current Android context read from the composition.
 */
@Composable
fun MainContent(
    commitment: RecurringCommitment,
    currency: Currency,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit
) {
    val context = LocalContext.current
    Card(modifier = Modifier.fillMaxWidth()) {
        CommitmentCardContent(onPrimary, onSecondary, context, commitment, currency)
    }
}

@Composable
fun CommitmentsScreen(
    onBack: () -> Unit,
    onAdd: (() -> Unit)?,
    viewModel: CreditsViewModel = hiltViewModel()
) {
    // Collection follows the lifecycle, so the UI state is only gathered while the screen is at
    // least started, and each new state recomposes the screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The scaffold is always composed first, so any dialog composed below it appears on top of the
    // list.
    CommitmentEditScaffold(
        state,
        onBack,
        viewModel::startEdit,
        viewModel::askDelete,
        viewModel::keepOne,
        viewModel::keepOneCredit,
        viewModel::startEditCredit,
        onAdd
    )
    // The draft is copied into a local so that the null check carries into the call. Because each
    // dialog is checked on its own, a credit draft and a commitment draft would both open if both
    // were set.
    val creditDraft = state.creditDraft
    if (creditDraft != null) {
        CreditEditForm(
            creditDraft,
            viewModel::onCreditDraftBank,
            viewModel::onCreditDraftLender,
            viewModel::onCreditDraftBasis,
            viewModel::onCreditDraftPrincipal,
            viewModel::onCreditDraftRate,
            viewModel::onCreditDraftTerm,
            viewModel::onCreditDraftFirstDue,
            viewModel::onCreditDraftMarkPast,
            viewModel::saveCreditEdit,
            viewModel::cancelCreditEdit
        )
    }
    val draft = state.draft
    if (draft != null) {
        DraftEditForm(
            draft,
            viewModel::onDraftTitle,
            viewModel::onDraftAmount,
            viewModel::onDraftFrequency,
            viewModel::onDraftDay,
            viewModel::onDraftOptional,
            viewModel::saveEdit,
            viewModel::cancelEdit
        )
    }
    val pendingDelete = state.pendingDelete
    if (pendingDelete != null) {
        val context = LocalContext.current
        // A commitment's title is stored as a resource name and resolved through stringByName,
        // while a credit's title is shown as it is.
        val message = when (pendingDelete) {
            is PendingCommitmentDelete -> stringByName(context, pendingDelete.commitment.titleRes)
            is PendingCreditDelete -> pendingDelete.credit.title
        }
        // Dismissing by tapping outside calls cancelDelete, and pendingDelete is passed to the
        // body so it can describe the item.
        AlertDialog(
            onDismissRequest = viewModel::cancelDelete,
            confirmButton = { DeleteConfirmButton(viewModel) },
            dismissButton = { DeleteDismissButton(viewModel) },
            title = { Text(message) },
            text = { DeleteDialogText(pendingDelete) }
        )
    }
}

@Composable
fun CommitmentEditScaffold(
    state: CommitmentsUiState,
    onBack: () -> Unit,
    onEdit: (RecurringCommitment) -> Unit,
    onDelete: (PendingDelete) -> Unit,
    onKeepOne: (DetectDuplicateCommitmentsUseCase.CommitmentGroup) -> Unit,
    onKeepOneCredit: (DetectDuplicateCommitmentsUseCase.CreditGroup) -> Unit,
    onEditCredit: ((Credit) -> Unit)?,
    onAddCommitment: (() -> Unit)?
) {
    // The scaffold's inner padding is handed to the content so the list is not drawn under the top
    // bar.
    Scaffold(
        topBar = { CommitmentsTopBar(onBack) }
    ) { padding ->
        CommitmentsContent(
            padding,
            state,
            onAddCommitment,
            onKeepOne,
            onKeepOneCredit,
            onEdit,
            onDelete,
            onEditCredit
        )
    }
}

@Composable
fun ChipRow(
    credit: Credit,
    currency: Currency,
    enabled: Boolean,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit
) {
    // The enabled flag is passed only to the credit card content, and the card itself is not
    // disabled.
    Card(modifier = Modifier.fillMaxWidth()) {
        CreditCardContent(onPrimary, onSecondary, credit, currency, enabled)
    }
}

@Composable
fun LabeledField(label: String, enabled: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the label all the remaining width, which pushes the button to the end of
        // the row.
        Text(label, modifier = Modifier.weight(1f), fontWeight = FontWeight.Medium)
        TextButton(onClick = onClick, enabled = enabled) {
            LabeledFieldButtonContent()
        }
    }
}

@Composable
fun DuplicateGroupCard(
    group: DetectDuplicateCommitmentsUseCase.CommitmentGroup,
    currency: Currency,
    enabled: Boolean,
    onKeepOne: (DetectDuplicateCommitmentsUseCase.CommitmentGroup) -> Unit,
    onEdit: (RecurringCommitment) -> Unit
) {
    val context = LocalContext.current
    // The error container colour sets groups of possible duplicates apart from ordinary cards.
    Card(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
    ) {
        DuplicateGroupContent(group, currency, enabled, onEdit, context, onKeepOne)
    }
}

@Composable
fun DraftEditForm(
    draft: CommitmentDraft,
    onTitle: (String) -> Unit,
    onAmount: (String) -> Unit,
    onFrequency: (CommitmentFrequency) -> Unit,
    onDay: (String) -> Unit,
    onOptional: (Boolean) -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit
) {
    // Remembered so the menu stays open across recompositions. The flag is lost when the dialog
    // leaves composition, so reopening it starts with the menu closed.
    val frequencyMenuExpanded = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = { DraftSaveButton(onSave) },
        dismissButton = { DraftCancelButton(onCancel) },
        title = { DraftDialogTitle() },
        text = {
            DraftEditFields(draft, onTitle, onAmount, onDay, frequencyMenuExpanded, onFrequency, onOptional)
        }
    )
}

@Composable
fun CreditEditForm(
    draft: StepFieldKey,
    onBank: (String) -> Unit,
    onLender: (LenderType) -> Unit,
    onBasis: (InterestBasis) -> Unit,
    onPrincipal: (String) -> Unit,
    onRate: (String) -> Unit,
    onTerm: (String) -> Unit,
    onFirstDue: (Long) -> Unit,
    onMarkPast: (Boolean) -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit
) {
    // This is recomputed on each recomposition from the draft, so it follows edits to the term and
    // the first due date. For example, a term of "12" counts against twelve installments.
    val firstDue = draft.firstDue
    // A term that is not a valid number counts as zero installments.
    val pastInstallments = countPastInstallments(draft.term.toIntOrNull() ?: 0, firstDue)
    // The same state object is passed to CreditEditFields, which lets the fields open the picker
    // while this function closes it.
    val showLenderPicker = remember { mutableStateOf(false) }
    if (showLenderPicker.value) {
        // Choosing a preset sets the lender and then the basis before closing the picker.
        // Dismissing closes it and leaves both values unchanged.
        LenderPresetDialog(
            onSelect = { preset ->
                onLender(preset.lender)
                onBasis(preset.basis)
                showLenderPicker.value = false
            },
            modifier = null,
            onDismiss = { showLenderPicker.value = false }
        )
    }
    // The save button receives the draft as well as onSave, whereas cancelling, whether by button
    // or by tapping outside, only calls onCancel.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = { CreditSaveButton(onSave, draft) },
        dismissButton = { CreditCancelButton(onCancel) },
        title = { CreditDialogTitle() },
        text = {
            CreditEditFields(
                draft,
                onBank,
                onLender,
                onBasis,
                onPrincipal,
                onRate,
                onTerm,
                onFirstDue,
                pastInstallments,
                showLenderPicker,
                onMarkPast
            )
        }
    )
}

@Composable
fun SectionTitle(title: String) {
    Text(
        title,
        modifier = Modifier.padding(top = 8.dp),
        color = SectionTitleColor,
        style = MaterialTheme.typography.titleMedium
    )
}

// Frequency labels are looked up by resource name.
@Composable
fun frequencyLabel(frequency: CommitmentFrequency): String {
    // The key is the prefix followed by the enum constant's name, so a constant named MONTHLY
    // would look up "commitment_freq_MONTHLY".
    return stringByName(LocalContext.current, "commitment_freq_" + frequency.name)
}
