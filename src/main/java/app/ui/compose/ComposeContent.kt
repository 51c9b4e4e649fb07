/*
 * Renders one of many small pieces of UI, or runs one cleanup action, picked by the integer kind
 * fixed at construction. Each instance holds a single captured value and casts it to the type that
 * its kind expects. For the rendering kinds, invoke routes through compose, which reads the second
 * and third arguments as a Composer and an Int of change flags and then skips or runs the content.
 * Kinds 8, 15 and 16 act directly on the captured object and never touch the composer arguments.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import account.AccountUiState
import account.labeledValueRow
import account.profileTitle
import app.admin.actions.QuickEntry
import app.admin.actions.habitQuickAdd
import app.compose.SeasonIcons
import app.coroutine.CancellationHandler
import app.norrodor.formatRate
import app.norrodor.rateFormatFor
import app.entry.ColorTokens
import app.finance.AcceleratorPlan
import app.finance.CreditPortfolio
import app.finance.CurrencyLedgerTotal
import app.finance.DafReview
import app.finance.Dashboard
import app.finance.Debt
import app.finance.DreamGoal
import app.finance.EvdaliaMember
import app.flow.UserProfile
import app.onboarding.OnboardingStep
import app.settings.SettingsUiState
import app.sync.LockWaiter
import app.sync.SuspendBase
import app.sync.SyncMutex
import app.evdalia.TurnInfo
import app.theme.InviteColors
import app.util.formatAmount
import app.util.formatCurrency
import app.widgets.sectionTitle

/**
 * captured is only checked when invoke casts it in the matching branch, so a wrong type for a kind
 * fails with a cast error at invoke time, not at construction. Kinds 0 to 17 have their own
 * branches; any other value, negative ones included, falls to the else branch and must carry a
 * CreditPortfolio.
 */
class ComposeContent(private val captured: Any?, private val kind: Int) :
    Function3<Any?, Any?, Any?, Unit> {

    /**
     * Binds an onboarding step to kind 6, which shows the next-or-finish button label.
     */
    constructor(step: OnboardingStep) : this(step, 6)

    /**
     * Binds the mutex to kind 15, which clears its owner and unlocks it when invoked.
     */
    constructor(mutex: SyncMutex, waiter: LockWaiter) : this(mutex, 15)

    /**
     * p1 is read only by kind 8; for the rendering kinds p2 is the composer and p3 the change
     * flags.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> run {
                val acc = captured as AcceleratorPlan?
                compose(p2, p3) {
                    // With no accelerator plan the label asks for one; with a plan it asks again
                    // and inserts the plan's remaining value into the string.
                    val text = if (acc == null) {
                        stringResource(R.string.daf_acc_request)
                    } else {
                        stringResource(R.string.daf_acc_request_again, acc.remaining)
                    }
                    Text(text)
                }
            }
            1 -> run {
                // The nullable month is passed unchanged to formatMonthYear, which produces the
                // horizon text.
                val nextOpenMonth = captured as Long?
                compose(p2, p3) {
                    Text(stringResource(R.string.daf_dream_adopt_horizon, formatMonthYear(nextOpenMonth)))
                }
            }
            2 -> run {
                val dream = captured as DreamGoal?
                compose(p2, p3) {
                    Text(
                        stringResource(
                            if (dream == null) {
                                R.string.daf_dream_define
                            } else {
                                R.string.daf_dream_edit
                            }
                        )
                    )
                }
            }
            3 -> run {
                val ui = captured as ReportUiState
                compose(p2, p3) {
                    // While a report is building, an 18 dp spinner is shown, followed by the
                    // building label padded 8 dp at its start; otherwise only the generate label
                    // appears.
                    if (ui.building) {
                        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                        Text(
                            stringResource(R.string.report_card_building),
                            modifier = Modifier.padding(start = 8.dp)
                        )
                    } else {
                        Text(stringResource(R.string.report_card_generate))
                    }
                }
            }
            4 -> run {
                val daf = captured as DafReview
                compose(p2, p3) {
                    // The briefing label embeds the number of entries in the review history.
                    Text(stringResource(R.string.daf_hub_briefing_cta, daf.history.size))
                }
            }
            5 -> run {
                // The cast cannot check the element type, so a list holding other types fails only
                // when a row's fields are read below.
                @Suppress("UNCHECKED_CAST")
                val other = captured as ArrayList<CurrencyLedgerTotal>
                compose(p2, p3) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            stringResource(R.string.dashboard_other_currency_title),
                            style = MaterialTheme.typography.titleMedium
                        )
                        // Each currency total becomes a block of symbol, income, expense and
                        // balance lines; an empty list leaves only the title.
                        other.forEach { row ->
                            Column(
                                verticalArrangement = Arrangement.spacedBy(2.dp),
                                horizontalAlignment = Alignment.Start
                            ) {
                                val currency = row.currency
                                val expense = row.expenseMinor
                                val income = row.incomeMinor
                                Text(currency.symbol, fontWeight = FontWeight.Medium)
                                Text(
                                    stringResource(
                                        R.string.dashboard_other_currency_income,
                                        formatCurrency(income, currency)
                                    )
                                )
                                Text(
                                    stringResource(
                                        R.string.dashboard_other_currency_expense,
                                        formatCurrency(expense, currency)
                                    )
                                )
                                // The balance is derived here rather than stored: income 12000 and
                                // expense 4500 minor units give 7500, formatted in that row's
                                // currency, and an expense above the income gives a negative
                                // amount.
                                Text(
                                    stringResource(
                                        R.string.dashboard_other_currency_balance,
                                        formatCurrency(income - expense, currency)
                                    )
                                )
                            }
                        }
                    }
                }
            }
            6 -> run {
                val step = captured as OnboardingStep
                compose(p2, p3) {
                    Text(
                        stringResource(
                            if (step != OnboardingStep.ACCOUNT) {
                                R.string.onboarding_next
                            } else {
                                R.string.onboarding_finish
                            }
                        )
                    )
                }
            }
            7 -> run {
                val state = captured as SettingsUiState
                compose(p2, p3) {
                    // The footer takes the full width and centres the version text, with 24 dp
                    // below it so that it does not end flush with the screen bottom.
                    Text(
                        stringResource(R.string.settings_footer, state.versionName),
                        modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                        color = ColorTokens.muted,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
            8 -> run {
                val handler = captured as CancellationHandler
                // This branch renders nothing: p1 is cast to a non-null Throwable and handed to
                // the handler, so a null or non-throwable first argument fails the cast.
                handler.invoke(p1 as Throwable)
            }
            9 -> run {
                val invite = captured as EvdaliaMember
                compose(p2, p3) {
                    Text(
                        stringResource(
                            if (invite.onWhatsapp) {
                                R.string.rist2_invite_whatsapp
                            } else {
                                R.string.rist2_invite_sms
                            }
                        ),
                        color = InviteColors.accent
                    )
                }
            }
            10 -> run {
                val dash = captured as Dashboard
                compose(p2, p3) {
                    Column(modifier = Modifier.padding(vertical = 8.dp)) {
                        // One TurnInfo is emitted per turn, in list order, stacked in a column
                        // with 8 dp of vertical padding.
                        dash.turns.forEach { turn ->
                            TurnInfo(turn)
                        }
                    }
                }
            }
            11 -> run {
                val plan = captured as MutableLongState
                compose(p2, p3) {
                    Icon(SeasonIcons.Savings, contentDescription = null, modifier = Modifier.size(18.dp))
                    // Reading plan.longValue inside the content ties this text to the state, so a
                    // new value is formatted on the next recomposition.
                    Text(
                        stringResource(R.string.evdalia_plan_start, formatAmount(plan.longValue)),
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }
            }
            12 -> run {
                val profile = captured as UserProfile
                compose(p2, p3) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            profileTitle(profile)
                            val email = profile.email
                            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                                val fullName = profile.fullName()
                                // A blank full name falls back to the email: with first and last
                                // names empty, the title shows the email instead of an empty line.
                                val displayName = if (fullName.isBlank()) email else fullName
                                Text(
                                    displayName,
                                    color = ColorTokens.primary,
                                    fontWeight = FontWeight.SemiBold,
                                    style = MaterialTheme.typography.titleMedium
                                )
                                // The email gets its own second line only when both the name and
                                // the email are present, so it never appears twice and a blank
                                // email adds no empty line.
                                if (profile.fullName().isNotBlank() && email.isNotBlank()) {
                                    Text(
                                        profile.email,
                                        color = ColorTokens.muted,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }
                            Icon(
                                SeasonIcons.Lock,
                                contentDescription = stringResource(R.string.account_profile_locked),
                                tint = ColorTokens.outline
                            )
                        }
                        // The divider uses the outline colour at 12 percent alpha, so it stays
                        // faint against the card.
                        HorizontalDivider(color = ColorTokens.outline.copy(alpha = 0.12f))
                        labeledValueRow(stringResource(R.string.account_first_name), profile.firstName)
                        labeledValueRow(stringResource(R.string.account_last_name), profile.lastName)
                        labeledValueRow(stringResource(R.string.account_phone), profile.phoneE164)
                        Text(
                            stringResource(R.string.account_profile_locked_help),
                            color = ColorTokens.muted,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
            13 -> run {
                val state = captured as AccountUiState
                compose(p2, p3) {
                    // While the account is busy, the sign-out label is replaced by an 18 dp
                    // spinner.
                    if (state.busy) {
                        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                    } else {
                        Text(stringResource(R.string.account_sign_out))
                    }
                }
            }
            14 -> run {
                val habits = captured as QuickEntry
                compose(p2, p3) {
                    // The three quick-entry fields are forwarded unchanged to habitQuickAdd, so
                    // the reminder flag, minutes and callback come from the captured object.
                    habitQuickAdd(habits.reminderOn, habits.reminderMinutes, habits.onReminder)
                }
            }
            15 -> run {
                val mutex = captured as SyncMutex
                // The owner recorded on this mutex is cleared first, then the mutex is unlocked
                // with a null owner; both steps run on every call, whatever arguments are passed.
                SyncMutex.owner.set(mutex, null)
                mutex.unlock(null)
            }
            16 -> run {
                val permit = captured as SuspendBase
                // Cancels the captured object on every invoke; all three arguments are ignored.
                permit.cancel()
            }
            17 -> run {
                val debt = captured as Debt
                compose(p2, p3) {
                    Text(
                        stringResource(
                            R.string.credit_hub_rate_reset,
                            formatRate(debt, rateFormatFor(debt.rateKind))
                        )
                    )
                }
            }
            else -> run {
                val portfolio = captured as CreditPortfolio
                compose(p2, p3) {
                    // The section title shows how many credits the portfolio holds.
                    sectionTitle(stringResource(R.string.credit_tracking_section_credits, portfolio.credits.size))
                }
            }
        }
    }

    /**
     * Runs [content] with the composer and change flags passed to [invoke],
     * skipping it when nothing changed and the composer allows skipping.
     * Compiled composable lambdas take the composer and flags as trailing parameters.
     */
    @Suppress("UNCHECKED_CAST")
    private fun compose(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        // Both casts fail at once if the caller passes something other than a Composer and an Int
        // flag.
        val currentComposer = composer as Composer
        val flags = changed as Int
        // The content is skipped only when bit 0 of the flags is clear, bit 4 is set and the
        // composer allows skipping: flags 16 give 16 and can skip, while flags 17 give 17 and
        // flags 0 give 0, so both of those run.
        if (flags and 0x11 == 16 && currentComposer.skipping) {
            currentComposer.skipToGroupEnd()
        } else {
            (content as (Composer, Int) -> Unit).invoke(currentComposer, 0)
        }
    }
}
