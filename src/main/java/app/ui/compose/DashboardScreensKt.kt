/*
 * Jetpack Compose screens for a finance dashboard. DafRoute collects DafUiState from the view
 * model and keeps the current DafSection in saved state. It passes both to DafScreen, which wraps
 * the section content in a scaffold with a toolbar, a snackbar, an assistant sheet and a paywall
 * dialog. HubContent lays out grouped tiles whose clicks go back up through onNavigate, so
 * DafRoute either switches the local section or calls an outside navigation callback. The plan
 * checkboxes and the hub's open-action badge both read the same set of applied action keys in
 * state.appliedActionKeys.
 */
@file:JvmName("DashboardScreensKt")

package app.ui.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.ContentCut
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.Insights
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.Savings
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material.icons.outlined.ShowChart
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrara.gestionfinancesperso.domain.model.DafActionType as ActionType
import app.finance.DafAction
import app.finance.DafReview
import app.finance.EnvelopeKind
import app.finance.MoneyFormat
import app.finance.PaywallFeature
import com.talrara.gestionfinancesperso.domain.model.PillarCode as PillarKind
import app.finance.PillarStatus
import app.finance.DafSettings as PillarTargets
import app.ui.advisor.AdvisorBanner
import app.ui.ai.AiAssistantSheet
import app.ui.common.AiColors
import app.ui.common.ExpandableCard
import app.ui.common.GroupHeader
import app.dashboard.ui.HubTileSpec as HubTile
import app.ui.common.PairRow
import app.ui.common.PaywallDialog
import app.ui.common.PillarTile
import app.dashboard.ui.SectionTitle
import app.ui.common.StatusColors
import app.dashboard.ui.TileGrid
import com.talrara.gestionfinancesperso.presentation.daf.DafUiState
import com.talrara.gestionfinancesperso.presentation.daf.messageText
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.presentation.util.formatMonthYear
import com.talrara.gestionfinancesperso.R

@JvmField
val actionableTypes: Set<ActionType> = setOf(
    ActionType.ADD_INCOME_DATA,
    ActionType.CAP_DISCRETIONARY,
    ActionType.NO_NEW_CREDIT,
    ActionType.PREPAY_EXPENSIVE_CREDIT,
    ActionType.PAY_PENDING,
    ActionType.START_INVESTING,
)

/**
 * Renders one plan action as a tappable card with a done checkbox, and opens a confirmation dialog
 * that applies the action. Its icon and texts come from the action type's ordinal.
 */
@Composable
fun ActionCard(
    action: DafAction,
    moneyFormat: MoneyFormat,
    done: Boolean,
    onApply: (DafAction) -> Unit,
    onToggleDone: (DafAction) -> Unit,
) {
    // Keyed on action.key, so a card reused for a different action starts closed. Being saveable,
    // an open dialog survives configuration changes.
    var showDetails by rememberSaveable(action.key) { mutableStateOf(false) }
    val target = action.proposedMonthlyMinor
    val metric = action.currentMonthlyMinor
    val amount = action.amountMinor
    // Remembered per moneyFormat, so the lambda is rebuilt only when the format object changes,
    // not on every recomposition.
    val formatAmount: (Long?) -> String = remember(moneyFormat) { { value -> moneyFormat.format(value) } }
    // Uses the action's own label when present. Otherwise INVESTMENT targets get the invest label
    // and every other target kind gets the cushion label.
    val envelopeLabel = action.label ?: stringResource(
        if (action.targetKind == EnvelopeKind.INVESTMENT) R.string.daf_envelope_invest else R.string.daf_envelope_cushion,
    )
    // Branches follow the declaration order of ActionType.
    val (icon, title, body) = when (action.type.ordinal) {
        // An ordinal outside 0 to 9 reaches the else branch and throws
        // NoWhenBranchMatchedException. Inserting or reordering ActionType constants changes which
        // texts an action gets.
        0 -> Triple(
            Icons.Outlined.Payments,
            stringResource(R.string.daf_a_income_t),
            stringResource(R.string.daf_a_income_b),
        )
        1 -> Triple(
            Icons.Outlined.ContentCut,
            stringResource(R.string.daf_a_cut_t, formatAmount(amount)),
            stringResource(R.string.daf_a_cut_b, envelopeLabel, formatAmount(target)),
        )
        2 -> Triple(
            Icons.Outlined.SwapHoriz,
            stringResource(R.string.daf_a_realign_t, envelopeLabel),
            stringResource(R.string.daf_a_realign_b, formatAmount(metric), formatAmount(target)),
        )
        3 -> Triple(
            Icons.Outlined.Tune,
            stringResource(R.string.daf_a_cap_t, envelopeLabel),
            stringResource(R.string.daf_a_cap_b, formatAmount(amount)),
        )
        4 -> Triple(
            Icons.Outlined.Savings,
            stringResource(R.string.daf_a_cushion_t, formatAmount(amount)),
            stringResource(R.string.daf_a_cushion_b, envelopeLabel),
        )
        5 -> Triple(
            Icons.Outlined.CreditCard,
            stringResource(R.string.daf_a_nocredit_t),
            stringResource(R.string.daf_a_nocredit_b, formatAmount(amount)),
        )
        // The current metric is shown as a number with one decimal after dividing by 100, so 1250
        // becomes "12.5". A null metric shows "0.0". The decimal separator follows the default
        // locale.
        6 -> Triple(
            Icons.Outlined.CreditCard,
            stringResource(R.string.daf_a_prepay_t, envelopeLabel),
            stringResource(R.string.daf_a_prepay_b, "%.1f".format((metric ?: 0L) / 100.0), formatAmount(amount)),
        )
        7 -> Triple(
            Icons.Outlined.ShowChart,
            stringResource(R.string.daf_a_raise_t, formatAmount(amount)),
            stringResource(R.string.daf_a_raise_b, envelopeLabel),
        )
        // The current metric is used as a count rather than money: null becomes 0, and a value of
        // 3 is passed as the integer 3.
        8 -> Triple(
            Icons.Outlined.Payments,
            stringResource(R.string.daf_a_pending_t, (metric ?: 0L).toInt()),
            stringResource(R.string.daf_a_pending_b, formatAmount(amount)),
        )
        9 -> Triple(
            Icons.Outlined.ShowChart,
            stringResource(R.string.daf_a_invest_t, formatAmount(amount)),
            stringResource(R.string.daf_a_invest_b),
        )
        else -> throw NoWhenBranchMatchedException()
    }
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        // The whole row opens the details dialog. The checkbox handles its own taps instead, so
        // toggling done never opens the dialog.
        Row(
            Modifier.fillMaxWidth().clickable { showDetails = true }.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SectionIcon(icon)
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                Text(body, style = MaterialTheme.typography.bodySmall, color = AppColors.textMuted)
            }
            // The checked state comes only from done. The callback receives the action, not the
            // new value, so the box changes only once the caller updates applied keys.
            Checkbox(checked = done, onCheckedChange = { onToggleDone(action) })
        }
    }
    if (showDetails) {
        // Confirm calls onApply before closing. Dismissing, by the cancel button or outside the
        // dialog, only closes it and applies nothing.
        AlertDialog(
            onDismissRequest = { showDetails = false },
            confirmButton = {
                TextButton(onClick = {
                    onApply(action)
                    showDetails = false
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDetails = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.daf_hub_tile_plan)) },
            text = {
                Column {
                    Text(envelopeLabel)
                    Text(formatAmount(action.amountMinor))
                }
            },
        )
    }
}

@Composable
fun SectionIcon(icon: ImageVector) {
    // 36 dp circular muted background with a 20 dp accent-tinted icon centred in it. The icon is
    // decorative, so it has no content description.
    Box(
        Modifier.size(36.dp).background(AppColors.surfaceMuted, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.accent)
    }
}

/**
 * Horizontally scrolling row of status chips, so extra chips scroll instead of wrapping or
 * clipping.
 */
@Composable
fun HubHeader(state: DafUiState) {
    val access = state.access
    val ai = state.ai
    Row(
        Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The AI chip is always shown and is the only one here with a dot.
        StatusChip(stringResource(R.string.daf_hub_ai_active), AiColors.accent, AiColors.accentContainer, true)
        // Pro takes precedence: the trial chip appears only for non-pro users with an active
        // trial, and neither appears otherwise.
        if (access.pro) {
            StatusChip(stringResource(R.string.daf_hub_pro), AppColors.textPrimary, AppColors.surfaceMuted)
        } else if (access.isTrialActive) {
            StatusChip(
                stringResource(R.string.daf_hub_trial_days, access.trialDaysLeft),
                AppColors.textPrimary,
                AppColors.surfaceMuted,
            )
        }
        val remaining = ai.remaining
        // The quota chip appears only when a remaining count is known, showing remaining against
        // ai.limit.
        if (remaining != null) {
            StatusChip(
                stringResource(R.string.daf_hub_ai_quota, remaining, ai.limit),
                AiColors.accent,
                AiColors.accentContainer,
            )
        }
    }
}

@Composable
fun BriefingSection(state: DafUiState, review: DafReview, moneyFormat: MoneyFormat, onOpen: () -> Unit) {
    val ai = state.ai
    // The briefing is only shown once the review has enough data.
    val briefing = ai.briefing?.takeIf { review.hasData }
    // Title is the reviewed month and year. The second argument is whether a briefing exists,
    // which also decides whether any briefing text appears inside.
    ExpandableCard(
        stringResource(R.string.daf_hub_briefing_label, formatMonthYear(review.year, review.month)),
        briefing != null,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (briefing != null) {
                Text(briefing.text, style = MaterialTheme.typography.bodyMedium)
            }
            // The link to the full review is shown even when there is no briefing.
            TextButton(onClick = onOpen) {
                Text(stringResource(R.string.daf_hub_tile_review))
            }
        }
    }
}

@Composable
fun AskAdvisorCard(state: DafUiState, review: DafReview, moneyFormat: MoneyFormat, onAsk: (String) -> Unit) {
    // Saved flag for the question dialog, so an open dialog survives configuration changes.
    var showAsk by rememberSaveable { mutableStateOf(false) }
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Row(
            Modifier.fillMaxWidth().clickable { showAsk = true }.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SectionIcon(Icons.Outlined.AutoAwesome)
            Text(
                stringResource(R.string.daf_hub_group_ai),
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
    if (showAsk) {
        // Remembered inside the if, so the text is dropped when the dialog closes and each opening
        // starts empty.
        var question by rememberSaveable { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showAsk = false },
            confirmButton = {
                TextButton(onClick = {
                    onAsk(question)
                    showAsk = false
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showAsk = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.daf_hub_group_ai)) },
            text = {
                OutlinedTextField(value = question, onValueChange = { question = it })
            },
        )
    }
}

@Composable
fun HubContent(
    state: DafUiState,
    review: DafReview,
    moneyFormat: MoneyFormat,
    onNavigate: (DafSection) -> Unit,
    onOpenCredits: () -> Unit,
    onOpenCanPay: () -> Unit,
) {
    // Hub layout in order: briefing, score, advisor banner, then four tile groups. The briefing
    // and the first tile lead to the same REVIEW section.
    BriefingSection(state, review, moneyFormat, onOpen = { onNavigate(DafSection.REVIEW) })
    ScoreCard(review, moneyFormat)
    AdvisorBanner(onClick = { onNavigate(DafSection.ADVISOR) })
    // Badge for the plan tile. With 5 actions of which 2 have keys in appliedActionKeys, the badge
    // is 3.
    val openActions = review.actions.count { it.key !in state.appliedActionKeys }

    GroupHeader(stringResource(R.string.daf_hub_group_steer))
    TileGrid(
        listOf(
            HubTile(
                stringResource(R.string.daf_hub_tile_review),
                Icons.Outlined.Insights,
                formatMonthYear(review.year, review.month),
                onClick = { onNavigate(DafSection.REVIEW) },
            ),
            HubTile(
                stringResource(R.string.daf_hub_tile_plan),
                Icons.Outlined.Checklist,
                stringResource(R.string.daf_hub_tile_plan_sub),
                badge = openActions,
                onClick = { onNavigate(DafSection.PLAN) },
            ),
            HubTile(
                stringResource(R.string.daf_hub_tile_income),
                Icons.Outlined.AccountBalanceWallet,
                stringResource(R.string.daf_hub_tile_income_sub),
                onClick = { onNavigate(DafSection.INCOME) },
            ),
        ),
    )

    val dream = review.dream
    val dreamName = dream?.title
    // The dream group header names the dream when it has a title and falls back to a generic
    // header otherwise.
    val dreamTitle = if (dreamName != null) {
        stringResource(R.string.daf_hub_group_dream_named, dreamName)
    } else {
        stringResource(R.string.daf_hub_group_dream)
    }
    GroupHeader(dreamTitle)
    // Progress is (saved + ristourne) × 100 / target in whole-number division, clamped to 0 to
    // 100. With saved 30000, ristourne 5000 and target 100000 it shows 35. With a combined 120000
    // it shows 100. A missing dream or a target of zero or less uses the "none" text, which also
    // avoids dividing by zero.
    val dreamSubtitle = if (dream != null && dream.targetMinor > 0L) {
        stringResource(
            R.string.daf_hub_tile_dream_pct,
            ((dream.savedMinor + dream.ristourneMinor) * 100 / dream.targetMinor).toInt().coerceIn(0, 100),
        )
    } else {
        stringResource(R.string.daf_hub_tile_dream_none)
    }
    TileGrid(
        listOf(
            HubTile(
                stringResource(R.string.daf_hub_tile_project),
                Icons.Outlined.Lightbulb,
                stringResource(R.string.daf_hub_tile_project_sub),
                onClick = { onNavigate(DafSection.PROJECT) },
            ),
            HubTile(
                stringResource(R.string.daf_hub_tile_dream),
                Icons.Outlined.Flag,
                dreamSubtitle,
                onClick = { onNavigate(DafSection.DREAM) },
            ),
            HubTile(
                stringResource(R.string.daf_hub_tile_seasons),
                Icons.Outlined.CalendarMonth,
                stringResource(R.string.daf_hub_tile_seasons_sub),
                onClick = { onNavigate(DafSection.SEASONS) },
            ),
            HubTile(
                stringResource(R.string.daf_hub_tile_accel),
                Icons.Outlined.Speed,
                stringResource(R.string.daf_hub_tile_accel_sub),
                ai = true,
                onClick = { onNavigate(DafSection.ACCELERATE) },
            ),
        ),
    )

    GroupHeader(stringResource(R.string.daf_hub_group_invest))
    TileGrid(
        listOf(
            HubTile(
                stringResource(R.string.daf_hub_tile_invest),
                Icons.Outlined.ShowChart,
                stringResource(R.string.daf_hub_tile_invest_sub),
                onClick = { onNavigate(DafSection.INVEST) },
            ),
            HubTile(
                stringResource(R.string.daf_hub_tile_credit),
                Icons.Outlined.CreditCard,
                stringResource(R.string.daf_hub_tile_credit_sub),
                onClick = { onOpenCredits() },
            ),
        ),
    )

    // The second argument marks the AI group header. The tiles below set ai = true on their own as
    // well.
    GroupHeader(stringResource(R.string.daf_hub_group_ai), true)
    TileGrid(
        listOf(
            HubTile(
                stringResource(R.string.daf_hub_tile_can_pay),
                Icons.Outlined.ShoppingCart,
                stringResource(R.string.daf_hub_tile_can_pay_sub),
                ai = true,
                onClick = { onOpenCanPay() },
            ),
            HubTile(
                stringResource(R.string.daf_hub_tile_report),
                Icons.Outlined.Description,
                stringResource(R.string.daf_hub_tile_report_sub),
                ai = true,
                onClick = { onNavigate(DafSection.REPORT) },
            ),
        ),
    )
}

/**
 * Entry point that ties the view model to the screen: it holds the current section and decides
 * which section changes stay inside this screen.
 */
@Composable
fun DafRoute(
    onOpenProfile: () -> Unit,
    onOpenCredits: () -> Unit,
    onOpenBudget: () -> Unit,
    onOpenCommitments: () -> Unit,
    onOpenHome: () -> Unit,
    onOpenCreditSimulator: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenHelp: () -> Unit,
    onOpenEvdalia: () -> Unit,
    viewModel: DafViewModel = hiltViewModel(),
) {
    // Recomposes whenever the view model publishes a new DafUiState.
    val state by viewModel.uiState.collectAsState()
    // Saved so the open section survives configuration changes and process recreation. It starts
    // on the hub.
    var section by rememberSaveable { mutableStateOf(DafSection.HUB) }
    // Back only returns to the hub from another section. On the hub the handler is disabled, so
    // back goes to the surrounding navigation.
    BackHandler(enabled = section != DafSection.HUB) { section = DafSection.HUB }
    // These four sections leave this screen through outside callbacks, and every other section
    // just replaces the local state. The lambda is rebuilt only when one of those four callbacks
    // changes.
    val navigate: (DafSection) -> Unit = remember(onOpenCredits, onOpenBudget, onOpenCommitments, onOpenHome) {
        { target ->
            when (target) {
                DafSection.CREDITS -> onOpenCredits()
                DafSection.BUDGET -> onOpenBudget()
                DafSection.COMMITMENTS -> onOpenCommitments()
                DafSection.HOME -> onOpenHome()
                else -> section = target
            }
        }
    }
    // Toolbar back and the content share one section state. DafScreen gets a direct setter, while
    // the content gets the routing navigate lambda.
    DafScreen(
        state = state,
        section = section,
        onSection = { section = it },
        onOpenProfile = onOpenProfile,
        onConsumeMessage = viewModel::consumeMessage,
        onSubscribe = viewModel::subscribe,
        onOpenSettings = onOpenSettings,
        onOpenHelp = onOpenHelp,
    ) {
        DafSectionContent(
            viewModel = viewModel,
            state = state,
            section = section,
            onNavigate = navigate,
            onOpenCreditSimulator = onOpenCreditSimulator,
            onOpenBudget = onOpenBudget,
            onOpenHome = onOpenHome,
            onOpenProfile = onOpenProfile,
            onOpenCanPay = onOpenHelp,
            onOpenRistourne = onOpenEvdalia,
        )
    }
}

/**
 * Scaffold around the section content. It owns the snackbar, the assistant sheet and the paywall
 * dialog, and resets scrolling on each section change.
 */
@Composable
fun DafScreen(
    state: DafUiState,
    section: DafSection,
    onSection: (DafSection) -> Unit,
    onOpenProfile: () -> Unit,
    onConsumeMessage: () -> Unit,
    onSubscribe: (String) -> Unit,
    onOpenSettings: () -> Unit,
    onOpenHelp: () -> Unit,
    content: @Composable () -> Unit,
) {
    var showPaywall by rememberSaveable { mutableStateOf(false) }
    var showAssistant by rememberSaveable { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Restarts whenever the message changes. A null message does nothing. showSnackbar suspends
    // until the snackbar goes away, and only then is the message consumed. If a new message
    // arrives first, the effect restarts with the new one.
    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(context.getString(messageText(message)))
        onConsumeMessage()
    }
    val scrollState = rememberScrollState()
    // Every section starts at the top.
    LaunchedEffect(section) {
        scrollState.scrollTo(0)
    }
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            if (state.access.hasAccess) {
                FloatingActionButton(onClick = { showAssistant = true }) {
                    Icon(Icons.Outlined.AutoAwesome, contentDescription = null)
                }
            }
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(scrollState).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The back arrow is hidden on the hub, where there is nowhere to go back to within
                // this screen.
                if (section != DafSection.HUB) {
                    IconButton(onClick = { onSection(DafSection.HUB) }) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null)
                    }
                }
                Spacer(Modifier.weight(1f))
                // Users without access get a button that opens the paywall.
                if (!state.access.hasAccess) {
                    TextButton(onClick = { showPaywall = true }) {
                        Text(stringResource(R.string.daf_hub_pro))
                    }
                }
                IconButton(onClick = onOpenHelp) {
                    Icon(Icons.Outlined.Lightbulb, contentDescription = null)
                }
                IconButton(onClick = onOpenSettings) {
                    Icon(Icons.Outlined.Tune, contentDescription = null)
                }
                IconButton(onClick = onOpenProfile) {
                    Icon(Icons.Outlined.AccountBalanceWallet, contentDescription = null)
                }
            }
            HubHeader(state)
            content()
        }
    }
    // Access is checked again here, so a saved open flag does not show the sheet after access is
    // lost.
    if (showAssistant && state.access.hasAccess) {
        AiAssistantSheet(state, onDismiss = { showAssistant = false })
    }
    if (showPaywall) {
        PaywallDialog(PaywallFeature.DAF, state.access, onSubscribe, onDismiss = { showPaywall = false })
    }
}

/**
 * Month navigation bar. The month and year title takes the remaining width between the previous
 * and next arrows.
 */
@Composable
fun ReviewHeader(review: DafReview, onPrevious: () -> Unit, onNext: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onPrevious) {
            Icon(Icons.AutoMirrored.Outlined.KeyboardArrowLeft, contentDescription = null)
        }
        Text(
            stringResource(R.string.daf_review_of, formatMonthYear(review.year, review.month)),
            modifier = Modifier.weight(1f),
            color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        IconButton(onClick = onNext) {
            Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null)
        }
    }
}

/**
 * Shows four pillars as two rows of two: savings rate and debt ratio, then cushion and budget.
 * Each tile gets the same targets.
 */
@Composable
fun PillarGrid(review: DafReview, targets: PillarTargets) {
    val savings = review.pillar(PillarKind.SAVINGS_RATE)
    val debt = review.pillar(PillarKind.DEBT_RATIO)
    val cushion = review.pillar(PillarKind.CUSHION)
    val budget = review.pillar(PillarKind.BUDGET)
    PairRow {
        PillarTile(savings, targets)
        PillarTile(debt, targets)
    }
    PairRow {
        PillarTile(cushion, targets)
        PillarTile(budget, targets)
    }
}

/**
 * Lists the review's actions as ActionCards under a title for the following month.
 */
@Composable
fun PlanSection(
    state: DafUiState,
    review: DafReview,
    moneyFormat: MoneyFormat,
    onApply: (DafAction) -> Unit,
    onToggleDone: (DafAction) -> Unit,
) {
    val actions = review.actions
    // The plan targets the month after the reviewed one.
    val (year, month) = if (review.month == 12) {
        review.year + 1 to 1
    } else {
        review.year to review.month + 1
    }
    SectionTitle(stringResource(R.string.daf_plan_title, formatMonthYear(year, month)))
    // An empty list shows a note, and the loop below then draws nothing.
    if (actions.isEmpty()) {
        Text(
            stringResource(R.string.daf_plan_empty),
            color = AppColors.textMuted,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    for (action in actions) {
        // An action counts as done when its key is in appliedActionKeys, the same set that drives
        // the hub's open-action badge.
        ActionCard(action, moneyFormat, action.key in state.appliedActionKeys, onApply, onToggleDone)
    }
}

@Composable
fun ScoreCard(review: DafReview, moneyFormat: MoneyFormat) {
    // Without data the score is muted. Otherwise 75 and above is good, 50 to 74 is a warning and
    // below 50 is bad, so a score of 62 gets the warning color.
    val scoreColor = if (!review.hasData) {
        AppColors.textMuted
    } else {
        val score = review.score
        if (score >= 75) StatusColors.good else if (score >= 50) StatusColors.warning else StatusColors.bad
    }
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.surfaceMuted),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows a dash in place of the score when there is no data, so a missing review never
            // reads as a real score.
            Text(
                if (review.hasData) review.score.toString() else "–",
                color = scoreColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineMedium,
            )
            Text(
                formatMonthYear(review.year, review.month),
                color = AppColors.textMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun StatusChip(text: String, color: Color, background: Color, showDot: Boolean = false) {
    // The 50 percent rounded clip turns the row into a pill. The rectangle background drawn after
    // it is cut to the pill shape.
    Row(
        Modifier
            .clip(RoundedCornerShape(50))
            .background(background, RectangleShape)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The optional 8 dp dot uses the same color as the text.
        if (showDot) {
            Box(Modifier.size(8.dp).clip(CircleShape).background(color, RectangleShape))
        }
        Text(
            text,
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Rounds to a whole number followed by a space and a percent sign, so 12.6 becomes "13 %". The
 * format follows the default locale.
 */
fun formatPercent(value: Double): String = String.format("%.0f %%", value)

/**
 * Maps the first four PillarStatus constants by declaration order to good, warning, bad and muted.
 * Any other ordinal throws, and reordering the enum changes which color each status gets.
 */
fun statusColor(status: PillarStatus): Color = when (status.ordinal) {
    0 -> StatusColors.good
    1 -> StatusColors.warning
    2 -> StatusColors.bad
    3 -> AppColors.textMuted
    else -> throw NoWhenBranchMatchedException()
}
