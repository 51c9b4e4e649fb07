/*
 * Turns stored entity rows into domain model objects, and turns one domain type back into its
 * cache row. Each function is a stateless extension that copies fields by name, so they can be
 * called in any order. Columns that hold enum names are read with valueOf inside runCatching and
 * fall back to a fixed default. Amounts, rates and epoch timestamps pass through as they are, with
 * no unit or time-zone conversion. InvestmentOpportunity is the only type mapped both ways, and
 * its two functions copy the same eleven fields, so a round trip keeps every value.
 */
package com.talrara.gestionfinancesperso.data.mapper

import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.domain.model.AccountKind
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.Country
import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import com.talrara.gestionfinancesperso.domain.model.CreditSource
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.model.InvestmentOpportunity
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.LifeGoal
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount
import com.talrara.gestionfinancesperso.domain.model.MoneyTransaction
import com.talrara.gestionfinancesperso.domain.model.ObligationTier
import com.talrara.gestionfinancesperso.domain.model.ProjectType
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember
import com.talrara.gestionfinancesperso.domain.model.EvdaliaRole

/**
 * Only copies fields and parses no enum, so no stored value can make this mapping throw.
 */
fun CountryEntity.toDomain() = Country(
    iso2 = iso2,
    iso3 = iso3,
    nameFr = nameFr,
    nameEn = nameEn,
    currencyCode = currencyCode,
    flagEmoji = flagEmoji
)

/**
 * valueOf is case-sensitive and throws on names it does not know. runCatching turns any unmatched
 * stored string into EXPENSE and SECONDARY, so one stale row cannot fail a whole read.
 */
fun CategoryEntity.toDomain() = Category(
    id = id,
    code = code,
    nameResName = nameResName,
    kind = runCatching { CategoryKind.valueOf(kind) }.getOrDefault(CategoryKind.EXPENSE),
    iconName = iconName,
    sortOrder = sortOrder,
    archived = archived,
    obligationTier = runCatching { ObligationTier.valueOf(obligationTier) }
        .getOrDefault(ObligationTier.SECONDARY),
    displayName = displayName,
    isUserDefined = isUserDefined,
    groupId = groupId
)

/**
 * envelopeKind works differently from the valueOf pattern: null stays null, and a name that
 * matches no BudgetLineKind entry also becomes null instead of a default. Matching is exact and
 * case-sensitive, so "OPERATING" gives BudgetLineKind.OPERATING while "operating" gives null. Code
 * that reads the result has to treat null as meaning either no kind was stored or the stored kind
 * was not recognised.
 */
fun CategoryGroupEntity.toDomain() = CategoryGroup(
    id = id,
    code = code,
    nameResName = nameResName,
    sortOrder = sortOrder,
    archived = archived,
    envelopeKind = envelopeKind?.let { k -> BudgetLineKind.entries.firstOrNull { it.name == k } }
)

/**
 * An unknown source name falls back to MANUAL. The principal, received amount, both rate fields
 * and rateEstimated are copied unchanged, so no rate is worked out here.
 */
fun CreditEntity.toDomain() = Credit(
    id = id,
    bankName = bankName,
    principalMinor = principalMinor,
    annualRateBps = annualRateBps,
    termMonths = termMonths,
    firstDueEpochMs = firstDueEpochMs,
    currencyCode = currencyCode,
    source = runCatching { CreditSource.valueOf(source) }.getOrDefault(CreditSource.MANUAL),
    createdAtEpochMs = createdAtEpochMs,
    receivedMinor = receivedMinor,
    effectiveRateBps = effectiveRateBps,
    rateEstimated = rateEstimated
)

/**
 * The two enum columns are parsed on their own, so a row whose ledgerScope is unknown still keeps
 * a valid kind. An unknown ledgerScope becomes HOUSEHOLD and an unknown kind becomes OPERATING.
 * parentId and creditId are copied without checking that the rows they point to exist.
 */
fun BudgetLineEntity.toDomain() = BudgetLine(
    id = id,
    year = year,
    title = title,
    groupId = groupId,
    categoryId = categoryId,
    plannedMinor = plannedMinor,
    currencyCode = currencyCode,
    ledgerScope = runCatching { LedgerScope.valueOf(ledgerScope) }.getOrDefault(LedgerScope.HOUSEHOLD),
    active = active,
    kind = runCatching { BudgetLineKind.valueOf(kind) }
        .getOrDefault(BudgetLineKind.OPERATING),
    parentId = parentId,
    creditId = creditId
)

/**
 * Parses no enum and copies every column unchanged. The schedule amounts and paidAtEpochMs reach
 * the domain object exactly as stored.
 */
fun CreditInstallmentEntity.toDomain() = CreditInstallment(
    id = id,
    creditId = creditId,
    number = number,
    dueEpochMs = dueEpochMs,
    principalMinor = principalMinor,
    interestMinor = interestMinor,
    paymentMinor = paymentMinor,
    paidAtEpochMs = paidAtEpochMs,
    confirmedLocally = confirmedLocally
)

/**
 * Plain copy of the currency row, minorUnits included; this mapping does not use minorUnits to
 * scale any amount.
 */
fun CurrencyEntity.toDomain() = Currency(
    isoCode = isoCode,
    numericCode = numericCode,
    name = name,
    symbol = symbol,
    minorUnits = minorUnits
)

/**
 * An unknown source becomes MANUAL and an unknown ledgerScope becomes HOUSEHOLD. The link ids
 * (split group, budget line, account, transfer pair, commitment) are copied as stored. They are
 * not resolved or checked here, so a transaction can carry an id that points to no row.
 */
fun TransactionEntity.toDomain() = MoneyTransaction(
    id = id,
    amountMinor = amountMinor,
    currencyCode = currencyCode,
    categoryId = categoryId,
    note = note,
    occurredAtEpochMs = occurredAtEpochMs,
    createdAtEpochMs = createdAtEpochMs,
    source = runCatching { EntrySource.valueOf(source) }.getOrDefault(EntrySource.MANUAL),
    ledgerScope = runCatching { LedgerScope.valueOf(ledgerScope) }
        .getOrDefault(LedgerScope.HOUSEHOLD),
    splitGroupId = splitGroupId,
    budgetLineId = budgetLineId,
    accountId = accountId,
    transferPairId = transferPairId,
    commitmentId = commitmentId,
    attachmentUri = attachmentUri,
    updatedAtEpochMs = updatedAtEpochMs
)

/**
 * An unknown projectType name becomes OTHER. The target and saved amounts are copied separately,
 * and no progress value is worked out from them.
 */
fun LifeGoalEntity.toDomain() = LifeGoal(
    id = id,
    title = title,
    targetAmountMinor = targetAmountMinor,
    currencyCode = currencyCode,
    targetDateEpochMs = targetDateEpochMs,
    savedAmountMinor = savedAmountMinor,
    active = active,
    projectType = runCatching { ProjectType.valueOf(projectType) }.getOrDefault(ProjectType.OTHER),
    whyNote = whyNote
)

/**
 * kind falls back to FIXED_CHARGE and frequency falls back to MONTHLY. A frequency stored as
 * "monthly" fails the case-sensitive valueOf, lands on the MONTHLY default, and so gives the same
 * result as a correct value. payoutMonth and dayOfMonth are copied without any range check.
 */
fun RecurringCommitmentEntity.toDomain() = RecurringCommitment(
    id = id,
    title = title,
    kind = runCatching { CommitmentKind.valueOf(kind) }
        .getOrDefault(CommitmentKind.FIXED_CHARGE),
    amountMinor = amountMinor,
    currencyCode = currencyCode,
    frequency = runCatching { CommitmentFrequency.valueOf(frequency) }
        .getOrDefault(CommitmentFrequency.MONTHLY),
    payoutMonth = payoutMonth,
    active = active,
    sourceEvdaliaId = sourceEvdaliaId,
    dayOfMonth = dayOfMonth,
    accountId = accountId,
    sourceCreditId = sourceCreditId,
    optional = optional,
    categoryId = categoryId,
    budgetLineId = budgetLineId
)

/**
 * An unknown account kind becomes BANK. openingBalanceMinor is copied as it is; no balance is
 * computed from transactions here.
 */
fun MoneyAccountEntity.toDomain() = MoneyAccount(
    id = id,
    name = name,
    kind = runCatching { AccountKind.valueOf(kind) }.getOrDefault(AccountKind.BANK),
    currencyCode = currencyCode,
    openingBalanceMinor = openingBalanceMinor,
    active = active,
    sharedRemoteId = sharedRemoteId
)

/**
 * Forward half of the cache mapping; toEntity below copies the same fields back, so the two have
 * to be kept in step when a field is added.
 */
fun OpportunityCacheEntity.toDomain() = InvestmentOpportunity(
    id = id,
    countryCode = countryCode,
    title = title,
    sector = sector,
    yieldMinPct = yieldMinPct,
    yieldMaxPct = yieldMaxPct,
    riskLevel = riskLevel,
    horizonDays = horizonDays,
    liquidityScore = liquidityScore,
    sourceLabel = sourceLabel,
    fetchedAtEpochMs = fetchedAtEpochMs
)

fun InvestmentOpportunity.toEntity() = OpportunityCacheEntity(
    id = id,
    countryCode = countryCode,
    title = title,
    sector = sector,
    yieldMinPct = yieldMinPct,
    yieldMaxPct = yieldMaxPct,
    riskLevel = riskLevel,
    horizonDays = horizonDays,
    liquidityScore = liquidityScore,
    sourceLabel = sourceLabel,
    fetchedAtEpochMs = fetchedAtEpochMs
)

/**
 * frequency falls back to MONTHLY and myRole falls back to MEMBER. syncStatus is passed through as
 * stored and not parsed here, so any value the entity holds reaches the domain object.
 */
fun EvdaliaGroupEntity.toDomain() = EvdaliaGroup(
    id = id,
    name = name,
    inviteCode = inviteCode,
    managerMwCode = managerMwCode,
    frequency = runCatching { CommitmentFrequency.valueOf(frequency) }
        .getOrDefault(CommitmentFrequency.MONTHLY),
    cycleMonths = cycleMonths,
    contributionMinor = contributionMinor,
    currencyCode = currencyCode,
    startEpochMs = startEpochMs,
    myRole = runCatching { EvdaliaRole.valueOf(myRole) }.getOrDefault(EvdaliaRole.MEMBER),
    remoteId = remoteId,
    syncStatus = syncStatus,
    periods = periods,
    managementFeeMinor = managementFeeMinor,
    goalLabel = goalLabel
)

/**
 * An unknown role becomes MEMBER. Payout fields and contact fields are copied unchanged;
 * payoutOrder and payoutPeriod are not checked here against other members of the same group.
 */
fun EvdaliaMemberEntity.toDomain() = EvdaliaMember(
    id = id,
    groupId = groupId,
    displayName = displayName,
    mwCode = mwCode,
    role = runCatching { EvdaliaRole.valueOf(role) }.getOrDefault(EvdaliaRole.MEMBER),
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
