/*
 * Converts stored entity rows into the finance domain models, one extension function per entity
 * type, all grouped in a single object with no state of its own. Each mapper copies columns across
 * field by field. Enum values stored as names are parsed with `valueOf` inside `runCatching`. A
 * caller brings a mapper into scope and calls it on a loaded row. The result depends only on that
 * row, so the mappers can run in any order.
 */
package app.core

import app.finance.BudgetLine
import app.finance.Category
import app.finance.CategoryGroup
import app.finance.Commitment
import app.finance.CommitmentType
import app.finance.CreditInstallment
import app.finance.Currency2
import app.finance.EntrySource
import app.finance.EnvelopeKind
import app.finance.ExpectedIncome
import app.finance.FeePolicy
import app.finance.Frequency
import app.finance.GroupMode
import app.finance.LedgerScope
import app.finance.LifeGoal
import app.finance.MemberRole
import app.finance.MoneyAccount
import app.finance.MoneyTransaction
import app.finance.Priority
import app.finance.ProjectType
import app.finance.AccountKind
import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember
import app.finance.TransactionType
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

// Stored enum names that cannot be parsed fall back to a default value.
object EntityMappers {
    /**
     * Both enum columns fall back on their own. For example, a stored kind of "operating" in lower
     * case makes `valueOf` throw, because the match is exact and case-sensitive, so the line
     * becomes OPERATING. Its ledgerScope is still parsed on its own terms.
     */
    fun BudgetLineEntity.toBudgetLine() = BudgetLine(
        id = id,
        year = year,
        title = title,
        groupId = groupId,
        categoryId = categoryId,
        plannedMinor = plannedMinor,
        currencyCode = currencyCode,
        ledgerScope = runCatching { LedgerScope.valueOf(ledgerScope) }.getOrDefault(LedgerScope.HOUSEHOLD),
        active = active,
        kind = runCatching { EnvelopeKind.valueOf(kind) }.getOrDefault(EnvelopeKind.OPERATING),
        parentId = parentId,
        creditId = creditId,
    )

    /**
     * The kind column holds a TransactionType name and falls back to EXPENSE. The obligationTier
     * column holds a Priority name and falls back to SECONDARY. Every other field is copied
     * unchanged.
     */
    fun CategoryEntity.toCategory() = Category(
        id = id,
        code = code,
        nameResName = nameResName,
        kind = runCatching { TransactionType.valueOf(kind) }.getOrDefault(TransactionType.EXPENSE),
        iconName = iconName,
        sortOrder = sortOrder,
        archived = archived,
        obligationTier = runCatching { Priority.valueOf(obligationTier) }.getOrDefault(Priority.SECONDARY),
        displayName = displayName,
        isUserDefined = isUserDefined,
        groupId = groupId,
    )

    /**
     * Unlike the other mappers, envelopeKind has no default. A null column stays null, and a name
     * matching no EnvelopeKind entry also yields null rather than throwing.
     */
    fun CategoryGroupEntity.toCategoryGroup() = CategoryGroup(
        id = id,
        code = code,
        nameResName = nameResName,
        sortOrder = sortOrder,
        archived = archived,
        envelopeKind = envelopeKind?.let { raw ->
            EnvelopeKind.entries.firstOrNull { it.name == raw }
        },
    )

    /**
     * A straight copy with no enum parsing. The minor-unit amounts and the nullable paid timestamp
     * pass through untouched.
     */
    fun CreditInstallmentEntity.toCreditInstallment() = CreditInstallment(
        id = id,
        creditId = creditId,
        number = number,
        dueEpochMs = dueEpochMs,
        principalMinor = principalMinor,
        interestMinor = interestMinor,
        paymentMinor = paymentMinor,
        paidAtEpochMs = paidAtEpochMs,
        confirmedLocally = confirmedLocally,
    )

    /**
     * Builds a Currency2 from the row as is; minorUnits is copied and not checked here.
     */
    fun CurrencyEntity.toCurrency() = Currency2(
        isoCode = isoCode,
        numericCode = numericCode,
        name = name,
        symbol = symbol,
        minorUnits = minorUnits,
    )

    /**
     * A plain copy. The received fields keep whatever the row holds, with no check that they agree
     * with each other or with dismissed.
     */
    fun ExpectedIncomeEntity.toExpectedIncome() = ExpectedIncome(
        id = id,
        title = title,
        amountMinor = amountMinor,
        currencyCode = currencyCode,
        categoryId = categoryId,
        accountId = accountId,
        dueEpochMs = dueEpochMs,
        amountVariable = amountVariable,
        receivedTransactionId = receivedTransactionId,
        receivedAmountMinor = receivedAmountMinor,
        receivedAtEpochMs = receivedAtEpochMs,
        dismissed = dismissed,
    )

    /**
     * Only projectType is parsed, and an unknown name becomes OTHER.
     */
    fun LifeGoalEntity.toLifeGoal() = LifeGoal(
        id = id,
        title = title,
        targetAmountMinor = targetAmountMinor,
        currencyCode = currencyCode,
        targetDateEpochMs = targetDateEpochMs,
        savedAmountMinor = savedAmountMinor,
        active = active,
        projectType = runCatching { ProjectType.valueOf(projectType) }.getOrDefault(ProjectType.OTHER),
        whyNote = whyNote,
    )

    /**
     * An unparseable account kind becomes BANK, so a bad row still yields an account instead of
     * failing the whole load.
     */
    fun MoneyAccountEntity.toMoneyAccount() = MoneyAccount(
        id = id,
        name = name,
        kind = runCatching { AccountKind.valueOf(kind) }.getOrDefault(AccountKind.BANK),
        currencyCode = currencyCode,
        openingBalanceMinor = openingBalanceMinor,
        active = active,
        sharedRemoteId = sharedRemoteId,
    )

    /**
     * source falls back to MANUAL and ledgerScope falls back to HOUSEHOLD. All link ids are copied
     * as they are, null included.
     */
    fun TransactionEntity.toTransaction() = MoneyTransaction(
        id = id,
        amountMinor = amountMinor,
        currencyCode = currencyCode,
        categoryId = categoryId,
        note = note,
        occurredAtEpochMs = occurredAtEpochMs,
        createdAtEpochMs = createdAtEpochMs,
        source = runCatching { EntrySource.valueOf(source) }.getOrDefault(EntrySource.MANUAL),
        ledgerScope = runCatching { LedgerScope.valueOf(ledgerScope) }.getOrDefault(LedgerScope.HOUSEHOLD),
        splitGroupId = splitGroupId,
        budgetLineId = budgetLineId,
        accountId = accountId,
        transferPairId = transferPairId,
        commitmentId = commitmentId,
        attachmentUri = attachmentUri,
        updatedAtEpochMs = updatedAtEpochMs,
    )

    /**
     * Some entity columns are renamed on the way: kind becomes type, and amountMinor becomes
     * plannedMinor. When trackFromEpochMs is null, tracking starts at the row's creation time. For
     * example, a null value with createdAtEpochMs 1000 gives 1000.
     */
    fun RecurringCommitmentEntity.toRecurringCommitment() = Commitment(
        id = id,
        title = title,
        type = runCatching { CommitmentType.valueOf(kind) }.getOrDefault(CommitmentType.FIXED_CHARGE),
        plannedMinor = amountMinor,
        currencyCode = currencyCode,
        frequency = runCatching { Frequency.valueOf(frequency) }.getOrDefault(Frequency.MONTHLY),
        payoutMonth = payoutMonth,
        active = active,
        sourceEvdaliaId = sourceEvdaliaId,
        dayOfMonth = dayOfMonth,
        accountId = accountId,
        sourceCreditId = sourceCreditId,
        optional = optional,
        categoryId = categoryId,
        budgetLineId = budgetLineId,
        amountVariable = amountVariable,
        trackFromEpochMs = trackFromEpochMs?.toLong() ?: createdAtEpochMs,
    )

    /**
     * Five enum columns fall back separately: frequency to MONTHLY, myRole to MEMBER, mode to
     * SIMPLE and feePolicy to PER_CONTRACT. tiersCsv is split on commas, and each piece is trimmed
     * and kept only if it parses as a positive Long. For example, " 10, x,0,25" gives [10, 25],
     * and an empty string gives an empty list.
     */
    fun EvdaliaGroupEntity.toEvdaliaGroup() = EvdaliaGroup(
        id = id,
        name = name,
        inviteCode = inviteCode,
        managerMwCode = managerMwCode,
        frequency = runCatching { Frequency.valueOf(frequency) }.getOrDefault(Frequency.MONTHLY),
        cycleMonths = cycleMonths,
        contributionMinor = contributionMinor,
        currencyCode = currencyCode,
        startEpochMs = startEpochMs,
        myRole = runCatching { MemberRole.valueOf(myRole) }.getOrDefault(MemberRole.MEMBER),
        remoteId = remoteId,
        syncStatus = syncStatus,
        periods = periods,
        managementFeeMinor = managementFeeMinor,
        goalLabel = goalLabel,
        mode = runCatching { GroupMode.valueOf(mode) }.getOrDefault(GroupMode.SIMPLE),
        tiersPct = tiersCsv.split(',')
            .mapNotNull { it.trim().toLongOrNull() }
            .filter { it > 0L },
        feePolicy = runCatching { FeePolicy.valueOf(feePolicy) }.getOrDefault(FeePolicy.PER_CONTRACT),
        myParts = myParts,
        amountRange = amountRange,
        lockedAtEpochMs = lockedAtEpochMs,
    )

    /**
     * Only role is parsed, and it falls back to MEMBER; the contact fields are copied unchanged.
     */
    fun EvdaliaMemberEntity.toEvdaliaMember() = EvdaliaMember(
        id = id,
        groupId = groupId,
        displayName = displayName,
        mwCode = mwCode,
        role = runCatching { MemberRole.valueOf(role) }.getOrDefault(MemberRole.MEMBER),
        payoutOrder = payoutOrder,
        expectedPayoutEpochMs = expectedPayoutEpochMs,
        active = active,
        parts = parts,
        payoutPeriod = payoutPeriod,
        payoutLocked = payoutLocked,
        guaranteed = guaranteed,
        phone = phone,
        email = email,
        whatsapp = whatsapp,
    )
}
