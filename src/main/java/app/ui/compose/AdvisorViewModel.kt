/*
 * AdvisorUi is the advisor page's whole state, and AdvisorViewModel updates it through a public
 * MutableStateFlow. ask ignores the request without a review, a currency or a non-blank question,
 * or while a request is already running. Otherwise it records the question and launches a
 * coroutine that gathers the month's facts, calls the advisor client and stores the answer and
 * quota, or an error code. AdvisorPage collects that state and draws the question, a spinner, an
 * error, the answer blocks and the remaining quota.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.evdalia.AdvisorClient
import app.finance.AssistantAnswer
import app.finance.AssistantFacts
import app.finance.Bullets
import app.finance.Metric
import app.finance.MoneyFormat
import app.finance.Paragraph
import app.finance.Table
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.data.remote.DafAdvisorApi.ApiException
import com.talrara.gestionfinancesperso.domain.model.DafReview
import com.talrara.gestionfinancesperso.domain.model.PillarCode
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.presentation.daf.DafUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The advisor page's state: the question asked, then its answer or the server's error code. */
data class AdvisorUi(
    val question: String? = null,
    val asking: Boolean = false,
    val answer: AssistantAnswer? = null,
    val error: String? = null,
    val remaining: Int? = null,
    val limit: Int = 10,
)

/** The hub's advisor: a question about the month, asked to `moneywise_daf` with the month's facts. */
@HiltViewModel
class AdvisorViewModel @Inject constructor(
    private val advisor: AdvisorClient,
    private val repository: FinanceRepository,
) : ViewModel() {
    /**
     * Written only by ask; AdvisorPage collects it.
     */
    val state = MutableStateFlow(AdvisorUi())

    fun ask(question: String, hub: DafUiState) {
        // Returns without a trace when the hub has no review or currency yet, so nothing on the
        // page changes.
        val review = hub.review ?: return
        val currency = hub.currency ?: return
        // The asking flag lets only one request run at a time; taps while it is set are dropped.
        if (question.isBlank() || state.value.asking) return
        // Clears the previous answer and error so they never show under the new question.
        // remaining and limit stay from the last reply.
        state.value = state.value.copy(question = question, asking = true, answer = null, error = null)
        viewModelScope.launch {
            val facts = facts(review, currency.isoCode)
            // Copies state.value as it is when the call ends. A failure keeps the ApiException's
            // code, and any other throwable becomes "request_failed".
            state.value = runCatching { advisor.ask(question, facts, currency.minorUnits) }.fold(
                { state.value.copy(asking = false, answer = it.answer, remaining = it.remaining, limit = it.limit) },
                { state.value.copy(asking = false, error = (it as? ApiException)?.code ?: "request_failed") },
            )
        }
    }

    /** What the advisor reads of the month: its review, the dream and the money accounts. */
    private suspend fun facts(review: DafReview, currencyCode: String): AssistantFacts {
        // Each repository flow is read once with first(), so the facts are a snapshot from when
        // the question was asked. A null country code becomes "". The debt ratio is the DEBT_RATIO
        // pillar's value, or null when that pillar is missing.
        val dream = review.dream
        return AssistantFacts(
            currencyCode, repository.observeCountryCode().first().orEmpty(),
            review.incomeMinor, review.expenseMinor, review.savedMinor, review.capacityMonthlyMinor,
            review.investableMonthlyMinor, review.cushionMinor, review.cushionTargetMinor, review.cushionMonthsCovered,
            review.pillars.firstOrNull { it.code == PillarCode.DEBT_RATIO }?.value, review.score, review.stage,
            null, null, null, null, null, review.ristourneSavedMinor,
            dream?.targetMinor, dream?.totalFundedMinor, dream?.requiredMonthlyMinor,
            ArrayList(repository.observeMoneyAccounts().first()),
        )
    }
}

/** The advisor page: the question card, then the answer, or why there is none. */
@Composable
fun AdvisorPage(state: DafUiState, review: DafReview, moneyFormat: MoneyFormat, viewModel: AdvisorViewModel) {
    val advisor by viewModel.state.collectAsState()
    // The card's callback passes the current hub state with each question, so ask sees the latest
    // review and currency.
    AskAdvisorCard(state, review, moneyFormat) { viewModel.ask(it, state) }
    advisor.question?.let { Text(it, fontWeight = FontWeight.SemiBold) }
    if (advisor.asking) CircularProgressIndicator()
    // Only "license_required" gets its own text; any other code, including "request_failed", shows
    // the generic unavailable text.
    advisor.error?.let {
        Text(stringResource(if (it == "license_required") R.string.daf_advisor_license else R.string.daf_ai_unavailable))
    }
    advisor.answer?.let { answer ->
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(answer.title, style = MaterialTheme.typography.titleMedium)
            for (block in answer.blocks) {
                // Paragraphs are shown as text and metrics as "label : value". Bullets take one
                // line each after a "•", and each table row is one line with its cells joined by "
                // · ".
                when (block) {
                    is Paragraph -> Text(block.text)
                    is Metric -> Text("${block.label} : ${block.value}")
                    is Bullets -> block.items.forEach { Text("• $it") }
                    is Table -> (block.rows as List<*>).forEach { Text((it as List<*>).joinToString(" · ")) }
                }
            }
        }
    }
    // remaining is set only by a successful reply and left alone by errors, so the quota from the
    // last answer stays on screen.
    advisor.remaining?.let { Text(stringResource(R.string.daf_hub_ai_quota, it, advisor.limit), style = MaterialTheme.typography.labelMedium) }
}
