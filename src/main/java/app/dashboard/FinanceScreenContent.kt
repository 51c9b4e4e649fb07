/*
 * Renders the bodies of five dashboard surfaces as ColumnScope composables: the catalog
 * synchronisation sheet, the home credit portfolio card, the Evdalia multi-family status block, a
 * credit row in the commitments list and an expandable credit repayment card. Each function reads
 * a model the caller has already prepared, such as a plan, portfolio, credit or progress. It
 * reports taps only through callbacks, so applying, editing, toggling and expansion state stay
 * with the caller, who recomposes with new values. Money goes through formatMoney with the
 * caller's currency settings, dates through formatDate, and all visible wording comes from string
 * resources.
 */
package app.dashboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.catalog.CatalogCategoryList
import app.catalog.CatalogRepairList
import app.commitment.CommitmentIcons
import app.compose.frequencyLabel
import app.dashboard.ui.CaptionText
import app.dashboard.ui.KpiRow
import app.dashboard.ui.ProgressBar
import app.dashboard.ui.ProgressColors
import app.finance.CatalogSyncPlan
import app.finance.ContractTooLarge
import app.finance.Credit
import app.finance.CreditPortfolio
import app.finance.CreditProgress
import app.finance.CurrencySettings
import app.finance.Imbalanced
import app.finance.NoIssues
import app.finance.NotDivisible
import app.finance.EvdaliaParticipant
import app.finance.EvdaliaPlan
import app.finance.Unassigned
import app.schedule.installmentPosition
import app.ui.EvdaliaUi
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.ui.credits.CreditPaidKpis
import app.ui.credits.CreditRemainingKpis
import app.util.formatDate
import app.util.formatMoney
import com.talrara.gestionfinancesperso.R
import app.core.vb_2
import app.compose.c6_2
import app.compose.d6_2
import app.compose.u8

/** Content of the catalog synchronisation bottom sheet. */
@Composable
fun ColumnScope.CatalogSyncSheetContent(
    plan: CatalogSyncPlan,
    applying: Boolean,
    onApply: () -> Unit,
    onDismiss: () -> Unit,
    currencyCode: String
) {
    // The sheet scrolls because the number of sections depends on the plan. The padding comes
    // after verticalScroll, so it insets the scrolled content, and navigationBarsPadding keeps the
    // buttons clear of the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            stringResource(R.string.catalog_sync_title),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
        // Adds the sizes of all nine change lists, so the intro counts every pending change once.
        // For example, 2 new categories, 1 updated link and 3 repairs give a total of 6.
        val total = plan.newCategories.size + plan.newLinks.size + plan.updatedCategories.size +
            plan.updatedLinks.size + plan.newTemplates.size + plan.updatedTemplates.size +
            plan.newPriorities.size + plan.updatedPriorities.size + plan.repairs.size
        Text(
            stringResource(R.string.catalog_sync_intro, total),
            color = AppColors.muted,
            style = MaterialTheme.typography.bodyMedium
        )
        // A section is composed only when it has entries. The order on screen is repairs,
        // templates, priorities, categories, then links.
        if (plan.repairs.isNotEmpty()) {
            SyncSection(stringResource(R.string.catalog_sync_repairs, plan.repairs.size)) {
                CatalogRepairList(plan)
            }
        }
        // New and updated templates are concatenated into one list, so the header count is their
        // combined size. For example, 1 new and 2 updated templates give 3, and the list shows all
        // three together.
        val templates = plan.newTemplates + plan.updatedTemplates
        if (templates.isNotEmpty()) {
            SyncSection(stringResource(R.string.catalog_sync_templates, templates.size)) {
                CatalogTemplateList(currencyCode, templates)
            }
        }
        // Priorities are merged the same way as templates, new ones first, then updated ones.
        val priorities = plan.newPriorities + plan.updatedPriorities
        if (priorities.isNotEmpty()) {
            SyncSection(stringResource(R.string.catalog_sync_priorities, priorities.size)) {
                CatalogPriorityList(currencyCode, priorities)
            }
        }
        // By De Morgan's law this is true when either category list has entries. The header count
        // adds both sizes.
        if (!(plan.updatedCategories.isEmpty() && plan.newCategories.isEmpty())) {
            SyncSection(
                stringResource(
                    R.string.catalog_sync_categories,
                    plan.updatedCategories.size + plan.newCategories.size
                )
            ) {
                CatalogCategoryList(plan, currencyCode)
            }
        }
        // Links have no merged list. Only their combined count is computed here to decide whether
        // the section appears.
        val linkCount = plan.newLinks.size + plan.updatedLinks.size
        if (linkCount > 0) {
            SyncSection(stringResource(R.string.catalog_sync_links, linkCount), syncLinksContent)
        }
        // This note is shown for every plan, even when the total is zero.
        Text(
            stringResource(R.string.catalog_sync_safe),
            color = AppColors.muted,
            style = MaterialTheme.typography.bodySmall
        )
        // The button is disabled while applying is true, so a second tap cannot call onApply until
        // the caller clears that flag.
        Button(
            onClick = onApply,
            modifier = Modifier.fillMaxWidth(),
            enabled = !applying,
            content = syncApplyLabel
        )
        // Dismiss stays enabled during an apply, so the user can still close the sheet.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth(),
            content = syncCancelLabel
        )
    }
}

/** Home card summarising the credit portfolio. */
@Composable
fun ColumnScope.CreditPortfolioCardContent(
    portfolio: CreditPortfolio?,
    hasCredits: Boolean,
    currency: CurrencySettings,
    onOpen: () -> Unit,
    onAdd: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 12.dp, end = 8.dp, bottom = 4.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Draws a 36dp circular badge, tinted with the title colour at 12% alpha, behind a
            // 20dp accent icon.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(CreditCardColors.title.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    vb_2.a(),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AppColors.accent
                )
            }
            // The weight lets the title and summary take all width not used by the badge and the
            // overdue caption, and the summary is cut to one ellipsized line.
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                Text(
                    stringResource(R.string.home_credit_title),
                    color = CreditCardColors.title,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
                // The summary needs both a portfolio and hasCredits. A non-null portfolio with
                // hasCredits false still shows the empty line.
                val summary = if (portfolio != null && hasCredits) {
                    stringResource(
                        R.string.home_credit_summary,
                        formatMoney(portfolio.outstanding, currency),
                        portfolio.credits.size
                    )
                } else {
                    stringResource(R.string.home_credit_empty_line)
                }
                Text(
                    summary,
                    color = CreditCardColors.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // A null portfolio counts as zero overdue, so the non-null assertion below runs only
            // when a portfolio exists.
            if ((portfolio?.overdueCount ?: 0) > 0) {
                CaptionText(
                    stringResource(R.string.credit_tracking_overdue, portfolio!!.overdueCount),
                    CreditCardColors.overdue
                )
            }
        }
        // The progress row uses the same condition as the summary, so the bar never appears next
        // to the empty line.
        if (portfolio != null && hasCredits) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // progressPercent is on a 0 to 100 scale. Dividing by 100 and clamping gives the
                // bar fraction: 37.5 becomes 0.375, and 120 is clamped to 1.
                ProgressBar(
                    (portfolio.progressPercent() / 100.0).toFloat().coerceIn(0f, 1f),
                    AppColors.accent,
                    Modifier.weight(1f)
                )
                // The label formats the unclamped percent with no decimals, rounding half up: 37.5
                // shows as 38.
                Text(
                    stringResource(R.string.home_credit_progress, "%.0f".format(portfolio.progressPercent())),
                    modifier = Modifier.padding(start = 10.dp),
                    color = CreditCardColors.body,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // Open is offered only when credits exist, while Add is always present.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            if (hasCredits) {
                TextButton(onClick = onOpen, content = creditOpenLabel)
            }
            TextButton(onClick = onAdd, content = creditAddLabel)
        }
    }
}

/** Evdalia multi-family contract status, issues and risks. */
@Composable
fun ColumnScope.EvdaliaMultiStatusContent(
    plan: EvdaliaPlan,
    canEdit: Boolean,
    onPrimaryAction: () -> Unit,
    members: List<EvdaliaParticipant>,
    onMemberAction: (EvdaliaParticipant) -> Unit
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // plan.parts is treated as the issue list. An empty list selects the OK text in the
        // success colour, and any entry selects the to-do text in the warning colour.
        val issues = plan.parts
        Row(verticalAlignment = Alignment.CenterVertically) {
            CaptionText(
                stringResource(
                    if (issues.isEmpty()) R.string.evdalia_multi_status_ok else R.string.evdalia_multi_status_todo
                ),
                if (issues.isEmpty()) ProgressColors.success else ProgressColors.warning
            )
            Spacer(modifier = Modifier.weight(1f))
            // The primary action is shown only to editors and stays disabled until plan.owner is
            // set.
            if (canEdit) {
                TextButton(
                    onClick = onPrimaryAction,
                    enabled = plan.owner != null,
                    content = EvdaliaUi.planActionLabel
                )
            }
        }
        // Shows at most the first four issues. The when is an expression, so it must cover every
        // issue type, and a new type needs its own branch before this compiles.
        for (item in issues.take(4)) {
            val text = when (item) {
                NoIssues -> stringResource(R.string.evdalia_multi_issue_empty)
                is NotDivisible -> stringResource(
                    R.string.evdalia_multi_issue_divisible,
                    item.totalParts,
                    item.periods,
                    item.missingParts
                )
                is ContractTooLarge -> stringResource(
                    R.string.evdalia_multi_issue_too_large,
                    EvdaliaUi.memberName(item.memberId, members),
                    item.parts,
                    item.capacity
                )
                is Unassigned -> stringResource(
                    R.string.evdalia_multi_issue_unassigned,
                    EvdaliaUi.memberName(item.memberId, members)
                )
                is Imbalanced -> stringResource(
                    R.string.evdalia_multi_issue_imbalanced,
                    item.period,
                    item.loadParts,
                    item.capacityParts
                )
            }
            Text(text, color = AppColors.issue, style = MaterialTheme.typography.bodySmall)
        }
        // Reports how many issues were left out. With 6 issues, 4 are listed and the count shown
        // is 2.
        if (issues.size > 4) {
            Text(
                stringResource(R.string.evdalia_multi_more_issues, issues.size - 4),
                color = AppColors.muted,
                style = MaterialTheme.typography.labelSmall
            )
        }
        // Every risk gets a row whatever its count, unlike issues, which are capped at four.
        for (warning in plan.risks) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    u8.a(),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = ProgressColors.warning
                )
                Text(
                    stringResource(R.string.evdalia_multi_risk, warning.displayName, warning.parts, warning.period),
                    modifier = Modifier.weight(1f).padding(start = 6.dp),
                    color = ProgressColors.warning,
                    style = MaterialTheme.typography.bodySmall
                )
                if (canEdit) {
                    // The member action appears only for editors and only when the risk's memberId
                    // matches an entry in members. An unknown id leaves the row without a button.
                    val participant = members.firstOrNull { it.id == warning.memberId }
                    if (participant != null) {
                        TextButton(
                            onClick = { onMemberAction(participant) },
                            content = EvdaliaUi.memberActionLabel
                        )
                    }
                }
            }
        }
    }
}

/** Credit line shown in the commitments list. */
@Composable
fun ColumnScope.CommitmentCreditRowContent(
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    credit: Credit,
    currency: CurrencySettings,
    linked: Boolean
) {
    // The end padding is smaller than the start because the row ends with icon buttons.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The first line combines name, formatted amount, installment count and a frequency
            // label built from frequency and its interval.
            Text(
                stringResource(
                    R.string.commitments_credit_line,
                    credit.name,
                    formatMoney(credit.amount, currency),
                    credit.installmentCount,
                    frequencyLabel(credit.frequency, credit.frequencyInterval)
                ),
                fontWeight = FontWeight.Medium
            )
            // installmentPosition derives the current installment from the count and start date,
            // and it is shown against the total count.
            Text(
                stringResource(
                    R.string.commitments_credit_position,
                    formatDate(credit.startDate),
                    installmentPosition(credit.installmentCount, credit.startDate),
                    credit.installmentCount
                ),
                color = AppColors.secondary,
                style = MaterialTheme.typography.bodySmall
            )
            // The linked note is added only when the caller flags this credit as linked.
            if (linked) {
                Text(
                    stringResource(R.string.commitments_credit_linked),
                    color = AppColors.muted,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // Edit and delete hand the tap straight to the caller, and the row keeps no state of its
        // own.
        IconButton(onClick = onEdit, content = CommitmentIcons.edit)
        IconButton(onClick = onDelete, content = CommitmentIcons.delete)
    }
}

/** Expandable card tracking the repayment of a credit. */
@Composable
fun ColumnScope.CreditProgressCardContent(
    onToggle: () -> Unit,
    progress: CreditProgress,
    expanded: Boolean,
    currency: CurrencySettings,
    onAction: (CreditProgress) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The whole header row toggles expansion through onToggle. The expanded flag comes from
        // the caller, so the card changes only after the caller passes a new value.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                val credit = progress.credit
                Text(
                    credit.name,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    stringResource(
                        R.string.credit_tracking_terms,
                        formatMoney(credit.amount, currency),
                        progress.totalCount,
                        frequencyLabel(credit.frequency, credit.frequencyInterval)
                    ),
                    color = AppColors.muted,
                    style = MaterialTheme.typography.bodySmall
                )
                // realRate is divided by 100 and shown with two decimals, so 1250 displays as
                // 12.50. The estimated-rate note appears only when there is no real rate and
                // rateEstimated is set.
                val realRate = credit.realRate
                if (realRate != null) {
                    Text(
                        stringResource(R.string.credit_tracking_real_rate, "%.2f".format(realRate / 100.0)),
                        color = ProgressColors.warning,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium
                    )
                } else if (credit.rateEstimated) {
                    Text(
                        stringResource(R.string.credit_tracking_rate_estimated),
                        color = AppColors.muted,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // Fees are the total cost minus the principal, shown only when positive.
                val hiddenFees = credit.principal
                    ?.let {
                        // With no principal the chain stops and nothing is shown. Otherwise the
                        // difference is clamped at zero, and the takeIf below drops zero. For
                        // example, amount 120000 and principal 100000 give 20000, while principal
                        // 130000 gives 0 and hides the line.
                        val fees = credit.amount - it
                        if (fees < 0L) 0L else fees
                    }
                    ?.takeIf { it > 0L }
                if (hiddenFees != null) {
                    Text(
                        stringResource(R.string.credit_wizard_hidden_fees, formatMoney(hiddenFees, currency)),
                        color = AppColors.muted,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
            // The overdue caption appears only when at least one installment is overdue.
            if (progress.overdueCount > 0) {
                CaptionText(
                    stringResource(R.string.credit_tracking_overdue, progress.overdueCount),
                    ProgressColors.danger
                )
            }
            // The icon is chosen from the expanded flag, so it matches the state the caller passed
            // in.
            Icon(
                if (expanded) c6_2.a() else d6_2.a(),
                contentDescription = null,
                tint = AppColors.muted
            )
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.credit_tracking_paid_count, progress.paidCount, progress.totalCount),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium
            )
            // A credit with no installments would divide by zero and give NaN, so it shows 0
            // instead. For example, 3 paid of 12 gives 25.0, which prints as "25 %".
            val percent = if (progress.totalCount == 0) {
                0.0
            } else {
                progress.paidCount * 100.0 / progress.totalCount
            }
            Text(
                "%.0f %%".format(percent),
                color = AppColors.progress,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // The bar recomputes the same paid ratio and scales it to a fraction, so 3 of 12 gives
        // 0.25.
        ProgressBar(
            ((if (progress.totalCount != 0) progress.paidCount * 100.0 / progress.totalCount else 0.0) / 100.0).toFloat(),
            AppColors.progress,
            height = 10.dp
        )
        // Paid and remaining figures are laid out in two separate KPI rows, each filled by its own
        // helper.
        KpiRow { CreditPaidKpis(progress, currency) }
        KpiRow { CreditRemainingKpis(progress, currency) }
        // The end date is shown only when the progress model has one.
        val endDate = progress.endDate
        if (endDate != null) {
            Text(
                stringResource(R.string.credit_tracking_end, formatDate(endDate)),
                color = AppColors.muted,
                style = MaterialTheme.typography.labelMedium
            )
        }
        // The details animate in and out with expansion, and they leave the composition once
        // hidden. onAction is passed through so the detail actions still reach the caller.
        AnimatedVisibility(visible = expanded) {
            CreditProgressDetails(progress, currency, onAction)
        }
    }
}
