/*
 * Hosts a set of Compose UI pieces for the dashboard. Each public composable builds an outer
 * container (a bottom sheet, card, column or row), sets up the state that container needs, and
 * hands the body to a matching content composable along with that state and the caller's
 * callbacks. Edit and selection state lives in `remember` or `rememberSaveable` holders created
 * here, and the content composables read and write those same holder objects. The caller decides
 * when a sheet or prompt is shown and must remove it from composition when a callback fires.
 */
package app.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.finance.CatalogSyncPlan
import app.finance.Category
import app.finance.Currency
import app.finance.IncomeStatus
import app.finance.LedgerScope
import app.finance.MoneyAccount
import app.finance.MonthIncomes
import app.finance.MonthObligation
import app.finance.Occurrence
import app.finance.TransactionType
import app.finance.WindfallAdvice
import app.navigation.rememberOpenAccounts
import app.theme.Danger
import app.theme.Highlight
import app.theme.Muted
import app.theme.Pending
import app.theme.Positive
import app.util.formatCurrency
import app.util.formatDate
import app.util.formatMonth
import app.util.parseAmountCents
import com.talrara.gestionfinancesperso.R
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale

/**
 * Opens the plan in a fully expanded sheet because `skipPartiallyExpanded` is true. Swiping the
 * sheet away or tapping outside calls `onLater`, so dismissing counts the same as choosing
 * "later". The language code is read from the default locale on each composition and passed down
 * as a plain string.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlanPromptDialog(
    plan: CatalogSyncPlan,
    isAdmin: Boolean,
    onApply: () -> Unit,
    onLater: () -> Unit,
) {
    val lang = Locale.getDefault().language
    ModalBottomSheet(
        onDismissRequest = onLater,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        PlanPromptContent(plan, isAdmin, onApply, onLater, lang)
    }
}

/**
 * `selectedTab` is saved with `rememberSaveable`, so it survives configuration changes, while the
 * drag total uses plain `remember` and resets. `pointerInput(Unit)` never restarts its block on
 * recomposition. Passing the state holders themselves, rather than their values, is what lets the
 * gesture code see the current tab.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwipeableTabs(
    firstTitle: Int,
    secondTitle: Int,
    first: @Composable () -> Unit,
    second: @Composable () -> Unit,
) {
    val selectedTab = rememberSaveable { mutableStateOf(0) }
    val dragTotal = remember { mutableFloatStateOf(0f) }
    Column(
        modifier = Modifier.pointerInput(Unit) { detectTabSwipe(dragTotal, selectedTab) },
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth(), space = 0.dp) {
            SwipeTabButtons(firstTitle, secondTitle, selectedTab)
        }
        // Only index 0 shows `first`, and any other value shows `second`. Only the visible tab is
        // composed, so switching tabs discards the hidden tab's remembered state.
        if (selectedTab.value == 0) {
            first()
        } else {
            second()
        }
    }
}

/**
 * All fields are remembered without keys, so they are seeded from `item` only on first
 * composition. Passing a different `item` while the sheet stays open does not reset them. The
 * caller's `onConfirm` receives only the amount in cents.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpenseEditSheet(
    item: MonthObligation,
    categories: List<Category>,
    currencyCode: String,
    onConfirm: (amountCents: Long) -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val expenseCats: List<Category> = categories.filter { it.type == TransactionType.EXPENSE }
    // An item counts as linked only when both the transaction id and the category id are set; one
    // alone is not enough.
    val isLinked = item.transactionId != null && item.categoryId != null
    // The field starts as raw cents, not a decimal amount. For example, 1250 cents shows as
    // "1250", not "12.50".
    val amountText = remember { mutableStateOf(item.amountCents.toString()) }
    val categoryId = remember {
        // A linked item keeps its category; a category item uses its own id; otherwise the
        // item's category if it is still an expense category, else the first expense category.
        val initial = when {
            isLinked -> item.categoryId
            item.kind == "category" -> item.id.toLongOrNull()
            else -> item.categoryId?.takeIf { id -> expenseCats.any { it.id == id } }
                ?: expenseCats.firstOrNull()?.id
        }
        // If every option is null, the id falls to 0L, which happens only when no expense category
        // exists. For example, a "category" item with id "abc" fails `toLongOrNull`, so it falls
        // back to the first expense category.
        mutableStateOf(initial ?: expenseCats.firstOrNull()?.id ?: 0L)
    }
    // The scope always starts as household and the date as the moment of first composition;
    // neither is taken from the item.
    val scope = remember { mutableStateOf(LedgerScope.HOUSEHOLD) }
    val date = remember { mutableStateOf(System.currentTimeMillis()) }
    val title = remember { mutableStateOf(item.title) }
    val context = LocalContext.current
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        ExpenseEditContent(
            isLinked,
            expenseCats,
            context,
            onConfirm,
            item,
            amountText,
            currencyCode,
            title,
            categoryId,
            scope,
            date,
        )
    }
}

/**
 * Holds no state of its own: it highlights whichever scope the caller passes and reports taps
 * through `onSelect`. If `current` is neither of the two scopes shown, no chip appears selected.
 */
@Composable
fun OwnerSelector(
    current: LedgerScope,
    onSelect: (LedgerScope) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        FilterChip(
            selected = current == LedgerScope.HOUSEHOLD,
            onClick = { onSelect(LedgerScope.HOUSEHOLD) },
            label = { Text(stringResource(R.string.owner_household)) },
        )
        FilterChip(
            selected = current == LedgerScope.BUSINESS,
            onClick = { onSelect(LedgerScope.BUSINESS) },
            label = { Text(stringResource(R.string.owner_business)) },
        )
    }
}

/**
 * Wraps the given content in a rounded card on the theme's surface colour. The title and content
 * layout are left to the content composable.
 */
@Composable
fun SectionHeader(title: String, content: @Composable () -> Unit) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        SectionCardContent(title, content)
    }
}

@Composable
fun WindfallAccountPrompt(
    advice: WindfallAdvice,
    currency: Currency,
    prompt: Int,
    onAccept: (optionId: Long, accountName: String, note: String) -> Unit,
    onLater: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The saved selection is keyed on the windfall id, so a different windfall starts again from
    // its own default option.
    val selectedOptionId = rememberSaveable(advice.windfall.id) { mutableLongStateOf(advice.defaultOptionId) }
    // Selected option, else the advised default, else the first one; nothing to show without options.
    val option = advice.options.firstOrNull { it.id == selectedOptionId.longValue }
        ?: advice.options.firstOrNull { it.id == advice.defaultOptionId }
        ?: advice.options.firstOrNull()
        ?: return
    val openAccounts = rememberOpenAccounts()
    // Both strings are resolved here and passed down as plain values; the transfer note embeds the
    // advice's account name.
    val accountName = stringResource(R.string.windfall_account_name)
    val transferNote = stringResource(R.string.windfall_transfer_note, advice.account.name)
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Highlight),
    ) {
        WindfallPromptContent(
            advice,
            currency,
            option,
            onAccept,
            accountName,
            transferNote,
            prompt,
            selectedOptionId,
            openAccounts,
            onLater,
            onDismiss,
        )
    }
}
