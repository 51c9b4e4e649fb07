/*
 * Builds an SQLite INSERT for one of twenty-five tables, chosen by the integer kind, and fills its
 * placeholders from a matching entity object. A call to insert, insertAll or insertAndReturnId
 * takes the SQL text from getSql, prepares it on the caller's connection, and passes the statement
 * to bind. bind casts the entity to the class for the same kind and writes each property into its
 * placeholder by position, and then step runs the insert. getSql and bind must branch on kind in
 * the same way, and every value outside 0 to 23 falls through to the transactions table in both.
 * The adapter holds no state but kind, and each insert call prepares and closes its own statement.
 */
package app.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.core.LastInsertRowId
import com.talrara.gestionfinancesperso.data.local.entity.AssetEntity
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.ChargeTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.local.entity.CustomInvestmentTrackEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity
import com.talrara.gestionfinancesperso.data.local.entity.FxRateEntity
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity
import com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaContributionEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaCycleEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

// Insert statement and column binding for the table selected by kind.
class EntityInsertAdapter(val kind: Int) {
  /**
   * Picks the statement text by kind. Kinds 0 to 23 each name a table, and any other value,
   * negative or above 23, gives the transactions insert. The conflict clause follows standard
   * SQLite rules: OR ABORT makes the statement fail on a constraint violation, OR REPLACE deletes
   * the clashing row and then inserts, and OR IGNORE skips the new row without an error. The
   * column list here sets the placeholder order that bind must follow.
   */
  fun getSql(): String = when (kind) {
    // nullif(?, 0) stores an id bound as 0 as NULL. When id is the table's integer primary key,
    // SQLite then assigns the next rowid, so new entities can carry id 0. Any other id is stored
    // as given.
    0 -> "INSERT OR ABORT INTO `assets` (`id`,`label`,`type`,`currencyCode`,`acquisitionValueMinor`,`acquisitionEpochMs`,`depreciationPct`,`declaredValueMinor`,`linkedCreditId`,`monthlyIncomeMinor`,`incomeCategoryId`,`createdAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
    1 -> "INSERT OR ABORT INTO `budget_lines` (`id`,`year`,`title`,`groupId`,`categoryId`,`plannedMinor`,`currencyCode`,`ledgerScope`,`active`,`kind`,`parentId`,`creditId`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"
    // REPLACE here means inserting a template whose id or unique key already exists overwrites
    // that row instead of failing.
    2 -> "INSERT OR REPLACE INTO `charge_templates` (`id`,`code`,`categoryCode`,`labelFr`,`labelEn`,`optional`,`sortOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
    3 -> "INSERT OR REPLACE INTO `priority_templates` (`id`,`code`,`categoryCodes`,`fundsInvestment`,`labelFr`,`labelEn`,`sortOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
    4 -> "INSERT OR ABORT INTO `custom_investment_tracks` (`id`,`code`,`zoneCode`,`label`,`description`,`yieldMinPct`,`yieldMaxPct`,`riskLevel`,`liquidityScore`,`horizonMonths`,`minTicketMajor`,`sharedAtEpochMs`,`createdAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"
    // Kinds 5 and 6 write the same columns of categories and share identical binding. The only
    // difference is conflict handling: kind 5 quietly skips a row that clashes with an existing
    // one, and kind 6 makes the insert fail.
    5 -> "INSERT OR IGNORE INTO `categories` (`id`,`code`,`nameResName`,`kind`,`iconName`,`sortOrder`,`archived`,`obligationTier`,`displayName`,`isUserDefined`,`groupId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
    6 -> "INSERT OR ABORT INTO `categories` (`id`,`code`,`nameResName`,`kind`,`iconName`,`sortOrder`,`archived`,`obligationTier`,`displayName`,`isUserDefined`,`groupId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
    7 -> "INSERT OR IGNORE INTO `category_groups` (`id`,`code`,`nameResName`,`sortOrder`,`archived`,`envelopeKind`) VALUES (nullif(?, 0),?,?,?,?,?)"
    // This table has no numeric id, so there is no nullif. The text iso2 is bound directly as the
    // first value, and a clash replaces the stored country.
    8 -> "INSERT OR REPLACE INTO `countries` (`iso2`,`iso3`,`nameFr`,`nameEn`,`currencyCode`,`flagEmoji`) VALUES (?,?,?,?,?,?)"
    9 -> "INSERT OR ABORT INTO `credits` (`id`,`bankName`,`principalMinor`,`annualRateBps`,`termMonths`,`firstDueEpochMs`,`currencyCode`,`source`,`createdAtEpochMs`,`receivedMinor`,`effectiveRateBps`,`rateEstimated`,`lenderType`,`interestBasis`,`financing`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    10 -> "INSERT OR ABORT INTO `credit_installments` (`id`,`creditId`,`number`,`dueEpochMs`,`principalMinor`,`interestMinor`,`paymentMinor`,`paidAtEpochMs`,`confirmedLocally`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
    // Currencies are keyed by text with no nullif, and an existing currency is left untouched on
    // conflict.
    11 -> "INSERT OR IGNORE INTO `currencies` (`isoCode`,`numericCode`,`name`,`symbol`,`minorUnits`) VALUES (?,?,?,?,?)"
    12 -> "INSERT OR ABORT INTO `expected_incomes` (`id`,`title`,`amountMinor`,`currencyCode`,`categoryId`,`accountId`,`dueEpochMs`,`amountVariable`,`receivedTransactionId`,`receivedAmountMinor`,`receivedAtEpochMs`,`dismissed`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"
    // There is no id column here. A rate that clashes on a key or unique constraint replaces the
    // older row.
    13 -> "INSERT OR REPLACE INTO `fx_rates` (`baseCode`,`quoteCode`,`rateScaled`,`fetchedAtEpochMs`,`dayKey`) VALUES (?,?,?,?,?)"
    14 -> "INSERT OR REPLACE INTO `label_hints` (`id`,`normalizedLabel`,`categoryId`,`hitCount`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?)"
    15 -> "INSERT OR ABORT INTO `life_goals` (`id`,`title`,`targetAmountMinor`,`currencyCode`,`targetDateEpochMs`,`savedAmountMinor`,`active`,`projectType`,`whyNote`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
    16 -> "INSERT OR ABORT INTO `money_accounts` (`id`,`name`,`kind`,`currencyCode`,`openingBalanceMinor`,`active`,`sharedRemoteId`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
    17 -> "INSERT OR REPLACE INTO `obligation_acks` (`id`,`periodYm`,`sourceType`,`sourceId`,`ackedAtEpochMs`,`transactionId`) VALUES (nullif(?, 0),?,?,?,?,?)"
    // The id is a plain placeholder, because bind writes it as text. A 0 would never match here,
    // so nullif would not apply.
    18 -> "INSERT OR REPLACE INTO `opportunity_cache` (`id`,`countryCode`,`title`,`sector`,`yieldMinPct`,`yieldMaxPct`,`riskLevel`,`horizonDays`,`liquidityScore`,`sourceLabel`,`fetchedAtEpochMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
    19 -> "INSERT OR ABORT INTO `recurring_commitments` (`id`,`title`,`kind`,`amountMinor`,`currencyCode`,`frequency`,`payoutMonth`,`active`,`sourceEvdaliaId`,`dayOfMonth`,`accountId`,`sourceCreditId`,`optional`,`categoryId`,`budgetLineId`,`amountVariable`,`trackFromEpochMs`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    // Evdalia tables use text ids with no nullif and always REPLACE on conflict. This statement
    // has 23 placeholders, matching bind indexes 1 to 23 for kind 20.
    20 -> "INSERT OR REPLACE INTO `evdalia_groups` (`id`,`name`,`inviteCode`,`managerMwCode`,`frequency`,`cycleMonths`,`contributionMinor`,`currencyCode`,`startEpochMs`,`myRole`,`remoteId`,`syncStatus`,`createdAtEpochMs`,`updatedAtEpochMs`,`periods`,`managementFeeMinor`,`goalLabel`,`mode`,`tiersCsv`,`feePolicy`,`myParts`,`amountRange`,`lockedAtEpochMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    21 -> "INSERT OR REPLACE INTO `evdalia_members` (`id`,`groupId`,`displayName`,`mwCode`,`role`,`payoutOrder`,`expectedPayoutEpochMs`,`active`,`parts`,`payoutPeriod`,`payoutLocked`,`guaranteed`,`phone`,`email`,`whatsapp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    22 -> "INSERT OR REPLACE INTO `evdalia_cycles` (`id`,`groupId`,`cycleIndex`,`startEpochMs`,`endEpochMs`) VALUES (?,?,?,?,?)"
    23 -> "INSERT OR REPLACE INTO `evdalia_contributions` (`id`,`groupId`,`memberId`,`periodIndex`,`amountMinor`,`paidAtEpochMs`,`source`,`receiptRefs`) VALUES (?,?,?,?,?,?,?,?)"
    else -> "INSERT OR ABORT INTO `transactions` (`id`,`amountMinor`,`currencyCode`,`categoryId`,`note`,`occurredAtEpochMs`,`createdAtEpochMs`,`source`,`ledgerScope`,`splitGroupId`,`budgetLineId`,`accountId`,`transferPairId`,`commitmentId`,`attachmentUri`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
  }

  /**
   * Casts value with as to the entity class for kind, so a value of the wrong class throws
   * ClassCastException before anything is bound. Indexes start at 1 and follow the column order in
   * getSql, so a column added to one side must be added to the other at the same position. Each
   * branch binds every placeholder, which means no value from an earlier row can be left behind
   * when insertAll reuses the statement.
   */
  fun bind(statement: SQLiteStatement, value: Any) = when (kind) {
    0 -> with(value as AssetEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, label)
      statement.bindText(3, type)
      statement.bindText(4, currencyCode)
      statement.bindLong(5, acquisitionValueMinor)
      statement.bindLong(6, acquisitionEpochMs)
      // Percentages are bound as floating point, while money amounts are bound as Long minor
      // units.
      statement.bindDouble(7, depreciationPct)
      // Nullable columns bind SQL NULL when the property is null and the value otherwise. For
      // example, a declaredValueMinor of null writes NULL, and 150000 writes 150000.
      if (declaredValueMinor == null) statement.bindNull(8) else statement.bindLong(8, declaredValueMinor)
      if (linkedCreditId == null) statement.bindNull(9) else statement.bindLong(9, linkedCreditId)
      if (monthlyIncomeMinor == null) statement.bindNull(10) else statement.bindLong(10, monthlyIncomeMinor)
      if (incomeCategoryId == null) statement.bindNull(11) else statement.bindLong(11, incomeCategoryId)
      statement.bindLong(12, createdAtEpochMs)
    }
    1 -> with(value as BudgetLineEntity) {
      statement.bindLong(1, id)
      // Int properties are widened to Long because the statement only offers bindLong for
      // integers.
      statement.bindLong(2, year.toLong())
      statement.bindText(3, title)
      if (groupId == null) statement.bindNull(4) else statement.bindLong(4, groupId)
      if (categoryId == null) statement.bindNull(5) else statement.bindLong(5, categoryId)
      statement.bindLong(6, plannedMinor)
      statement.bindText(7, currencyCode)
      statement.bindText(8, ledgerScope)
      // Booleans are stored as the integers 1 for true and 0 for false.
      statement.bindLong(9, if (active) 1L else 0L)
      // Inside with, kind refers to the entity's own property, not the adapter's Int kind, because
      // the with receiver is the nearer one. It is bound as text.
      statement.bindText(10, kind)
      if (parentId == null) statement.bindNull(11) else statement.bindLong(11, parentId)
      if (creditId == null) statement.bindNull(12) else statement.bindLong(12, creditId)
      statement.bindLong(13, createdAtEpochMs)
      statement.bindLong(14, updatedAtEpochMs)
    }
    2 -> with(value as ChargeTemplateEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, code)
      statement.bindText(3, categoryCode)
      statement.bindText(4, labelFr)
      statement.bindText(5, labelEn)
      statement.bindLong(6, if (optional) 1L else 0L)
      statement.bindLong(7, sortOrder.toLong())
    }
    3 -> with(value as PriorityTemplateEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, code)
      statement.bindText(3, categoryCodes)
      statement.bindLong(4, if (fundsInvestment) 1L else 0L)
      statement.bindText(5, labelFr)
      statement.bindText(6, labelEn)
      statement.bindLong(7, sortOrder.toLong())
    }
    4 -> with(value as CustomInvestmentTrackEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, code)
      statement.bindText(3, zoneCode)
      statement.bindText(4, label)
      if (description == null) statement.bindNull(5) else statement.bindText(5, description)
      statement.bindDouble(6, yieldMinPct)
      statement.bindDouble(7, yieldMaxPct)
      statement.bindLong(8, riskLevel.toLong())
      statement.bindLong(9, liquidityScore.toLong())
      statement.bindLong(10, horizonMonths.toLong())
      if (minTicketMajor == null) statement.bindNull(11) else statement.bindLong(11, minTicketMajor)
      if (sharedAtEpochMs == null) statement.bindNull(12) else statement.bindLong(12, sharedAtEpochMs)
      statement.bindLong(13, createdAtEpochMs)
    }
    // This branch is identical to kind 6. Only the SQL conflict clause differs.
    5 -> with(value as CategoryEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, code)
      statement.bindText(3, nameResName)
      // kind refers to the category's text property, not the adapter's kind.
      statement.bindText(4, kind)
      statement.bindText(5, iconName)
      statement.bindLong(6, sortOrder.toLong())
      statement.bindLong(7, if (archived) 1L else 0L)
      statement.bindText(8, obligationTier)
      if (displayName == null) statement.bindNull(9) else statement.bindText(9, displayName)
      statement.bindLong(10, if (isUserDefined) 1L else 0L)
      if (groupId == null) statement.bindNull(11) else statement.bindLong(11, groupId)
    }
    6 -> with(value as CategoryEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, code)
      statement.bindText(3, nameResName)
      statement.bindText(4, kind)
      statement.bindText(5, iconName)
      statement.bindLong(6, sortOrder.toLong())
      statement.bindLong(7, if (archived) 1L else 0L)
      statement.bindText(8, obligationTier)
      if (displayName == null) statement.bindNull(9) else statement.bindText(9, displayName)
      statement.bindLong(10, if (isUserDefined) 1L else 0L)
      if (groupId == null) statement.bindNull(11) else statement.bindLong(11, groupId)
    }
    7 -> with(value as CategoryGroupEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, code)
      statement.bindText(3, nameResName)
      statement.bindLong(4, sortOrder.toLong())
      statement.bindLong(5, if (archived) 1L else 0L)
      if (envelopeKind == null) statement.bindNull(6) else statement.bindText(6, envelopeKind)
    }
    8 -> with(value as CountryEntity) {
      // The first placeholder is iso2 rather than a numeric id, matching the countries column
      // list.
      statement.bindText(1, iso2)
      statement.bindText(2, iso3)
      statement.bindText(3, nameFr)
      statement.bindText(4, nameEn)
      statement.bindText(5, currencyCode)
      statement.bindText(6, flagEmoji)
    }
    9 -> with(value as CreditEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, bankName)
      statement.bindLong(3, principalMinor)
      statement.bindLong(4, annualRateBps.toLong())
      statement.bindLong(5, termMonths.toLong())
      statement.bindLong(6, firstDueEpochMs)
      statement.bindText(7, currencyCode)
      statement.bindText(8, source)
      statement.bindLong(9, createdAtEpochMs)
      if (receivedMinor == null) statement.bindNull(10) else statement.bindLong(10, receivedMinor)
      // The nullable Int rate is widened to Long only when it is present.
      if (effectiveRateBps == null) statement.bindNull(11) else statement.bindLong(11, effectiveRateBps.toLong())
      statement.bindLong(12, if (rateEstimated) 1L else 0L)
      statement.bindText(13, lenderType)
      statement.bindText(14, interestBasis)
      statement.bindText(15, financing)
    }
    10 -> with(value as CreditInstallmentEntity) {
      statement.bindLong(1, id)
      statement.bindLong(2, creditId)
      statement.bindLong(3, number.toLong())
      statement.bindLong(4, dueEpochMs)
      statement.bindLong(5, principalMinor)
      statement.bindLong(6, interestMinor)
      statement.bindLong(7, paymentMinor)
      if (paidAtEpochMs == null) statement.bindNull(8) else statement.bindLong(8, paidAtEpochMs)
      statement.bindLong(9, if (confirmedLocally) 1L else 0L)
    }
    11 -> with(value as CurrencyEntity) {
      statement.bindText(1, isoCode)
      // The numeric code is stored as an integer, while isoCode is the text key in position 1.
      statement.bindLong(2, numericCode.toLong())
      statement.bindText(3, name)
      statement.bindText(4, symbol)
      statement.bindLong(5, minorUnits.toLong())
    }
    12 -> with(value as ExpectedIncomeEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, title)
      statement.bindLong(3, amountMinor)
      statement.bindText(4, currencyCode)
      if (categoryId == null) statement.bindNull(5) else statement.bindLong(5, categoryId)
      if (accountId == null) statement.bindNull(6) else statement.bindLong(6, accountId)
      statement.bindLong(7, dueEpochMs)
      statement.bindLong(8, if (amountVariable) 1L else 0L)
      if (receivedTransactionId == null) statement.bindNull(9) else statement.bindLong(9, receivedTransactionId)
      if (receivedAmountMinor == null) statement.bindNull(10) else statement.bindLong(10, receivedAmountMinor)
      if (receivedAtEpochMs == null) statement.bindNull(11) else statement.bindLong(11, receivedAtEpochMs)
      statement.bindLong(12, if (dismissed) 1L else 0L)
      statement.bindLong(13, createdAtEpochMs)
      statement.bindLong(14, updatedAtEpochMs)
    }
    13 -> with(value as FxRateEntity) {
      statement.bindText(1, baseCode)
      statement.bindText(2, quoteCode)
      // The rate is bound as a Long in scaled form, not as a double.
      statement.bindLong(3, rateScaled)
      statement.bindLong(4, fetchedAtEpochMs)
      statement.bindText(5, dayKey)
    }
    14 -> with(value as LabelHintEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, normalizedLabel)
      // Here categoryId is not nullable, so it is always bound as a number.
      statement.bindLong(3, categoryId)
      statement.bindLong(4, hitCount.toLong())
      statement.bindLong(5, updatedAtEpochMs)
    }
    15 -> with(value as LifeGoalEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, title)
      statement.bindLong(3, targetAmountMinor)
      statement.bindText(4, currencyCode)
      if (targetDateEpochMs == null) statement.bindNull(5) else statement.bindLong(5, targetDateEpochMs)
      statement.bindLong(6, savedAmountMinor)
      statement.bindLong(7, if (active) 1L else 0L)
      statement.bindText(8, projectType)
      if (whyNote == null) statement.bindNull(9) else statement.bindText(9, whyNote)
      statement.bindLong(10, createdAtEpochMs)
      statement.bindLong(11, updatedAtEpochMs)
    }
    16 -> with(value as MoneyAccountEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, name)
      // kind is the account's text property, bound as text.
      statement.bindText(3, kind)
      statement.bindText(4, currencyCode)
      statement.bindLong(5, openingBalanceMinor)
      statement.bindLong(6, if (active) 1L else 0L)
      if (sharedRemoteId == null) statement.bindNull(7) else statement.bindText(7, sharedRemoteId)
      statement.bindLong(8, createdAtEpochMs)
      statement.bindLong(9, updatedAtEpochMs)
    }
    17 -> with(value as ObligationAckEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, periodYm)
      statement.bindText(3, sourceType)
      statement.bindText(4, sourceId)
      statement.bindLong(5, ackedAtEpochMs)
      if (transactionId == null) statement.bindNull(6) else statement.bindLong(6, transactionId)
    }
    18 -> with(value as OpportunityCacheEntity) {
      // This id is text, which is why the SQL for kind 18 has no nullif.
      statement.bindText(1, id)
      statement.bindText(2, countryCode)
      statement.bindText(3, title)
      statement.bindText(4, sector)
      statement.bindDouble(5, yieldMinPct)
      statement.bindDouble(6, yieldMaxPct)
      statement.bindLong(7, riskLevel.toLong())
      statement.bindLong(8, horizonDays.toLong())
      statement.bindLong(9, liquidityScore.toLong())
      statement.bindText(10, sourceLabel)
      statement.bindLong(11, fetchedAtEpochMs)
    }
    19 -> with(value as RecurringCommitmentEntity) {
      statement.bindLong(1, id)
      statement.bindText(2, title)
      // kind is the commitment's text property.
      statement.bindText(3, kind)
      statement.bindLong(4, amountMinor)
      statement.bindText(5, currencyCode)
      statement.bindText(6, frequency)
      // payoutMonth and dayOfMonth are nullable Ints. They are widened to Long only when present,
      // so a missing value is stored as NULL rather than 0.
      if (payoutMonth == null) statement.bindNull(7) else statement.bindLong(7, payoutMonth.toLong())
      statement.bindLong(8, if (active) 1L else 0L)
      if (sourceEvdaliaId == null) statement.bindNull(9) else statement.bindText(9, sourceEvdaliaId)
      if (dayOfMonth == null) statement.bindNull(10) else statement.bindLong(10, dayOfMonth.toLong())
      if (accountId == null) statement.bindNull(11) else statement.bindLong(11, accountId)
      if (sourceCreditId == null) statement.bindNull(12) else statement.bindLong(12, sourceCreditId)
      statement.bindLong(13, if (optional) 1L else 0L)
      if (categoryId == null) statement.bindNull(14) else statement.bindLong(14, categoryId)
      if (budgetLineId == null) statement.bindNull(15) else statement.bindLong(15, budgetLineId)
      statement.bindLong(16, if (amountVariable) 1L else 0L)
      if (trackFromEpochMs == null) statement.bindNull(17) else statement.bindLong(17, trackFromEpochMs)
      statement.bindLong(18, createdAtEpochMs)
      statement.bindLong(19, updatedAtEpochMs)
    }
    20 -> with(value as EvdaliaGroupEntity) {
      // Group ids are text and always bound as given, with no automatic key assignment.
      statement.bindText(1, id)
      statement.bindText(2, name)
      statement.bindText(3, inviteCode)
      statement.bindText(4, managerMwCode)
      statement.bindText(5, frequency)
      statement.bindLong(6, cycleMonths.toLong())
      statement.bindLong(7, contributionMinor)
      statement.bindText(8, currencyCode)
      statement.bindLong(9, startEpochMs)
      statement.bindText(10, myRole)
      if (remoteId == null) statement.bindNull(11) else statement.bindText(11, remoteId)
      statement.bindText(12, syncStatus)
      statement.bindLong(13, createdAtEpochMs)
      statement.bindLong(14, updatedAtEpochMs)
      statement.bindLong(15, periods.toLong())
      statement.bindLong(16, managementFeeMinor)
      if (goalLabel == null) statement.bindNull(17) else statement.bindText(17, goalLabel)
      statement.bindText(18, mode)
      statement.bindText(19, tiersCsv)
      statement.bindText(20, feePolicy)
      statement.bindLong(21, myParts.toLong())
      statement.bindLong(22, if (amountRange) 1L else 0L)
      if (lockedAtEpochMs == null) statement.bindNull(23) else statement.bindLong(23, lockedAtEpochMs)
    }
    21 -> with(value as EvdaliaMemberEntity) {
      // Member ids and groupId are text. mwCode, phone and email may be NULL.
      statement.bindText(1, id)
      statement.bindText(2, groupId)
      statement.bindText(3, displayName)
      if (mwCode == null) statement.bindNull(4) else statement.bindText(4, mwCode)
      statement.bindText(5, role)
      statement.bindLong(6, payoutOrder.toLong())
      if (expectedPayoutEpochMs == null) statement.bindNull(7) else statement.bindLong(7, expectedPayoutEpochMs)
      statement.bindLong(8, if (active) 1L else 0L)
      statement.bindLong(9, parts.toLong())
      if (payoutPeriod == null) statement.bindNull(10) else statement.bindLong(10, payoutPeriod.toLong())
      statement.bindLong(11, if (payoutLocked) 1L else 0L)
      statement.bindLong(12, if (guaranteed) 1L else 0L)
      if (phone == null) statement.bindNull(13) else statement.bindText(13, phone)
      if (email == null) statement.bindNull(14) else statement.bindText(14, email)
      statement.bindLong(15, if (whatsapp) 1L else 0L)
    }
    22 -> with(value as EvdaliaCycleEntity) {
      // Cycles bind all five columns, and none of them is nullable.
      statement.bindText(1, id)
      statement.bindText(2, groupId)
      statement.bindLong(3, cycleIndex.toLong())
      statement.bindLong(4, startEpochMs)
      statement.bindLong(5, endEpochMs)
    }
    23 -> with(value as EvdaliaContributionEntity) {
      // Only receiptRefs is nullable among the contribution's columns.
      statement.bindText(1, id)
      statement.bindText(2, groupId)
      statement.bindText(3, memberId)
      statement.bindLong(4, periodIndex.toLong())
      statement.bindLong(5, amountMinor)
      statement.bindLong(6, paidAtEpochMs)
      statement.bindText(7, source)
      if (receiptRefs == null) statement.bindNull(8) else statement.bindText(8, receiptRefs)
    }
    else -> with(value as TransactionEntity) {
      // This is the fallback for every kind outside 0 to 23. The entity must be a
      // TransactionEntity, or the cast throws.
      statement.bindLong(1, id)
      statement.bindLong(2, amountMinor)
      statement.bindText(3, currencyCode)
      // categoryId is non-null for transactions, so no NULL branch is needed.
      statement.bindLong(4, categoryId)
      if (note == null) statement.bindNull(5) else statement.bindText(5, note)
      statement.bindLong(6, occurredAtEpochMs)
      statement.bindLong(7, createdAtEpochMs)
      statement.bindText(8, source)
      statement.bindText(9, ledgerScope)
      if (splitGroupId == null) statement.bindNull(10) else statement.bindText(10, splitGroupId)
      if (budgetLineId == null) statement.bindNull(11) else statement.bindLong(11, budgetLineId)
      if (accountId == null) statement.bindNull(12) else statement.bindLong(12, accountId)
      if (transferPairId == null) statement.bindNull(13) else statement.bindText(13, transferPairId)
      if (commitmentId == null) statement.bindNull(14) else statement.bindLong(14, commitmentId)
      if (attachmentUri == null) statement.bindNull(15) else statement.bindText(15, attachmentUri)
      // Unlike the other tables, a transaction's updatedAtEpochMs can be null and is stored as
      // NULL.
      if (updatedAtEpochMs == null) statement.bindNull(16) else statement.bindLong(16, updatedAtEpochMs)
    }
  }

  // Reuses one prepared statement for every non-null entity.
  fun insertAll(connection: SQLiteConnection, entities: Iterable<*>?) {
    // A null collection inserts nothing and prepares no statement.
    if (entities == null) return
    // The statement is prepared once for the whole batch. use closes it when the loop ends or when
    // a step throws.
    connection.prepare(getSql()).use { statement ->
      for (entity in entities) {
        // Null elements are skipped without error, so a list with gaps still inserts its non-null
        // entities.
        if (entity != null) {
          bind(statement, entity)
          // Under an OR ABORT kind, a constraint failure throws here and stops the loop. Rows
          // already stepped are not undone by this method.
          statement.step()
          // reset lets the same statement run again for the next entity. The old bindings are
          // overwritten because bind sets every placeholder.
          statement.reset()
        }
      }
    }
  }

  /**
   * Single-row insert. The statement is prepared, run once and closed, so no reset is needed.
   */
  fun insert(connection: SQLiteConnection, entity: Any?) {
    if (entity == null) return
    connection.prepare(getSql()).use { statement ->
      bind(statement, entity)
      statement.step()
    }
  }

  // Returns -1 when there is no entity to insert.
  fun insertAndReturnId(connection: SQLiteConnection, entity: Any?): Long {
    // A null entity gives -1 without touching the database, so callers can tell a skipped insert
    // from a real id.
    if (entity == null) return -1L
    // The statement is closed by use before the id is read, so only the connection is queried
    // after this block.
    connection.prepare(getSql()).use { statement ->
      bind(statement, entity)
      statement.step()
    }
    // The result comes from LastInsertRowId.get on the same connection that ran the insert.
    return LastInsertRowId.get(connection)
  }
}
