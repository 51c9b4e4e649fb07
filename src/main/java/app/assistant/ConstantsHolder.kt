/*
 * Renders the assistant chat bottom sheet and answers typed questions either locally from the
 * user's own figures or by passing them to the AI. ChatSheet collects the chat and wealth
 * view-model states and builds a ChatContext from them through chatContext. When the send button
 * is pressed, it hands that context to sendMessage. sendMessage normalises the question and lets
 * detectIntent map it to an InsightKind. On a match it builds a ChatSection of Metric, Table and
 * Paragraph blocks tagged AdvisorVerdict.APP; otherwise it calls askAi. ChatContent and
 * ChatMessage draw each answer, ChatNote draws user text, and ChatIntro heads the list.
 */
package app.assistant

import app.finance.AdvisorVerdict
import app.finance.AnswerBlock
import app.finance.AssistantFacts
import app.finance.Bullets
import app.finance.ChatEntry
import app.finance.ChatIntent
import app.finance.ChatSection
import app.finance.Currency
import app.finance.InsightKind
import app.finance.IntentKeywords
import app.finance.InvestPriority
import app.finance.Metric
import app.finance.MetricUnit
import app.finance.Paragraph
import app.finance.PillarKind
import app.finance.Table
import app.format.MoneyFormat
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.dashboard.ui.AccentColors
import app.theme.BaseColors
import app.ui.compose.DafUiState
import app.wealth.WealthUiState
import app.wealth.WealthViewModel

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import java.text.Normalizer
import java.util.Calendar
import java.util.Locale

/**
 * Shared colour: the background of every answer card in ChatContent and the text colour of the
 * user bubbles in ChatNote.
 */
val DEFAULT_COLOR = Color(0xFFFFFCF7)

@Composable
fun ChatContent(
    section: ChatSection,
    currency: Currency?,
    onDismiss: (() -> Unit)?,
) {
    // Both AI verdicts, checked or not, get the accent border and badge; APP and FALLBACK answers
    // get the neutral styling.
    val isAi = section.source == AdvisorVerdict.AI || section.source == AdvisorVerdict.AI_UNVERIFIED
    // The small top-start corner gives the card a speech-bubble tail on the left, mirroring
    // ChatNote's bottom-end tail on the right.
    val shape = RoundedCornerShape(topStart = 4.dp, topEnd = 16.dp, bottomEnd = 16.dp, bottomStart = 16.dp)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(DEFAULT_COLOR)
            .border(1.dp, if (isAi) AccentColors.accentBorder else BaseColors.border, shape)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The when is exhaustive over the four AdvisorVerdict values, so adding a verdict means
        // adding a badge string here.
        val sourceText = when (section.source) {
            AdvisorVerdict.APP -> stringResource(R.string.dafchat_src_app)
            AdvisorVerdict.AI -> stringResource(R.string.dafchat_src_ai)
            AdvisorVerdict.AI_UNVERIFIED -> stringResource(R.string.dafchat_src_ai_check)
            AdvisorVerdict.FALLBACK -> stringResource(R.string.dafchat_src_fallback)
        }
        val sourceColor = if (isAi) AccentColors.accent else AppColors.textSecondary
        Text(
            text = sourceText,
            modifier = Modifier
                .clip(CircleShape)
                .background(if (isAi) AccentColors.accentSoft else AppColors.surfaceMuted)
                .padding(horizontal = 8.dp, vertical = 2.dp),
            color = sourceColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )

        Text(text = section.title, color = AppColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)

        val blocks = section.blocks
        // Blocks are drawn in list order, so the order sendMessage builds them in is the order the
        // user reads them.
        for (block in blocks) {
            ChatMessage(block, currency)
        }

        // The dismiss action appears only when a callback is given; ChatSheet always passes null
        // for answers in the message list.
        if (onDismiss != null) {
            TextButton(onClick = onDismiss) {
                Text(text = "")
            }
        }
    }
}

@Composable
fun ChatMessage(block: AnswerBlock, currency: Currency?) {
    when (block) {
        is Paragraph -> {
            Text(text = block.text, color = AppColors.textPrimary, fontSize = 14.sp, lineHeight = 19.sp)
        }
        is Metric -> {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = block.label, modifier = Modifier.weight(1f), color = BaseColors.muted, fontSize = 13.sp)
                // Each unit picks its own number format; String.format uses the device's default
                // locale, so the decimal and grouping separators follow the device settings.
                val formatted = when (block.unit) {
                    MetricUnit.MONEY -> {
                        if (currency != null) {
                            // Metric values are held in major units and MoneyFormat takes minor
                            // units, so the value is scaled by 10^minorUnits and rounded: 12.5
                            // with 2 minor units becomes 1250.
                            val minorVal = Math.round(block.value * Math.pow(10.0, currency.minorUnits.toDouble()))
                            MoneyFormat.format(minorVal, currency)
                        } else {
                            // Without a currency, the amount is shown rounded to a whole number
                            // with grouping; in an English locale 1234.4 shows as "1,234".
                            String.format("%,.0f", block.value)
                        }
                    }
                    // One decimal and a percent sign, for example 33.333 shows as "33.3 %".
                    MetricUnit.PCT -> String.format("%.1f %%", block.value)
                    MetricUnit.MONTHS -> stringResource(R.string.dafchat_unit_months, String.format("%.1f", block.value))
                    MetricUnit.YEARS -> stringResource(R.string.dafchat_unit_years, String.format("%.0f", block.value))
                    // Whole counts drop the decimal part (7.0 shows as "7"), while fractional
                    // values keep one digit (7.5 shows as "7.5").
                    MetricUnit.COUNT -> if (block.value % 1.0 == 0.0) {
                        String.format("%.0f", block.value)
                    } else {
                        String.format("%.1f", block.value)
                    }
                }
                Text(text = formatted, color = AppColors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
        }
        is Bullets -> {
            // Each item goes on its own line with a bullet prefix, spaced 4 dp apart.
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                val items = block.items
                for (item in items) {
                    Text(text = "\u2022 $item", color = AppColors.textPrimary, fontSize = 14.sp, lineHeight = 19.sp)
                }
            }
        }
        is Table -> {
            val shape = RoundedCornerShape(10.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .border(1.dp, BaseColors.border, shape)
            ) {
                // The header count sets the column count; each column gets an equal weight, so
                // every column has the same width whatever its text length.
                val headers = block.headers
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.surfaceMuted)
                        .padding(8.dp)
                ) {
                    for (header in headers) {
                        Text(
                            text = header,
                            modifier = Modifier.weight(1f),
                            color = AppColors.textPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                val rows = block.rows
                for (row in rows) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                    ) {
                        // One cell per header; missing cells are left blank.
                        for (index in headers.indices) {
                            // Only header indices are visited, so cells beyond the header count in
                            // a row are never drawn.
                            Text(
                                text = row.getOrElse(index) { "" },
                                modifier = Modifier.weight(1f),
                                color = AppColors.textPrimary,
                                fontSize = 13.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatSheet(
    state: DafUiState,
    onDismiss: () -> Unit,
    viewModel: ChatViewModel = hiltViewModel(),
    wealthViewModel: WealthViewModel = hiltViewModel(),
) {
    // Both states are collected with the lifecycle, so the sheet recomposes whenever either view
    // model emits.
    val chatState = viewModel.uiState.collectAsStateWithLifecycle()
    val wealthState = wealthViewModel.uiState.collectAsStateWithLifecycle()

    // Runs once when the sheet enters composition; it triggers a wealth refresh only when no
    // balance sheet has been loaded yet, so the net-worth facts can fill in later.
    LaunchedEffect(Unit) {
        if (wealthState.value.balanceSheet == null) wealthViewModel.refresh()
    }

    // Rebuilt on every recomposition, so it always reflects the latest dashboard and wealth state;
    // it is null only when neither state has a currency.
    val context = chatContext(state, wealthState.value)
    // rememberSaveable keeps the typed draft across configuration changes such as rotation.
    val input = rememberSaveable { mutableStateOf("") }
    val listState = rememberLazyListState()

    // Keyed on message count and loading flag, so it fires when a message is added and when a
    // reply finishes. Index 0 is the intro card, so with 3 messages the items are 0 to 3 and
    // scrolling to index 3 shows the newest one.
    LaunchedEffect(chatState.value.messages.size, chatState.value.isLoading) {
        val count = chatState.value.messages.size
        if (count > 0) listState.animateScrollToItem(count)
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        val uiState = chatState.value
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // weight(1f, fill = false) lets the list take only the height it needs, up to the
            // space left, which keeps the input row visible below it.
            LazyColumn(
                state = listState,
                modifier = Modifier.weight(1f, fill = false),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                item { ChatIntro() }
                items(uiState.messages) { entry ->
                    val answer = entry.answer
                    // User questions, and any entry without a structured answer, are shown as
                    // right-aligned text bubbles.
                    if (entry.fromUser || answer == null) {
                        ChatNote(entry.text.orEmpty())
                    } else {
                        // context is null only when both currencies are null, so the
                        // state.currency fallback then also gives null and ChatMessage uses its
                        // plain number format.
                        ChatContent(answer, context?.currency ?: state.currency, null)
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = input.value,
                    onValueChange = { input.value = it },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                )
                // Sending is blocked while no context exists or a reply is loading; sendMessage
                // repeats both checks itself.
                IconButton(
                    onClick = { sendMessage(context, viewModel, input, input.value) },
                    enabled = context != null && !uiState.isLoading,
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null)
                }
            }
        }
    }
}

// Collects the figures the assistant answers from; null when no currency is known.
private fun chatContext(state: DafUiState, wealth: WealthUiState): ChatContext? {
    // Balance-sheet figures stay null until the wealth state has loaded one, so the assistant can
    // tell "unknown" apart from zero.
    val debtPlan = wealth.debtPlan
    // The dashboard currency wins over the wealth currency; with neither, no context exists and
    // the send button stays disabled.
    val currency = state.currency ?: wealth.currency ?: return null
    val review = state.review
    val sheet = wealth.balanceSheet
    val dream = review?.dream
    val remaining = wealth.loans.remaining
    // Arguments are positional, so their order must match the AssistantFacts constructor exactly.
    // The first balance-sheet sum subtracts total debts from cash, savings, investments and other
    // assets, for example 10000 in assets and 4000 in debts gives 6000. The monthly-payment total
    // counts only debt lines that are not closed.
    val facts = AssistantFacts(
        currency.code,
        state.period,
        review?.income,
        review?.expense,
        review?.saved,
        review?.capacity,
        review?.investable,
        review?.cushion,
        review?.cushionTarget,
        review?.cushionMonths,
        review?.pillars?.firstOrNull { it.kind == PillarKind.DEBT_RATIO }?.value,
        review?.score,
        review?.priority,
        sheet?.let { it.cash + it.savings + it.investments + it.otherAssets - it.totalDebts },
        sheet?.let { it.cash + it.savings + it.investments + it.otherAssets },
        sheet?.totalDebts,
        if (sheet != null) remaining else null,
        debtPlan?.monthlyPayment,
        state.debts.lines.filter { !it.closed }.sumOf { it.monthlyPayment },
        dream?.target,
        dream?.saved,
        dream?.required,
        wealth.accounts.map { it.name },
    )
    // The debt-free date, dream name and dream projected date travel outside the facts because
    // only sendMessage's local answers use them.
    return ChatContext(facts, currency, debtPlan?.debtFreeDate, dream?.name, dream?.projectedDate)
}

fun sendMessage(context: ChatContext?, viewModel: ChatViewModel, input: MutableState<String>, text: String) {
    // Nothing happens without a context or with blank text, so the draft stays in the field in
    // those cases.
    if (context != null && !text.isBlank()) {
        // The question is capped at 300 characters after trimming.
        val question = text.trim().take(300)
        // Questions shorter than 3 characters, or sent while a reply is loading, are not recorded.
        // The input is still cleared below, so that text is not kept.
        if (question.length >= 3 && !viewModel.mutableUiState.value.isLoading) {
            // nextId is read and incremented here for the question; a local answer takes the next
            // value, keeping ids unique and in order.
            viewModel.addMessage(ChatEntry(id = viewModel.nextId++, fromUser = true, text = question))
            val intent = detectIntent(question)
            // A recognised intent is answered at once from local figures with no AI call; anything
            // else goes to askAi with the same context.
            if (intent != null) {
                val id = viewModel.nextId++
                val debtFreeDate = context.debtFreeDate
                val facts = context.facts
                val dreamTarget = facts.dreamTarget
                val investable = facts.investable
                val income = facts.income
                val debts = facts.debts
                val currency = context.currency
                val decimals = currency.minorUnits
                val (title, blocks) = when (intent.kind) {
                    InsightKind.PROJECTION -> {
                        // The monthly amount is converted to minor units, so futureValue works in
                        // whole minor units; 200 with 2 minor units becomes 20000.
                        val monthly = Math.round(Math.pow(10.0, decimals.toDouble()) * (intent.amount ?: 0.0))
                        // Defaults apply when the question gave no usable rate (3 percent) or
                        // horizon (10 years).
                        val rate = intent.rate ?: 3.0
                        val years = intent.years ?: 10
                        // The fixed horizons are merged with the requested one, deduplicated and
                        // sorted: years 12 gives rows for 5, 10, 12, 15 and 20, while years 10
                        // adds no extra row.
                        val rows = listOf(5, 10, 15, 20).plus(years).distinct().sorted().map { horizon ->
                            val label = viewModel.getString(R.string.dafchat_projection_years, horizon)
                            val value = futureValue(monthly, horizon * 12, rate)
                            // futureValue returns minor units, so the result goes through
                            // ChatViewModel.toMajor before formatMajor scales it back by
                            // 10^minorUnits for MoneyFormat.
                            listOf(label, formatMajor(ChatViewModel.toMajor(value, currency), currency))
                        }
                        val sectionTitle = viewModel.getString(R.string.dafchat_projection_title)
                        val metricLabel = viewModel.getString(R.string.dafchat_projection_in, years)
                        // The headline metric repeats the calculation for the requested horizon,
                        // so it matches that row of the table.
                        val total = ChatViewModel.toMajor(futureValue(monthly, years * 12, rate), currency)
                        val metric = Metric(metricLabel, total, MetricUnit.MONEY)
                        val table = Table(
                            listOf(
                                viewModel.getString(R.string.dafchat_projection_horizon),
                                viewModel.getString(R.string.dafchat_projection_value),
                            ),
                            rows,
                        )
                        val summary = viewModel.getString(
                            R.string.dafchat_projection_text,
                            formatMajor(ChatViewModel.toMajor(monthly, currency), currency),
                            rate.toString().removeSuffix(".0"),
                        )
                        sectionTitle to listOf<AnswerBlock>(metric, table, Paragraph(summary))
                    }
                    InsightKind.DEBT_FREE -> {
                        val sectionTitle = viewModel.getString(R.string.dafchat_debt_free_title)
                        // A null or non-positive debt total gives only the no-debt paragraph.
                        // Otherwise the debt metric is followed by either the debt-free month or a
                        // note that the date is unknown.
                        val list: List<AnswerBlock> = if ((debts ?: 0L) <= 0L) {
                            listOf(Paragraph(viewModel.getString(R.string.dafchat_no_debt)))
                        } else if (debtFreeDate != null) {
                            val metric = viewModel.moneyMetric(currency, R.string.dafchat_m_debts, debts)
                            val note = viewModel.getString(R.string.dafchat_debt_free_text, monthLabel(debtFreeDate))
                            listOf(metric, Paragraph(note))
                        } else {
                            val metric = viewModel.moneyMetric(currency, R.string.dafchat_m_debts, debts)
                            listOf(metric, Paragraph(viewModel.getString(R.string.dafchat_debt_free_unknown)))
                        }
                        sectionTitle to list
                    }
                    InsightKind.DEBT_RATIO -> {
                        val sectionTitle = viewModel.getString(R.string.dafchat_ratio_title)
                        val list = buildList<AnswerBlock> {
                            facts.debtRatio?.let {
                                add(Metric(viewModel.getString(R.string.dafchat_m_debt_ratio), it, MetricUnit.PCT))
                            }
                            val debtTotal = debts ?: 0L
                            val incomeTotal = income ?: 0L
                            // Debts divided by income gives how many months of income the debt
                            // represents; with debts of 600000 and income of 200000 this is 3.0.
                            // It is skipped when income is missing or not positive, which avoids
                            // dividing by zero.
                            val months = if (incomeTotal <= 0L) null else debtTotal.toDouble() / incomeTotal
                            months?.let {
                                add(Metric(viewModel.getString(R.string.dafchat_m_debt_months), it, MetricUnit.MONTHS))
                            }
                            // The explanation paragraph is always added, so the answer is never
                            // empty even when both metrics are missing.
                            add(Paragraph(viewModel.getString(R.string.dafchat_ratio_text)))
                        }
                        sectionTitle to list
                    }
                    InsightKind.NET_WORTH -> {
                        val sectionTitle = viewModel.getString(R.string.dafchat_net_title)
                        // The three metrics come from the balance-sheet facts in chatContext and
                        // are null until the wealth state has a balance sheet.
                        val net = viewModel.moneyMetric(currency, R.string.dafchat_m_net, facts.netWorth)
                        val assets = viewModel.moneyMetric(currency, R.string.dafchat_m_assets, facts.assets)
                        val debtMetric = viewModel.moneyMetric(currency, R.string.dafchat_m_debts, debts)
                        val note = viewModel.getString(R.string.dafchat_net_text)
                        sectionTitle to listOf<AnswerBlock>(net, assets, debtMetric, Paragraph(note))
                    }
                    InsightKind.CAPACITY -> {
                        val sectionTitle = viewModel.getString(R.string.dafchat_capacity_title)
                        val capacity = viewModel.moneyMetric(currency, R.string.dafchat_m_capacity, facts.capacity)
                        val investableMetric = viewModel.moneyMetric(currency, R.string.dafchat_m_investable, investable)
                        val note = viewModel.getString(R.string.dafchat_capacity_text)
                        sectionTitle to listOf<AnswerBlock>(capacity, investableMetric, Paragraph(note))
                    }
                    InsightKind.CUSHION -> {
                        val sectionTitle = viewModel.getString(R.string.dafchat_cushion_title)
                        val cushion = viewModel.moneyMetric(currency, R.string.dafchat_m_cushion, facts.cushion)
                        val target = viewModel.moneyMetric(currency, R.string.dafchat_m_cushion_target, facts.cushionTarget)
                        // The months metric is built only when cushionMonths is known;
                        // listOfNotNull then drops it instead of showing an empty row.
                        val months = facts.cushionMonths?.let {
                            Metric(viewModel.getString(R.string.dafchat_m_cushion_months), it, MetricUnit.MONTHS)
                        }
                        val note = viewModel.getString(R.string.dafchat_cushion_text)
                        sectionTitle to listOfNotNull<AnswerBlock>(cushion, target, months, Paragraph(note))
                    }
                    InsightKind.DREAM -> {
                        // The dream's own name, when present, replaces the generic section title.
                        val sectionTitle = context.dreamTitle ?: viewModel.getString(R.string.dafchat_dream_title)
                        // A missing or non-positive target gives only the no-dream paragraph.
                        // Otherwise the required amount and projected month are included only when
                        // known.
                        val list: List<AnswerBlock> = if ((dreamTarget ?: 0L) <= 0L) {
                            listOf(Paragraph(viewModel.getString(R.string.dafchat_dream_none)))
                        } else {
                            val target = viewModel.moneyMetric(currency, R.string.dafchat_m_dream_target, dreamTarget)
                            val done = viewModel.moneyMetric(currency, R.string.dafchat_m_dream_done, facts.dreamSaved)
                            val required = facts.dreamRequired?.let {
                                viewModel.moneyMetric(currency, R.string.dafchat_m_dream_required, it)
                            }
                            val projected = context.dreamProjectedDate?.let {
                                Paragraph(viewModel.getString(R.string.dafchat_dream_projected, monthLabel(it)))
                            }
                            listOfNotNull(target, done, required, projected)
                        }
                        sectionTitle to list
                    }
                    InsightKind.INVEST -> {
                        val sectionTitle = viewModel.getString(R.string.dafchat_invest_title)
                        // CUSHION and DEBT priorities each get their own advice. Any other value,
                        // including a null priority, gets the go-ahead text.
                        val advice = viewModel.getString(
                            when (facts.priority) {
                                InvestPriority.CUSHION -> R.string.dafchat_invest_cushion
                                InvestPriority.DEBT -> R.string.dafchat_invest_debt
                                else -> R.string.dafchat_invest_go
                            }
                        )
                        sectionTitle to listOf<AnswerBlock>(
                            Paragraph(advice),
                            viewModel.moneyMetric(currency, R.string.dafchat_m_investable, investable),
                        )
                    }
                    InsightKind.SCORE -> {
                        val sectionTitle = viewModel.getString(R.string.dafchat_score_title)
                        // The score is shown as a COUNT, so a whole score prints without decimals.
                        val score = facts.score?.let {
                            Metric(viewModel.getString(R.string.dafchat_m_score), it.toDouble(), MetricUnit.COUNT)
                        }
                        val note = viewModel.getString(R.string.dafchat_score_text)
                        sectionTitle to listOfNotNull<AnswerBlock>(score, Paragraph(note))
                    }
                    InsightKind.MONTH -> {
                        val sectionTitle = viewModel.getString(R.string.dafchat_month_title)
                        sectionTitle to listOf<AnswerBlock>(
                            viewModel.moneyMetric(currency, R.string.dafchat_m_income, income),
                            viewModel.moneyMetric(currency, R.string.dafchat_m_expense, facts.expense),
                            viewModel.moneyMetric(currency, R.string.dafchat_m_saved, facts.saved),
                        )
                    }
                }
                // Local answers are always tagged APP, which gives them the app badge and neutral
                // border in ChatContent.
                val answer = ChatSection(title, blocks, AdvisorVerdict.APP)
                viewModel.addMessage(ChatEntry(id = id, fromUser = false, answer = answer, question = question))
            } else {
                viewModel.askAi(question, context)
            }
        }
        input.value = ""
    }
}

// Matches the question against the keyword tables; projections also pick up amount, years and rate.
private fun detectIntent(question: String): ChatIntent? {
    // Normalisation makes keyword matching ignore case, accents and punctuation. NFD splits
    // accented letters into a base letter and combining marks, and the \p{Mn} pass then removes
    // the marks, so "é" becomes "e".
    val lower = question.lowercase(Locale.ROOT)
    val decomposed = Normalizer.normalize(lower, Normalizer.Form.NFD)
    // Apostrophes and hyphens become spaces, so elided or hyphenated words match as separate
    // words.
    val plain = Regex("\\p{Mn}+").replace(decomposed, "")
        .replace('\u2019', ' ')
        .replace('\'', ' ')
        .replace('-', ' ')
    val spaced = Regex("[?!.,;:]").replace(plain, " ")
    // Whitespace runs collapse to single spaces and the text is padded at both ends, so " $it " in
    // the topic check matches whole words even at the start or end; "Net-worth?" becomes " net
    // worth ".
    val padded = " " + Regex("\\s+").replace(spaced, " ").trim() + " "

    // Projection words are matched as plain substrings of the padded text, unlike topic words,
    // which need surrounding spaces.
    if (IntentKeywords.projectionWords.any { padded.contains(it) }) {
        // Amounts are searched in the original question after blanking out the years and rate
        // matches, so the numbers in "for 15 years at 4%" are not taken as the contribution.
        val cleaned = IntentKeywords.rateRegex.replace(IntentKeywords.yearsRegex.replace(question, " "), " ")
        // Each match has its spaces removed and its comma turned into a dot before parsing;
        // unparsable or non-positive values are dropped, and the largest remaining one is used.
        val amount = IntentKeywords.amountRegex.findAll(cleaned)
            .map { it.value.replace(" ", "").replace(',', '.').toDoubleOrNull() ?: 0.0 }
            .filter { it > 0.0 }
            .maxOrNull()
        // Without an amount the question is not a projection and falls through to the exclusion
        // and topic checks.
        if (amount != null) {
            // A horizon outside 1 to 40 years, or a rate outside 0 to 30 percent, becomes null,
            // and sendMessage then uses its defaults.
            val years = IntentKeywords.yearsRegex.find(question)?.groupValues?.get(1)
                ?.toIntOrNull()
                ?.takeIf { it in 1..40 }
            val rate = IntentKeywords.rateRegex.find(question)?.groupValues?.get(1)
                ?.replace(',', '.')
                ?.toDoubleOrNull()
                ?.takeIf { it in 0.0..30.0 }
            return ChatIntent(InsightKind.PROJECTION, amount, years, rate)
        }
    }

    // Excluded words send the question straight to the AI, even when it also contains a topic
    // word.
    if (IntentKeywords.excludedWords.any { padded.contains(it) }) return null

    // The first topic with a whole-word match wins, so the order of IntentKeywords.topics decides
    // priority between overlapping topics.
    val topic = IntentKeywords.topics.firstOrNull { (_, words) -> words.any { padded.contains(" $it ") } }
    return topic?.let { ChatIntent(it.first, null, null, null) }
}

// Future value of a constant monthly contribution with monthly compounding.
private fun futureValue(monthly: Long, months: Int, ratePercent: Double): Long {
    // A non-positive horizon or contribution gives zero without touching the formula.
    if (months <= 0 || monthly <= 0L) return 0L
    // The annual percentage is spread evenly over 12 months; 12 percent gives a monthly rate of
    // 0.01.
    val monthlyRate = ratePercent / 100.0 / 12.0
    return if (monthlyRate == 0.0) {
        // At a zero rate the annuity formula would divide by zero, so plain summation is used
        // instead: 10000 over 12 months gives 120000.
        months * monthly
    } else {
        // The annuity formula ((1+r)^n - 1) / r times the contribution: 10000 monthly at 12
        // percent for 12 months gives about 12.6825 times 10000, rounded to 126825.
        Math.round((Math.pow(monthlyRate + 1.0, months.toDouble()) - 1.0) * monthly / monthlyRate)
    }
}

private fun formatMajor(value: Double, currency: Currency): String =
    MoneyFormat.format(Math.round(Math.pow(10.0, currency.minorUnits.toDouble()) * value), currency)

private fun monthLabel(millis: Long): String {
    // The calendar uses the device's default time zone, so a timestamp near a month boundary can
    // fall in a different month on another zone.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = millis
    // Calendar months are zero-based, hence the +1: January is passed as 1.
    return MoneyFormat.formatMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
}

@Composable
fun ChatIntro() {
    // Always the first item of the message list, which is why the auto-scroll index equals the
    // message count.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AccentColors.accentSoft)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = stringResource(R.string.dafchat_intro_title),
            color = AccentColors.accent,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = stringResource(R.string.dafchat_intro_text),
            color = AppColors.textPrimary,
            fontSize = 13.sp,
            lineHeight = 18.sp
        )
    }
}

@Composable
fun ChatNote(text: String) {
    // CenterEnd pushes the user's bubble to the right edge, opposite the left-aligned answer
    // cards.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
        // The colours are inverted relative to answer cards, and the small bottom-end corner forms
        // the bubble's tail.
        Text(
            text = text,
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 4.dp, bottomStart = 16.dp))
                .background(AppColors.textPrimary)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = DEFAULT_COLOR,
            fontSize = 14.sp
        )
    }
}
