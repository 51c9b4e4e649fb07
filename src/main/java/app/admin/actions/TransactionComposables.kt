/*
 * Jetpack Compose pieces for the monthly journal screen: small stateless rows, cards, a bar chart
 * and a month header that format amounts with formatCurrency and a Currency2. JournalScreen
 * collects the view model's state, habits, quickAdded and dailyReminder flows and passes them down
 * to JournalContent as plain values. User actions go back up as callbacks such as shiftMonth,
 * setScope, quickAdd or delete. JournalScreen holds the only local deletion state. A delete
 * request from the content only marks an entry, and viewModel.delete runs after the dialog is
 * confirmed. JournalContent announces each quick-added entry once, keyed by its id, then reports
 * it consumed.
 */
package app.admin.actions

import android.app.TimePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrara.gestionfinancesperso.R
import app.finance.Currency2
import app.finance.JournalEntry
import app.finance.JournalMonth
import app.finance.LedgerScope
import app.budget3.HabitualExpense
import app.util.categoryName
import app.util.formatCurrency
import app.util.formatMonthYear
import app.dashboard.ui.AccentColors
import app.text.ColorPalette
import com.talrara.gestionfinancesperso.presentation.theme.AppColors

/** Ligne dense : libellé à gauche, montant signé à droite. */
@Composable
fun AmountRow(label: String, amountMinor: Long, currency: Currency2) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),   // pousse la valeur à droite
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge,
        )
        // The colour depends only on the sign. A negative amount such as -1250 uses the expense
        // colour, and zero or a positive amount uses the primary colour; the formatted text itself
        // comes from formatCurrency unchanged.
        Text(
            text = formatCurrency(amountMinor, currency),
            color = if (amountMinor < 0) AppColors.expense else AppColors.primary,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Ligne d'en-tête d'un jour : date + total des dépenses du jour s'il y en a.
 */
@Composable
fun DayRow(
    dateLabel: String,
    dayOutMinor: Long,
    currency: Currency2,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            dateLabel,
            Modifier.weight(1f),
            color = AppColors.primary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge,
        )
        // The day's spending appears only when it is strictly positive. A total of 0, or a
        // negative one, leaves the row with just the date label.
        if (dayOutMinor > 0) {
            // The formatted amount is the format argument of the journal_day_out string resource,
            // so the wording around it comes from the resources.
            Text(
                stringResource(
                    R.string.journal_day_out,
                    formatCurrency(dayOutMinor, currency),
                ),
                color = AppColors.muted,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Carte récapitulative d'une écriture (ligne dans le jour).
 */
@Composable
fun SummaryCard(
    entry: JournalEntry,
    currency: Currency2,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // The label and amount shown come from the transaction of entry.firstLeg(), but the colour
    // comes from entry.isIncome and not from the sign of that amount.
    val transaction = entry.firstLeg().transaction
    val amountColor = if (entry.isIncome) AppColors.income else AppColors.expense
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only a null label falls back to the localized category name. An empty, non-null
            // label is shown as an empty line, unlike HabitList, which also falls back on blank
            // labels.
            Text(
                transaction.label ?: categoryName(context, transaction.category),
                Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                formatCurrency(transaction.amountMinor, currency),
                color = amountColor,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Section « dépenses habituelles » en grille de 3 colonnes.
 * Un appui sur une case appelle [onTap] ; la dernière case appelle [onAdd].
 */
@Composable
fun HabitList(
    habits: List<HabitualExpense>,
    currency: Currency2,
    onTap: (HabitualExpense) -> Unit,
    onAdd: () -> Unit,
) {
    val context = LocalContext.current
    val shape = RoundedCornerShape(18.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Color(0xFFFFFCF7))
            .border(1.dp, ColorPalette.border, shape)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            stringResource(R.string.quick_title),
            color = AppColors.heading,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // The subtitle switches to the quick_empty text when there are no habits; the add cell
        // below is still drawn, because the grid always appends it.
        Text(
            stringResource(if (habits.isEmpty()) R.string.quick_empty else R.string.quick_sub),
            color = ColorPalette.muted,
            fontSize = 13.sp,
        )

        // Grille ; une case « autre » (null) termine la liste
        val rows = (habits + listOf(null)).chunked(3)
        // Appending null before chunking puts the add cell last. With 4 habits there are 5 items,
        // giving rows of 3 and 2; with no habits the grid is a single row holding only the add
        // cell.
        rows.forEach { rowItems ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Every cell takes weight 1f. After this loop the row tops itself up with one
                // weighted Spacer per missing slot, so a short last row keeps the same cell width
                // as a full one. For example, a row of 2 items gets 1 Spacer.
                rowItems.forEach { habit ->
                    val cellShape = RoundedCornerShape(14.dp)
                    // The null item is the add cell, which calls onAdd; every other cell passes
                    // its own HabitualExpense to onTap.
                    if (habit == null) {
                        Text(
                            stringResource(R.string.quick_add_other),
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 52.dp)
                                .clip(cellShape)
                                .border(1.dp, Color(0xFFC9B791), cellShape)
                                .clickable(role = Role.Button, onClick = onAdd)
                                .padding(12.dp),
                            color = Color(0xFF8B6F38),
                            fontSize = 14.sp,
                        )
                    } else {
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 52.dp)
                                .clip(cellShape)
                                .background(Color.White)
                                .border(1.dp, ColorPalette.border, cellShape)
                                .clickable(role = Role.Button) { onTap(habit) }
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                        ) {
                            // A blank label, whether empty or only whitespace, is replaced by the
                            // category name so that no cell is left without a title.
                            val label = habit.label.ifBlank { categoryName(context, habit.category) }
                            Text(
                                label,
                                color = AppColors.heading,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            Text(
                                formatCurrency(habit.amountMinor, currency),
                                color = ColorPalette.muted,
                                fontSize = 12.sp,
                                maxLines = 1,
                            )
                        }
                    }
                }
                // Compléter la ligne si moins de 3 éléments
                repeat(3 - rowItems.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/** Carte mise en avant du solde du mois. */
@Composable
fun InfoCard(
    month: JournalMonth,
    currency: Currency2,
) {
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.highlight),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
        ) {
            // Only the balance is shown, always in the primary colour whatever its sign; income
            // and expense are shown by FlowCard.
            Text(
                formatCurrency(month.balanceMinor, currency),
                color = AppColors.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
    }
}

/** Libellé discret au-dessus d'une valeur colorée. */
@Composable
fun StatColumn(
    label: String,
    value: String,
    valueColor: Color,
    modifier: Modifier,
) {
    Column(modifier = modifier) {
        Text(label, color = AppColors.muted, maxLines = 1, style = MaterialTheme.typography.labelSmall)
        Text(
            value,
            color = valueColor,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Histogramme des totaux ; un appui sur une barre sélectionne son index.
 */
@Composable
fun TotalsChart(
    totalsMinor: ArrayList<Long>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    // Échelle des barres, au moins 1 pour éviter une division par zéro
    val maxTotal = (totalsMinor.maxOrNull() ?: 0L).coerceAtLeast(1L).toFloat()
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Each bar's height fraction is its total divided by the largest total. For example,
            // totals 50, 200 and 100 give 0.25, 1 and 0.5 of the row's inner height. Negative
            // totals are clamped to 0 and draw no visible bar, as do all totals when every value
            // is 0. A selectedIndex outside the list highlights no bar.
            totalsMinor.forEachIndexed { index, total ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight((total / maxTotal).coerceIn(0f, 1f))
                        .background(
                            if (index == selectedIndex) AppColors.expense else AppColors.muted,
                            RoundedCornerShape(4.dp),
                        )
                        .clickable { onSelect(index) },
                )
            }
        }
    }
}

/** Navigation entre les mois et choix du périmètre (tout / foyer / activité). */
@Composable
fun MonthHeader(
    state: JournalUiState,
    onShiftMonth: (Int) -> Unit,
    onScope: (LedgerScope) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The month change is passed as a relative step, -1 here and +1 on the right arrow,
            // and the caller applies it to the current year and month.
            IconButton(onClick = { onShiftMonth(-1) }) {
                Icon(Icons.Default.KeyboardArrowLeft, contentDescription = null)
            }
            Text(
                formatMonthYear(state.year, state.month),
                color = AppColors.primary,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleLarge,
            )
            IconButton(onClick = { onShiftMonth(1) }) {
                Icon(Icons.Default.KeyboardArrowRight, contentDescription = null)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The chips are listed in the order ALL, HOUSEHOLD, BUSINESS. A chip is marked
            // selected when state.scope equals its scope, so exactly one shows as selected
            // whenever state.scope is one of these three.
            listOf(
                LedgerScope.ALL to R.string.scope_all,
                LedgerScope.HOUSEHOLD to R.string.scope_household,
                LedgerScope.BUSINESS to R.string.scope_business,
            ).forEach { (scope, labelRes) ->
                FilterChip(
                    selected = state.scope == scope,
                    onClick = { onScope(scope) },
                    label = { Text(stringResource(labelRes)) },
                )
            }
        }
    }
}

/** Bandeau signalant des écritures à ventiler. */
@Composable
fun SplitReviewBanner(
    count: Int,
    onReview: () -> Unit,
    onDismiss: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
    ) {
        // A tap anywhere on the row calls onReview. The close button handles its own tap, so
        // dismissing calls onDismiss without also calling onReview.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onReview)
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the number of entries is printed, with no surrounding text.
            Text(
                count.toString(),
                Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onErrorContainer,
                fontWeight = FontWeight.Bold,
            )
            IconButton(onClick = onDismiss) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
    }
}

/**
 * Écriture du journal, supprimable par glissement vers la gauche.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwipeableEntry(
    entry: JournalEntry,
    currency: Currency2,
    onClick: () -> Unit,
    onDelete: () -> Unit,
) {
    // Returning false refuses every state change, so the row never stays dismissed and slides
    // back. An EndToStart swipe (toward the start edge) only calls onDelete, leaving any
    // confirmation and the actual removal to the caller.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = { value ->
            // La suppression est confirmée ailleurs : la ligne revient en place
            if (value == SwipeToDismissBoxValue.EndToStart) onDelete()
            false
        },
    )
    // Only the EndToStart direction can be swiped, because the opposite direction is disabled
    // below. The red background therefore puts its delete icon at the end edge, where the swipe
    // uncovers it.
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.expense, RoundedCornerShape(14.dp))
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                Icon(Icons.Default.Delete, contentDescription = null, tint = Color.White)
            }
        },
        enableDismissFromStartToEnd = false,
    ) {
        // The card keeps its own click handler, so a tap opens the entry while a swipe requests
        // its deletion.
        SummaryCard(entry, currency, onClick)
    }
}

/** Ligne libellé / valeur ; couleur par défaut celle du texte de surface. */
@Composable
fun DetailRow(
    label: String,
    value: String,
    valueColor: Color?,
    bold: Boolean = false,
) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        // A null valueColor falls back to the theme's onSurface colour, and bold switches the
        // weight between Bold and Medium.
        Text(
            value,
            color = valueColor ?: MaterialTheme.colorScheme.onSurface,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** Carte des entrées et sorties du mois. */
@Composable
fun FlowCard(
    month: JournalMonth,
    currency: Currency2,
) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Income goes on the left and expense on the right, each formatted exactly as stored,
            // with no sign handling of its own.
            Text(formatCurrency(month.incomeMinor, currency), color = AppColors.income, fontWeight = FontWeight.Medium)
            Text(formatCurrency(month.expenseMinor, currency), color = AppColors.expense, fontWeight = FontWeight.Medium)
        }
    }
}

/** Écran du journal relié au ViewModel. */
@Composable
fun JournalScreen(
    onAdd: () -> Unit,
    onEdit: (Long) -> Unit,
    viewModel: JournalViewModel = hiltViewModel(),
) {
    // Each collectAsState re-reads its flow on every emission and recomposes the screen, so the
    // values below always reflect the latest view model output.
    val state by viewModel.state.collectAsState()
    val habits by viewModel.habits.collectAsState()
    val quickAdded by viewModel.quickAdded.collectAsState()
    val dailyReminder by viewModel.dailyReminder.collectAsState()
    // A non-null value shows the confirmation dialog. Confirm, cancel and a tap outside all reset
    // it to null, and only confirm calls viewModel.delete. Because the value is held with
    // remember, it survives recomposition but not a configuration change.
    var pendingDelete by remember { mutableStateOf<JournalEntry?>(null) }

    // Confirmation de suppression
    pendingDelete?.let { entry ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.delete(entry)
                    pendingDelete = null
                }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete = null }) {
                    // Cancel only clears the pending entry, so the entry stays in the journal.
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.journal_delete_title)) },
            text = { Text(entry.firstLeg().transaction.label.orEmpty()) },
        )
    }

    // onDelete only stores the entry and never deletes it directly. dailyReminder is a pair
    // unpacked by position, first then second, so the order of the QuickAddState arguments must
    // follow its constructor.
    JournalContent(
        state = state,
        onAdd = onAdd,
        onEdit = onEdit,
        onDelete = { pendingDelete = it },
        onShiftMonth = viewModel::shiftMonth,
        onSelectMonth = viewModel::selectMonth,
        onScope = viewModel::setScope,
        onSort = viewModel::setSort,
        onKind = viewModel::setKindFilter,
        onDismissSplitReview = viewModel::dismissSplitReview,
        quick = QuickAddState(
            habits,
            viewModel::quickAdd,
            dailyReminder.first,
            dailyReminder.second,
            viewModel::setDailyReminder,
            quickAdded,
            viewModel::consumeQuickAdded,
        ),
    )
}

/** Contenu du journal : échafaudage, bouton d'ajout et annonce d'un ajout rapide. */
@Composable
fun JournalContent(
    state: JournalUiState,
    onAdd: () -> Unit,
    onEdit: (Long) -> Unit,
    onDelete: (JournalEntry) -> Unit,
    onShiftMonth: (Int) -> Unit,
    onSelectMonth: (Int) -> Unit,
    onScope: (LedgerScope) -> Unit,
    onSort: (JournalSort) -> Unit,
    onKind: (JournalKindFilter) -> Unit,
    onDismissSplitReview: () -> Unit,
    quick: QuickAddState,
) {
    val quickAdded = quick.quickAdded
    val snackbarHostState = remember { SnackbarHostState() }
    // The message is built during composition because stringResource is composable. A null label
    // falls back to the quick_expense text, and a missing currency leaves the amount part as an
    // empty string.
    val message: String? = if (quickAdded == null) {
        null
    } else {
        val label = quickAdded.label ?: stringResource(R.string.quick_expense)
        val amount = state.currency?.let { formatCurrency(quickAdded.amountMinor, it) }
        stringResource(R.string.quick_added, label, amount ?: "")
    }
    // The action label is resolved here, outside the effect, because stringResource cannot be
    // called from the coroutine below.
    val editLabel = stringResource(R.string.quick_edit)

    // Annonce l'ajout rapide, avec une action pour modifier l'écriture créée
    LaunchedEffect(quickAdded?.id) {
        // The effect is keyed on the created entry's id, so it restarts only when that id changes.
        // A null quickAdded or message does nothing.
        if (message == null || quickAdded == null) return@LaunchedEffect
        // showSnackbar suspends until the snackbar is dismissed or its action is pressed.
        // onConsumed is called in both cases, and onEdit receives the new entry's id only when the
        // action was chosen.
        val result = snackbarHostState.showSnackbar(message, actionLabel = editLabel)
        quick.onConsumed()
        if (result == SnackbarResult.ActionPerformed) onEdit(quickAdded.id)
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(onClick = onAdd) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        },
    ) { padding ->
        val currency = state.currency
        // The Scaffold's inner padding is applied first, then 16dp of content padding, and items
        // are spaced 12dp apart.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { MonthHeader(state, onShiftMonth, onScope) }
            // The habit grid needs a non-null Currency2, so it is left out until state.currency is
            // known. The month header and the reminder row render either way.
            if (currency != null) {
                item { HabitList(quick.habits, currency, quick.onQuickTap, onAdd) }
            }
            // The reminder values and their change callback come straight from QuickAddState,
            // which JournalScreen fills from dailyReminder.
            item { ReminderRow(quick.reminderEnabled, quick.reminderMinutes, quick.onReminderChange) }
        }
    }
}
