/*
 * Bundles many small pieces of Compose UI into one two-argument function class that chooses its
 * behaviour from an integer id and casts a single captured value to the type that branch needs.
 * Most branches treat the two arguments as a Composer and change flags and pass them to
 * runComposable, which invokes the content lambda as a plain two-argument function. Branches 11
 * and 22 instead read the arguments as data and return a value directly. The caller must pair each
 * id with a captured value of the matching type, because every cast only fails at run time, with a
 * ClassCastException.
 */
package app.ui.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.actions.DirectoryScreen
import app.actions.ProjectSummary
import app.actions.PromptViewModel
import app.budget.ForecastUiState
import app.budget.Granularity
import app.budget.ui.ConfidenceSection
import app.budget.ui.InvestorSection
import app.budget4.kindLabelRes
import app.dashboard.FilterRow
import app.dashboard.ProjectStageRef
import app.entry.ColorTokens
import app.entry.ColoredLabel
import app.entry.kindPill
import app.envelope.EnvelopeDetailUiState
import app.envelope.EnvelopeFilter
import app.envelope.EnvelopeSort
import app.finance.AccountBalance
import app.finance.AssetType
import app.finance.CatalogSyncPlan
import app.finance.CatalogSyncTarget
import app.finance.Channel
import app.finance.DreamProject
import app.finance.EnvelopeKind
import app.finance.HistoryEntry
import app.finance.ImportSource
import app.finance.LedgerScope
import app.finance.MoneyAccount
import app.finance.TransactionType
import app.finance.Treasury
import app.finance.WindfallOption
import app.onboarding.OnboardingUiState
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.ui.QueueItem
import app.ui.ReminderViewModel
import app.ui.RistourneUiState
import app.ui.SendQueue
import app.ui.channelLabelColor
import app.ui.closeReceiptContent
import app.ui.goalText
import app.ui.methodLabel
import app.ui.renderHistory
import app.ui.statusChip
import app.wealth.Tab
import app.wealth.assetTypeLabelRes
import com.talrara.gestionfinancesperso.R

/** Runs composable content with the composer and change flags handed in by the caller. */
@Suppress("UNCHECKED_CAST")
private fun runComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
}

/**
 * captured holds the one value the chosen branch reads, and _lambdaId selects that branch; ids 0
 * to 28 are matched explicitly and any other id falls through to the last branch, which expects a
 * RistourneUiState.
 */
internal class FinanceContentLambda(val captured: Any?, val _lambdaId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composable branches yield Unit from runComposable, branch 11 yields Unit after updating
        // state, and branch 22 yields a Pair or null, so callers must know which kind of result
        // their id produces.
        return when (_lambdaId) {
            0 -> runComposable(p1, p2) {
                // The cast is to a nullable Int, so a null capture is accepted here, while the
                // other branches cast to non-null types and throw on null.
                val months = captured as Int?
                Text(
                    when {
                        // A null count shows the no-date text, exactly 1 picks the singular
                        // string, and every other value, including 0 or a negative number, is
                        // formatted into the plural string.
                        months == null -> stringResource(R.string.daf_dream_no_date)
                        months == 1 -> stringResource(R.string.daf_dream_year_one)
                        else -> stringResource(R.string.daf_dream_years, months)
                    },
                    maxLines = 1,
                )
            }
            1 -> runComposable(p1, p2) {
                val s = captured as DafUiState
                HubHeader(s)
            }
            2 -> runComposable(p1, p2) {
                val icon = captured as ImageVector
                SectionIcon(icon)
            }
            3 -> runComposable(p1, p2) {
                val vm = captured as PromptViewModel
                DirectoryScreen(vm)
            }
            4 -> runComposable(p1, p2) {
                val p = captured as DreamProject
                ProjectSummary(p)
            }
            5 -> runComposable(p1, p2) {
                val tab = captured as Tab
                Text(
                    stringResource(
                        when (tab) {
                            Tab.DYNAMIC -> R.string.wealth_tab_dynamic
                            Tab.BALANCE -> R.string.wealth_tab_balance
                            Tab.FUTURE  -> R.string.wealth_tab_future
                        }
                    )
                )
            }
            6 -> runComposable(p1, p2) {
                val t = captured as AssetType
                // assetTypeLabelRes turns the asset type into a string resource id, which is then
                // resolved for the current locale.
                Text(stringResource(assetTypeLabelRes(t)))
            }
            7 -> runComposable(p1, p2) {
                val plan = captured as CatalogSyncPlan
                // Each title repair produces a row comparing old and new titles, followed by a
                // small label naming its target; an empty repair list renders nothing.
                plan.titleRepairs.forEach { r ->
                    Row(Modifier.fillMaxWidth()) {
                        Text(
                            r.oldTitle,
                            modifier = Modifier.weight(1f),
                            color = AppColors.TextSecondary,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Both titles carry weight 1f, so they split the row width equally around
                        // this fixed arrow.
                        Text(" \u2192 ", color = AppColors.TextSecondary)
                        Text(
                            r.newTitle,
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // Only BUDGET_LINE shows the line label; every other target value shows the
                    // commitment label.
                    Text(
                        stringResource(
                            if (r.target == CatalogSyncTarget.BUDGET_LINE) R.string.catalog_sync_target_line
                            else R.string.catalog_sync_target_commitment,
                        ),
                        color = AppColors.TextSecondary,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            8 -> runComposable(p1, p2) {
                // The generic element type is not checked by this cast, so a list holding other
                // element types would only fail later, when an element is used.
                @Suppress("UNCHECKED_CAST")
                val refs = captured as ArrayList<ProjectStageRef<Any>>
                FilterRow(refs)
            }
            9 -> runComposable(p1, p2) {
                val s = captured as LedgerScope
                Text(
                    when (s) {
                        LedgerScope.HOUSEHOLD -> stringResource(R.string.scope_household)
                        LedgerScope.BUSINESS -> stringResource(R.string.scope_business)
                        LedgerScope.ALL -> stringResource(R.string.scope_all)
                    }
                )
            }
            10 -> runComposable(p1, p2) {
                val a = captured as MoneyAccount
                Text(a.name)
            }
            11 -> {
                // p1 is ignored; p2 is a float delta added to the stored value, so 120f with a
                // delta of -30f becomes 90f, and nothing here clamps the result.
                val drawer = captured as MutableFloatState
                drawer.floatValue = drawer.floatValue + (p2 as Float)
                Unit
            }
            12 -> runComposable(p1, p2) {
                val o = captured as WindfallOption
                Text(stringResource(R.string.windfall_share, o.sharePct))
            }
            13 -> runComposable(p1, p2) {
                val kind = captured as TransactionType
                kindPill(kind)
            }
            14 -> runComposable(p1, p2) {
                val sort = captured as EnvelopeSort
                Text(
                    stringResource(
                        when (sort) {
                            EnvelopeSort.DATE -> R.string.sort_date
                            EnvelopeSort.AMOUNT -> R.string.sort_amount
                            EnvelopeSort.CATEGORY -> R.string.sort_category
                        }
                    )
                )
            }
            15 -> runComposable(p1, p2) {
                val f = captured as EnvelopeFilter
                // The when has no else branch, so Post and Category must be the only subtypes;
                // both reduce to their title, which is inserted into the clear-filter text.
                val label = when (f) {
                    is EnvelopeFilter.Post -> f.title
                    is EnvelopeFilter.Category -> f.title
                }
                Text(stringResource(R.string.envelope_filter_clear, label))
            }
            16 -> runComposable(p1, p2) {
                val g = captured as Granularity
                Text(
                    stringResource(
                        if (g == Granularity.MONTH) R.string.envelope_horizon_month
                        else R.string.envelope_horizon_year
                    )
                )
            }
            17 -> runComposable(p1, p2) {
                val s = captured as EnvelopeDetailUiState
                // A missing envelope shows empty text, and a long title is cut to one line ending
                // in an ellipsis.
                Text(s.envelope?.title ?: "", maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            18 -> runComposable(p1, p2) {
                val b = captured as AccountBalance
                Text(stringResource(R.string.accounts_correct_title, b.account.name))
            }
            19 -> runComposable(p1, p2) {
                val state = captured as ForecastUiState
                InvestorSection(state)
            }
            20 -> runComposable(p1, p2) {
                val k = captured as EnvelopeKind
                Text(stringResource(kindLabelRes(k)))
            }
            21 -> runComposable(p1, p2) {
                val t = captured as Treasury
                ConfidenceSection(t)
            }
            22 -> {
                val chars = captured as CharArray
                val text = p1 as CharSequence
                val from = p2 as Int
                // Finds the first character from chars at or after from; the Pair is the match
                // index and a length of one, so "a,b;c" with chars ',' and ';' from index 2
                // returns (3, 1), and no match returns null.
                val hit = text.indexOfAny(chars, from, ignoreCase = false)
                if (hit < 0) null else Pair(hit, 1)
            }
            23 -> runComposable(p1, p2) {
                val s = captured as OnboardingUiState
                Text(
                    stringResource(
                        R.string.onboarding_income_amount,
                        s.selectedCurrency()?.isoCode ?: "",
                    )
                )
            }
            24 -> runComposable(p1, p2) {
                val entry = captured as HistoryEntry
                renderHistory(entry)
            }
            25 -> runComposable(p1, p2) {
                val vm = captured as ReminderViewModel
                // A click calls closeReceipt on the captured view model, and the button label
                // comes from the shared closeReceiptContent lambda.
                TextButton(onClick = vm::closeReceipt, content = closeReceiptContent)
            }
            26 -> runComposable(p1, p2) {
                val bmp = captured as Bitmap
                Image(
                    bitmap = bmp.asImageBitmap(),
                    contentDescription = stringResource(R.string.rist_conf_view_receipt),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            27 -> runComposable(p1, p2) {
                val queue = captured as SendQueue
                // Each queued item gets one row with recipient, channel and status; an empty queue
                // renders no rows.
                queue.items.forEach { item ->
                    Row(
                        Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(item.recipient.name, modifier = Modifier.weight(1f), color = AppColors.TextPrimary)
                        // Only the SMS channel shows "SMS"; every other channel is labelled
                        // "WhatsApp".
                        Text(
                            if (item.recipient.channel == Channel.SMS) "SMS" else "WhatsApp",
                            color = channelLabelColor,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        Spacer(Modifier.width(8.dp))
                        // The second statusChip argument encodes the outcome: null while pending,
                        // true once sent, false when skipped.
                        when (item.status) {
                            QueueItem.Status.PENDING -> statusChip(stringResource(R.string.rist_queue_waiting), null)
                            QueueItem.Status.SENT -> statusChip(stringResource(R.string.rist_queue_sent), true)
                            QueueItem.Status.SKIPPED -> statusChip(stringResource(R.string.rist_queue_skipped), false)
                        }
                    }
                }
            }
            28 -> runComposable(p1, p2) {
                val s = captured as ImportSource
                Text(stringResource(methodLabel(s)))
            }
            else -> runComposable(p1, p2) {
                // This branch catches every id not listed above, so any unknown id must still be
                // paired with a RistourneUiState or the cast throws.
                val state = captured as RistourneUiState
                val goal = state.goal
                // With no goal set, this branch draws nothing at all.
                if (goal != null) {
                    ColoredLabel(goalText(goal), ColorTokens.GoalText, ColorTokens.GoalBackground)
                }
            }
        }
    }
}
