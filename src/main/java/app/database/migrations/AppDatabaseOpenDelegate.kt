package app.database.migrations

import c4.g_2
import com.talrara.gestionfinancesperso.data.local.AppDatabase_Impl
import app.core.f8_2
import app.core.l8
import app.core.z9_2
import app.sync.j_2
import app.sync.k_2
import app.sync.l_2
import app.sync.m_2
import e7.m0_2
import g5.a_2

/**
 * Passes g_2 one number and two strings. The first string recurs character for character as the
 * identity_hash value inserted at the end of a(); the number and the second string appear nowhere
 * else in this class. The database property is read only in d().
 */
class AppDatabaseOpenDelegate(
    val database: AppDatabase_Impl
) : g_2(
    24,
    "03d7ce8f8c05cb9250ea6529e9675e47",
    "d3d05d2a837339945128bb84ce478459"
) {
    /**
     * Every statement uses IF NOT EXISTS, so a table or index that already exists is left as it
     * is. Changing a column definition here therefore does not alter an existing table. Referenced
     * tables are created before the tables that point at them: categories and currencies before
     * transactions, credits before credit_installments, and evdalia_groups before its three child
     * tables. SQLite itself does not require the parent to exist when a child table is created.
     */
    override fun a(connection: a_2) {
        // category_groups
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `category_groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `nameResName` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `envelopeKind` TEXT)")
        // UNIQUE means a second category_groups row with a code already present fails on insert.
        // In g() the same index carries true as l_2's last argument, and throughout this class
        // that flag is true exactly for the indexes a() creates with CREATE UNIQUE INDEX.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_category_groups_code` ON `category_groups` (`code`)")
        // categories
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `nameResName` TEXT NOT NULL, `kind` TEXT NOT NULL, `iconName` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `obligationTier` TEXT NOT NULL DEFAULT 'SECONDARY', `displayName` TEXT, `isUserDefined` INTEGER NOT NULL DEFAULT 0, `groupId` INTEGER)")
        // Same rule for categories: inserting a second category with code 'FOOD' while one already
        // has 'FOOD' raises a constraint error. code is NOT NULL, so every row takes part in the
        // check.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_categories_code` ON `categories` (`code`)")
        // categories.groupId is nullable and has no FOREIGN KEY clause, so SQLite does not check
        // that the id exists in category_groups, and g() matches this with an empty foreign-key
        // set for categories. The index only serves lookups by group.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_categories_groupId` ON `categories` (`groupId`)")
        // currencies
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `currencies` (`isoCode` TEXT NOT NULL, `numericCode` INTEGER NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `minorUnits` INTEGER NOT NULL, PRIMARY KEY(`isoCode`))")
        // transactions
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amountMinor` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, `note` TEXT, `occurredAtEpochMs` INTEGER NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `source` TEXT NOT NULL, `ledgerScope` TEXT NOT NULL DEFAULT 'HOUSEHOLD', `splitGroupId` TEXT, `budgetLineId` INTEGER, `accountId` INTEGER, `transferPairId` TEXT, `commitmentId` INTEGER, `attachmentUri` TEXT, `updatedAtEpochMs` INTEGER, FOREIGN KEY(`categoryId`) REFERENCES `categories`(`id`) ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY(`currencyCode`) REFERENCES `currencies`(`isoCode`) ON UPDATE CASCADE ON DELETE RESTRICT )")
        // transactions.categoryId references categories with ON DELETE RESTRICT. With foreign keys
        // on, deleting a category makes SQLite look for transactions that still point at it, and
        // this index lets it find them without scanning the whole table.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_transactions_categoryId` ON `transactions` (`categoryId`)")
        // Serves the currencies foreign key in both directions. Because of ON UPDATE CASCADE,
        // changing a currencies row's isoCode from 'AAA' to 'BBB' rewrites every
        // transactions.currencyCode that held 'AAA'. Because of ON DELETE RESTRICT, a currency
        // still in use cannot be deleted.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_transactions_currencyCode` ON `transactions` (`currencyCode`)")
        // Lets range conditions and ORDER BY on occurredAtEpochMs use an index instead of reading
        // every transaction row.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_transactions_occurredAtEpochMs` ON `transactions` (`occurredAtEpochMs`)")
        // ledgerScope is NOT NULL with DEFAULT 'HOUSEHOLD', so an INSERT that leaves the column
        // out stores 'HOUSEHOLD' instead of failing. g() records that default as the text
        // 'HOUSEHOLD' including its single quotes.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_transactions_ledgerScope` ON `transactions` (`ledgerScope`)")
        // splitGroupId is nullable TEXT. Rows where it is NULL are still stored in this index, and
        // rows with the same value are allowed because the index is not UNIQUE.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_transactions_splitGroupId` ON `transactions` (`splitGroupId`)")
        // budgetLineId has no FOREIGN KEY clause, so deleting a budget_lines row leaves matching
        // transactions.budgetLineId values unchanged.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_transactions_budgetLineId` ON `transactions` (`budgetLineId`)")
        // accountId is likewise unconstrained at the database level: money_accounts rows can be
        // deleted while transactions still carry their id.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_transactions_accountId` ON `transactions` (`accountId`)")
        // commitmentId has no FOREIGN KEY clause toward recurring_commitments, so SQLite neither
        // checks nor clears it.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_transactions_commitmentId` ON `transactions` (`commitmentId`)")
        // transferPairId is nullable TEXT and the index is not UNIQUE, so any number of
        // transactions may share one value.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_transactions_transferPairId` ON `transactions` (`transferPairId`)")
        // recurring_commitments
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `recurring_commitments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `kind` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `frequency` TEXT NOT NULL, `payoutMonth` INTEGER, `active` INTEGER NOT NULL, `sourceEvdaliaId` TEXT, `dayOfMonth` INTEGER, `accountId` INTEGER, `sourceCreditId` INTEGER, `optional` INTEGER NOT NULL, `categoryId` INTEGER, `budgetLineId` INTEGER, `amountVariable` INTEGER NOT NULL, `trackFromEpochMs` INTEGER, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL)")
        // recurring_commitments has no FOREIGN KEY clauses at all, which is why g() describes it
        // with an empty foreign-key set. Its indexes are plain, not UNIQUE.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_recurring_commitments_kind` ON `recurring_commitments` (`kind`)")
        // active is an INTEGER NOT NULL column, so every commitment row has a value in this index.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_recurring_commitments_active` ON `recurring_commitments` (`active`)")
        // sourceEvdaliaId is TEXT like evdalia_groups.id but carries no FOREIGN KEY clause.
        // Deleting an evdalia_groups row therefore leaves commitments that name it untouched,
        // unlike the three evdalia child tables.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_recurring_commitments_sourceEvdaliaId` ON `recurring_commitments` (`sourceEvdaliaId`)")
        // life_goals
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `life_goals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `targetAmountMinor` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `targetDateEpochMs` INTEGER, `savedAmountMinor` INTEGER NOT NULL, `active` INTEGER NOT NULL, `projectType` TEXT NOT NULL DEFAULT 'OTHER', `whyNote` TEXT, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL)")
        // projectType in life_goals defaults to 'OTHER' when an INSERT omits it, and g() repeats
        // that default as 'OTHER' with its quotes. This index covers only the active column.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_life_goals_active` ON `life_goals` (`active`)")
        // label_hints
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `label_hints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `normalizedLabel` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, `hitCount` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL)")
        // At most one label_hints row can exist per normalizedLabel. Inserting a second row with
        // the same label fails unless the statement uses a conflict clause such as OR REPLACE.
        // label_hints.categoryId has no FOREIGN KEY clause.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_label_hints_normalizedLabel` ON `label_hints` (`normalizedLabel`)")
        // opportunity_cache
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `opportunity_cache` (`id` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `title` TEXT NOT NULL, `sector` TEXT NOT NULL, `yieldMinPct` REAL NOT NULL, `yieldMaxPct` REAL NOT NULL, `riskLevel` INTEGER NOT NULL, `horizonDays` INTEGER NOT NULL, `liquidityScore` INTEGER NOT NULL, `sourceLabel` TEXT NOT NULL, `fetchedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // opportunity_cache uses a TEXT primary key with no AUTOINCREMENT, so its ids come from
        // whoever inserts the rows, and inserting an id already present conflicts with the primary
        // key.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_opportunity_cache_countryCode` ON `opportunity_cache` (`countryCode`)")
        // Indexes fetchedAtEpochMs so rows can be filtered or ordered by that column without a
        // full scan.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_opportunity_cache_fetchedAtEpochMs` ON `opportunity_cache` (`fetchedAtEpochMs`)")
        // credits
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `credits` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bankName` TEXT NOT NULL, `principalMinor` INTEGER NOT NULL, `annualRateBps` INTEGER NOT NULL, `termMonths` INTEGER NOT NULL, `firstDueEpochMs` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `source` TEXT NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `receivedMinor` INTEGER, `effectiveRateBps` INTEGER, `rateEstimated` INTEGER NOT NULL, `lenderType` TEXT NOT NULL, `interestBasis` TEXT NOT NULL, `financing` TEXT NOT NULL)")
        // credits.currencyCode has no FOREIGN KEY clause, unlike transactions.currencyCode, so a
        // credit can name a code with no currencies row. The index serves lookups by currency
        // only.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_credits_currencyCode` ON `credits` (`currencyCode`)")
        // credit_installments
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `credit_installments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creditId` INTEGER NOT NULL, `number` INTEGER NOT NULL, `dueEpochMs` INTEGER NOT NULL, `principalMinor` INTEGER NOT NULL, `interestMinor` INTEGER NOT NULL, `paymentMinor` INTEGER NOT NULL, `paidAtEpochMs` INTEGER, `confirmedLocally` INTEGER NOT NULL, FOREIGN KEY(`creditId`) REFERENCES `credits`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // credit_installments.creditId references credits with ON DELETE CASCADE. With foreign
        // keys on, deleting a credit deletes its installments, and this index lets SQLite find
        // them. ON UPDATE NO ACTION means changing a referenced credits.id is rejected when
        // installments still point at the old id.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_credit_installments_creditId` ON `credit_installments` (`creditId`)")
        // Plain index on dueEpochMs; several installments may share one due time.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_credit_installments_dueEpochMs` ON `credit_installments` (`dueEpochMs`)")
        // obligation_acks
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `obligation_acks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `periodYm` TEXT NOT NULL, `sourceType` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `ackedAtEpochMs` INTEGER NOT NULL, `transactionId` INTEGER)")
        // All three columns are NOT NULL, so the unique check applies to every row. Acknowledging
        // the same sourceType and sourceId twice in one periodYm fails, while the same pair in
        // another periodYm is a separate, allowed row. transactionId has no FOREIGN KEY clause.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_obligation_acks_periodYm_sourceType_sourceId` ON `obligation_acks` (`periodYm`, `sourceType`, `sourceId`)")
        // evdalia_groups
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `evdalia_groups` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `inviteCode` TEXT NOT NULL, `managerMwCode` TEXT NOT NULL, `frequency` TEXT NOT NULL, `cycleMonths` INTEGER NOT NULL, `contributionMinor` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `startEpochMs` INTEGER NOT NULL, `myRole` TEXT NOT NULL, `remoteId` TEXT, `syncStatus` TEXT NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL, `periods` INTEGER NOT NULL, `managementFeeMinor` INTEGER NOT NULL, `goalLabel` TEXT, `mode` TEXT NOT NULL, `tiersCsv` TEXT NOT NULL, `feePolicy` TEXT NOT NULL, `myParts` INTEGER NOT NULL, `amountRange` INTEGER NOT NULL, `lockedAtEpochMs` INTEGER, PRIMARY KEY(`id`))")
        // inviteCode is indexed but not UNIQUE, so the database lets two groups hold the same
        // inviteCode. evdalia_groups.id is TEXT with no AUTOINCREMENT, so its ids come from the
        // inserting code.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_evdalia_groups_inviteCode` ON `evdalia_groups` (`inviteCode`)")
        // remoteId is nullable, and rows without one are kept in the index as NULL entries.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_evdalia_groups_remoteId` ON `evdalia_groups` (`remoteId`)")
        // evdalia_members
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `evdalia_members` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, `displayName` TEXT NOT NULL, `mwCode` TEXT, `role` TEXT NOT NULL, `payoutOrder` INTEGER NOT NULL, `expectedPayoutEpochMs` INTEGER, `active` INTEGER NOT NULL, `parts` INTEGER NOT NULL, `payoutPeriod` INTEGER, `payoutLocked` INTEGER NOT NULL, `guaranteed` INTEGER NOT NULL, `phone` TEXT, `email` TEXT, `whatsapp` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) REFERENCES `evdalia_groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Deleting a evdalia_groups row removes its members through ON DELETE CASCADE.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_evdalia_members_groupId` ON `evdalia_members` (`groupId`)")
        // In a SQLite UNIQUE index NULLs count as distinct, and mwCode is nullable. Several
        // members without an mwCode can therefore sit in one group, while two members with mwCode
        // 'A1' in the same groupId make the second insert fail.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_evdalia_members_groupId_mwCode` ON `evdalia_members` (`groupId`, `mwCode`)")
        // evdalia_cycles
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `evdalia_cycles` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, `cycleIndex` INTEGER NOT NULL, `startEpochMs` INTEGER NOT NULL, `endEpochMs` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) REFERENCES `evdalia_groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Deleting a evdalia_groups row removes its cycles through ON DELETE CASCADE.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_evdalia_cycles_groupId` ON `evdalia_cycles` (`groupId`)")
        // groupId and cycleIndex are both NOT NULL, so a group has at most one cycle per index.
        // Adding a second row with cycleIndex 3 for a group that already has one fails.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_evdalia_cycles_groupId_cycleIndex` ON `evdalia_cycles` (`groupId`, `cycleIndex`)")
        // evdalia_contributions
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `evdalia_contributions` (`id` TEXT NOT NULL, `groupId` TEXT NOT NULL, `memberId` TEXT NOT NULL, `periodIndex` INTEGER NOT NULL, `amountMinor` INTEGER NOT NULL, `paidAtEpochMs` INTEGER NOT NULL, `source` TEXT NOT NULL, `receiptRefs` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) REFERENCES `evdalia_groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Deleting a evdalia_groups row removes its contributions through ON DELETE CASCADE.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_evdalia_contributions_groupId` ON `evdalia_contributions` (`groupId`)")
        // Allows one contribution per member, per period, per group. memberId has no FOREIGN KEY
        // clause toward evdalia_members, so deleting a member leaves that member's contributions
        // in place. Only deleting the group removes them.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_evdalia_contributions_groupId_memberId_periodIndex` ON `evdalia_contributions` (`groupId`, `memberId`, `periodIndex`)")
        // countries
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `countries` (`iso2` TEXT NOT NULL, `iso3` TEXT NOT NULL, `nameFr` TEXT NOT NULL, `nameEn` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `flagEmoji` TEXT NOT NULL, PRIMARY KEY(`iso2`))")
        // fx_rates
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `fx_rates` (`baseCode` TEXT NOT NULL, `quoteCode` TEXT NOT NULL, `rateScaled` INTEGER NOT NULL, `fetchedAtEpochMs` INTEGER NOT NULL, `dayKey` TEXT NOT NULL, PRIMARY KEY(`baseCode`, `quoteCode`, `dayKey`))")
        // fx_rates has a composite primary key (baseCode, quoteCode, dayKey), so each currency
        // pair has at most one row per dayKey. This separate index serves lookups by dayKey alone,
        // which is not the key's leading column.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_fx_rates_dayKey` ON `fx_rates` (`dayKey`)")
        // Plain index on baseCode. baseCode is also the first column of the primary key.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_fx_rates_baseCode` ON `fx_rates` (`baseCode`)")
        // budget_lines
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `budget_lines` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `year` INTEGER NOT NULL, `title` TEXT NOT NULL, `groupId` INTEGER, `categoryId` INTEGER, `plannedMinor` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `ledgerScope` TEXT NOT NULL, `active` INTEGER NOT NULL, `kind` TEXT NOT NULL, `parentId` INTEGER, `creditId` INTEGER, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL, FOREIGN KEY(`groupId`) REFERENCES `category_groups`(`id`) ON UPDATE CASCADE ON DELETE SET NULL , FOREIGN KEY(`categoryId`) REFERENCES `categories`(`id`) ON UPDATE CASCADE ON DELETE SET NULL )")
        // budget_lines references category_groups and categories with ON DELETE SET NULL. With
        // foreign keys on, deleting a category leaves its budget lines in place with categoryId
        // set to NULL.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_budget_lines_year` ON `budget_lines` (`year`)")
        // Lets the SET NULL and CASCADE actions from category_groups find the dependent budget
        // lines by groupId.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_budget_lines_groupId` ON `budget_lines` (`groupId`)")
        // Does the same for the categories foreign key. Under ON UPDATE CASCADE, changing a
        // categories.id rewrites the matching categoryId here.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_budget_lines_categoryId` ON `budget_lines` (`categoryId`)")
        // ledgerScope in budget_lines is NOT NULL but has no DEFAULT, unlike
        // transactions.ledgerScope, so every insert must supply it.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_budget_lines_ledgerScope` ON `budget_lines` (`ledgerScope`)")
        // parentId and creditId carry no FOREIGN KEY clause, so SQLite does not check that a
        // parentId names an existing budget line.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_budget_lines_parentId` ON `budget_lines` (`parentId`)")
        // Plain index on the NOT NULL kind column.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_budget_lines_kind` ON `budget_lines` (`kind`)")
        // Uniqueness holds only when all six values are non-NULL, because SQLite treats NULLs as
        // distinct. Two lines with the same year, kind and ledgerScope and NULL in parentId,
        // groupId and categoryId are both accepted. A SET NULL from a deleted category can
        // likewise leave two formerly distinct lines that no longer conflict.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_budget_lines_year_parentId_kind_groupId_categoryId_ledgerScope` ON `budget_lines` (`year`, `parentId`, `kind`, `groupId`, `categoryId`, `ledgerScope`)")
        // money_accounts
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `money_accounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `kind` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `openingBalanceMinor` INTEGER NOT NULL, `active` INTEGER NOT NULL, `sharedRemoteId` TEXT, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL)")
        // money_accounts has no FOREIGN KEY clauses, and neither kind nor active is unique.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_money_accounts_kind` ON `money_accounts` (`kind`)")
        // Plain index on the NOT NULL active column.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_money_accounts_active` ON `money_accounts` (`active`)")
        // charge_templates
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `charge_templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `categoryCode` TEXT NOT NULL, `labelFr` TEXT NOT NULL, `labelEn` TEXT NOT NULL, `optional` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL)")
        // One charge_templates row per code. categoryCode is TEXT with no FOREIGN KEY clause
        // toward categories.code.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_charge_templates_code` ON `charge_templates` (`code`)")
        // custom_investment_tracks
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `custom_investment_tracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `zoneCode` TEXT NOT NULL, `label` TEXT NOT NULL, `description` TEXT, `yieldMinPct` REAL NOT NULL, `yieldMaxPct` REAL NOT NULL, `riskLevel` INTEGER NOT NULL, `liquidityScore` INTEGER NOT NULL, `horizonMonths` INTEGER NOT NULL, `minTicketMajor` INTEGER, `sharedAtEpochMs` INTEGER, `createdAtEpochMs` INTEGER NOT NULL)")
        // One custom_investment_tracks row per code; a repeated code fails on insert.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_custom_investment_tracks_code` ON `custom_investment_tracks` (`code`)")
        // priority_templates
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `priority_templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `categoryCodes` TEXT NOT NULL, `fundsInvestment` INTEGER NOT NULL, `labelFr` TEXT NOT NULL, `labelEn` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL)")
        // One priority_templates row per code. categoryCodes is a single TEXT column, so the
        // database applies no rule to what it holds.
        z9_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_priority_templates_code` ON `priority_templates` (`code`)")
        // expected_incomes
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `expected_incomes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `categoryId` INTEGER, `accountId` INTEGER, `dueEpochMs` INTEGER NOT NULL, `amountVariable` INTEGER NOT NULL, `receivedTransactionId` INTEGER, `receivedAmountMinor` INTEGER, `receivedAtEpochMs` INTEGER, `dismissed` INTEGER NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL)")
        // expected_incomes has no FOREIGN KEY clauses, so receivedTransactionId, categoryId and
        // accountId are not checked against their tables. This index serves lookups and ordering
        // by dueEpochMs.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_expected_incomes_dueEpochMs` ON `expected_incomes` (`dueEpochMs`)")
        // assets
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS `assets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `type` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `acquisitionValueMinor` INTEGER NOT NULL, `acquisitionEpochMs` INTEGER NOT NULL, `depreciationPct` REAL NOT NULL, `declaredValueMinor` INTEGER, `linkedCreditId` INTEGER, `monthlyIncomeMinor` INTEGER, `incomeCategoryId` INTEGER, `createdAtEpochMs` INTEGER NOT NULL)")
        // assets.currencyCode is indexed without a FOREIGN KEY clause toward currencies.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_assets_currencyCode` ON `assets` (`currencyCode`)")
        // linkedCreditId has no FOREIGN KEY clause, so deleting a credit leaves assets that name
        // its id unchanged. ON DELETE CASCADE acts on credit_installments only.
        z9_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_assets_linkedCreditId` ON `assets` (`linkedCreditId`)")
        // master table + identity hash
        z9_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Because id is the PRIMARY KEY and fixed at 42, INSERT OR REPLACE overwrites that same
        // row each time a() runs, so this code leaves room_master_table with one row. The hash
        // text is the same string given to g_2 in the class header, and the two are written
        // separately.
        z9_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03d7ce8f8c05cb9250ea6529e9675e47')")
    }

    /**
     * Drops the twenty-four tables a() creates, in the same order. IF EXISTS makes a table that is
     * already absent a no-op rather than an error. room_master_table is not in this list, so it
     * survives b(), and a later a() reuses it through IF NOT EXISTS and overwrites its row. The
     * indexes go away with their tables.
     */
    override fun b(connection: a_2) {
        // With foreign keys on, SQLite runs an implicit DELETE of all rows before dropping a
        // table, so the foreign-key actions of child tables still present take effect during b().
        z9_2.a(connection, "DROP TABLE IF EXISTS `category_groups`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `categories`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `currencies`")
        // transactions is dropped after categories and currencies, its two referenced tables.
        z9_2.a(connection, "DROP TABLE IF EXISTS `transactions`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `recurring_commitments`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `life_goals`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `label_hints`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `opportunity_cache`")
        // If enforcement is on, this drop first deletes every credits row, and ON DELETE CASCADE
        // empties credit_installments before it is dropped on the next line.
        z9_2.a(connection, "DROP TABLE IF EXISTS `credits`")
        // credit_installments is the only table in this list that references credits.
        z9_2.a(connection, "DROP TABLE IF EXISTS `credit_installments`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `obligation_acks`")
        // With enforcement on, the implicit delete of evdalia_groups cascades into
        // evdalia_members, evdalia_cycles and evdalia_contributions, which are dropped on the
        // three lines after it.
        z9_2.a(connection, "DROP TABLE IF EXISTS `evdalia_groups`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `evdalia_members`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `evdalia_cycles`")
        // The last of the three tables that reference evdalia_groups.
        z9_2.a(connection, "DROP TABLE IF EXISTS `evdalia_contributions`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `countries`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `fx_rates`")
        // budget_lines references category_groups and categories, which are both dropped earlier
        // in this method.
        z9_2.a(connection, "DROP TABLE IF EXISTS `budget_lines`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `money_accounts`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `charge_templates`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `custom_investment_tracks`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `priority_templates`")
        z9_2.a(connection, "DROP TABLE IF EXISTS `expected_incomes`")
        // assets is last here, as it is in a() and g().
        z9_2.a(connection, "DROP TABLE IF EXISTS `assets`")
    }

    override fun c(connection: a_2) {}
    override fun d(connection: a_2) {
        z9_2.a(connection, "PRAGMA foreign_keys = ON")
        // database is the AppDatabase_Impl given to the constructor, and this is the only place
        // this class reads it.
        database.r(connection)
    }
    override fun e(connection: a_2) {}
    override fun f(connection: a_2) {
        f8_2.a(connection)
    }
    /**
     * Walks the twenty-four tables in a()'s creation order. For each table it builds an m_2 from
     * the table name, a column map, a set of k_2 foreign keys and a set of l_2 indexes, then
     * compares it with l8.a's result for that name. The comparison is Kotlin !=, so what counts as
     * equal is decided by m_2's equals.
     */
    override fun g(connection: a_2): m0_2 {
        // Each j_2 mirrors one column of the CREATE TABLE in a(): name, declared type, true where
        // the SQL says NOT NULL, position in the primary key (1 for id, 0 for columns outside the
        // key), the DEFAULT text or null, and a final 1 that every column here shares. The map key
        // repeats the column name, so keep the two spelled alike.
        val expectedCategoryGroups = m_2("category_groups",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "code" to j_2("code","TEXT",true,0,null,1),
                "nameResName" to j_2("nameResName","TEXT",true,0,null,1),
                "sortOrder" to j_2("sortOrder","INTEGER",true,0,null,1),
                "archived" to j_2("archived","INTEGER",true,0,null,1),
                "envelopeKind" to j_2("envelopeKind","TEXT",false,0,null,1)),
            emptySet(),
            setOf(l_2("index_category_groups_code", listOf("code"), listOf("ASC"), true)))
        // The name passed here must be the same table name given to m_2 above.
        val ofCategoryGroups = l8.a(connection, "category_groups")
        // The first unequal table ends g() with false. The message names the table and an entity
        // class, then prints the expected and the found value through string templates, which use
        // their toString. Tables after this one are not compared.
        if (expectedCategoryGroups != ofCategoryGroups) return m0_2(false, "category_groups(com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity).\n Expected:\n${expectedCategoryGroups}\n Found:\n${ofCategoryGroups}", 2)
        // Unlike elsewhere, the defaults here are written as they appear in the SQL: 'SECONDARY'
        // keeps its single quotes because the SQL default is a string literal, while 0 for
        // isUserDefined has none because the SQL default is a number.
        val expectedCategories = m_2("categories",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "code" to j_2("code","TEXT",true,0,null,1),
                "nameResName" to j_2("nameResName","TEXT",true,0,null,1),
                "kind" to j_2("kind","TEXT",true,0,null,1),
                "iconName" to j_2("iconName","TEXT",true,0,null,1),
                "sortOrder" to j_2("sortOrder","INTEGER",true,0,null,1),
                "archived" to j_2("archived","INTEGER",true,0,null,1),
                "obligationTier" to j_2("obligationTier","TEXT",true,0,"'SECONDARY'",1),
                "displayName" to j_2("displayName","TEXT",false,0,null,1),
                "isUserDefined" to j_2("isUserDefined","INTEGER",true,0,"0",1),
                "groupId" to j_2("groupId","INTEGER",false,0,null,1)),
            emptySet(),
            setOf(
                l_2("index_categories_code", listOf("code"), listOf("ASC"), true),
                l_2("index_categories_groupId", listOf("groupId"), listOf("ASC"), false)))
        // Fetches the value compared against expectedCategories on the next line.
        val ofCategories = l8.a(connection, "categories")
        // Reached only when category_groups matched, because each earlier mismatch has already
        // returned.
        if (expectedCategories != ofCategories) return m0_2(false, "categories(com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity).\n Expected:\n${expectedCategories}\n Found:\n${ofCategories}", 2)
        // currencies has a TEXT primary key, isoCode, so its position value is 1 and id does not
        // appear. The two empty sets match a table with no FOREIGN KEY clauses and no CREATE INDEX
        // statements in a().
        val expectedCurrencies = m_2("currencies",
            mapOf("isoCode" to j_2("isoCode","TEXT",true,1,null,1),
                "numericCode" to j_2("numericCode","INTEGER",true,0,null,1),
                "name" to j_2("name","TEXT",true,0,null,1),
                "symbol" to j_2("symbol","TEXT",true,0,null,1),
                "minorUnits" to j_2("minorUnits","INTEGER",true,0,null,1)),
            emptySet(), emptySet())
        // Looks up currencies, the parent table of the currencyCode foreign key in transactions.
        val ofCurrencies = l8.a(connection, "currencies")
        // A mismatch here stops g() before transactions, whose foreign key points at this table,
        // is compared.
        if (expectedCurrencies != ofCurrencies) return m0_2(false, "currencies(com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity).\n Expected:\n${expectedCurrencies}\n Found:\n${ofCurrencies}", 2)
        // k_2 takes the referenced table, then the ON DELETE action, then the ON UPDATE action,
        // then the child and parent columns. That is the reverse of how the SQL clause reads: ON
        // UPDATE CASCADE ON DELETE RESTRICT becomes RESTRICT, CASCADE here. The nine l_2 entries
        // match the nine CREATE INDEX statements for transactions in a().
        val expectedTransactions = m_2("transactions",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "amountMinor" to j_2("amountMinor","INTEGER",true,0,null,1),
                "currencyCode" to j_2("currencyCode","TEXT",true,0,null,1),
                "categoryId" to j_2("categoryId","INTEGER",true,0,null,1),
                "note" to j_2("note","TEXT",false,0,null,1),
                "occurredAtEpochMs" to j_2("occurredAtEpochMs","INTEGER",true,0,null,1),
                "createdAtEpochMs" to j_2("createdAtEpochMs","INTEGER",true,0,null,1),
                "source" to j_2("source","TEXT",true,0,null,1),
                "ledgerScope" to j_2("ledgerScope","TEXT",true,0,"'HOUSEHOLD'",1),
                "splitGroupId" to j_2("splitGroupId","TEXT",false,0,null,1),
                "budgetLineId" to j_2("budgetLineId","INTEGER",false,0,null,1),
                "accountId" to j_2("accountId","INTEGER",false,0,null,1),
                "transferPairId" to j_2("transferPairId","TEXT",false,0,null,1),
                "commitmentId" to j_2("commitmentId","INTEGER",false,0,null,1),
                "attachmentUri" to j_2("attachmentUri","TEXT",false,0,null,1),
                "updatedAtEpochMs" to j_2("updatedAtEpochMs","INTEGER",false,0,null,1)),
            setOf(k_2("categories","RESTRICT","CASCADE",listOf("categoryId"),listOf("id")), k_2("currencies","RESTRICT","CASCADE",listOf("currencyCode"),listOf("isoCode"))),
            setOf(
                l_2("index_transactions_categoryId", listOf("categoryId"), listOf("ASC"), false),
                l_2("index_transactions_currencyCode", listOf("currencyCode"), listOf("ASC"), false),
                l_2("index_transactions_occurredAtEpochMs", listOf("occurredAtEpochMs"), listOf("ASC"), false),
                l_2("index_transactions_ledgerScope", listOf("ledgerScope"), listOf("ASC"), false),
                l_2("index_transactions_splitGroupId", listOf("splitGroupId"), listOf("ASC"), false),
                l_2("index_transactions_budgetLineId", listOf("budgetLineId"), listOf("ASC"), false),
                l_2("index_transactions_accountId", listOf("accountId"), listOf("ASC"), false),
                l_2("index_transactions_commitmentId", listOf("commitmentId"), listOf("ASC"), false),
                l_2("index_transactions_transferPairId", listOf("transferPairId"), listOf("ASC"), false)))
        // Fetches the value that the description above, columns, two foreign keys and nine indexes
        // together, must equal.
        val ofTransactions = l8.a(connection, "transactions")
        // Only this comparison and the ones for credit_installments, the three evdalia child
        // tables and budget_lines include foreign keys. Every other table is described with an
        // empty foreign-key set.
        if (expectedTransactions != ofTransactions) return m0_2(false, "transactions(com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity).\n Expected:\n${expectedTransactions}\n Found:\n${ofTransactions}", 2)
        // Nineteen columns and no foreign keys. sourceEvdaliaId, categoryId, budgetLineId,
        // accountId and sourceCreditId are plain nullable columns here, matching the lack of
        // FOREIGN KEY clauses in a().
        val expectedRecurringCommitments = m_2("recurring_commitments",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "title" to j_2("title","TEXT",true,0,null,1),
                "kind" to j_2("kind","TEXT",true,0,null,1),
                "amountMinor" to j_2("amountMinor","INTEGER",true,0,null,1),
                "currencyCode" to j_2("currencyCode","TEXT",true,0,null,1),
                "frequency" to j_2("frequency","TEXT",true,0,null,1),
                "payoutMonth" to j_2("payoutMonth","INTEGER",false,0,null,1),
                "active" to j_2("active","INTEGER",true,0,null,1),
                "sourceEvdaliaId" to j_2("sourceEvdaliaId","TEXT",false,0,null,1),
                "dayOfMonth" to j_2("dayOfMonth","INTEGER",false,0,null,1),
                "accountId" to j_2("accountId","INTEGER",false,0,null,1),
                "sourceCreditId" to j_2("sourceCreditId","INTEGER",false,0,null,1),
                "optional" to j_2("optional","INTEGER",true,0,null,1),
                "categoryId" to j_2("categoryId","INTEGER",false,0,null,1),
                "budgetLineId" to j_2("budgetLineId","INTEGER",false,0,null,1),
                "amountVariable" to j_2("amountVariable","INTEGER",true,0,null,1),
                "trackFromEpochMs" to j_2("trackFromEpochMs","INTEGER",false,0,null,1),
                "createdAtEpochMs" to j_2("createdAtEpochMs","INTEGER",true,0,null,1),
                "updatedAtEpochMs" to j_2("updatedAtEpochMs","INTEGER",true,0,null,1)),
            emptySet(),
            setOf(
                l_2("index_recurring_commitments_kind", listOf("kind"), listOf("ASC"), false),
                l_2("index_recurring_commitments_active", listOf("active"), listOf("ASC"), false),
                l_2("index_recurring_commitments_sourceEvdaliaId", listOf("sourceEvdaliaId"), listOf("ASC"), false)))
        // Fetches the recurring_commitments value for comparison.
        val ofRecurringCommitments = l8.a(connection, "recurring_commitments")
        // Stops here if any of the three recurring_commitments indexes or nineteen columns differ.
        if (expectedRecurringCommitments != ofRecurringCommitments) return m0_2(false, "recurring_commitments(com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity).\n Expected:\n${expectedRecurringCommitments}\n Found:\n${ofRecurringCommitments}", 2)
        // The only default in this table is the quoted 'OTHER' on projectType, matching DEFAULT
        // 'OTHER' in a().
        val expectedLifeGoals = m_2("life_goals",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "title" to j_2("title","TEXT",true,0,null,1),
                "targetAmountMinor" to j_2("targetAmountMinor","INTEGER",true,0,null,1),
                "currencyCode" to j_2("currencyCode","TEXT",true,0,null,1),
                "targetDateEpochMs" to j_2("targetDateEpochMs","INTEGER",false,0,null,1),
                "savedAmountMinor" to j_2("savedAmountMinor","INTEGER",true,0,null,1),
                "active" to j_2("active","INTEGER",true,0,null,1),
                "projectType" to j_2("projectType","TEXT",true,0,"'OTHER'",1),
                "whyNote" to j_2("whyNote","TEXT",false,0,null,1),
                "createdAtEpochMs" to j_2("createdAtEpochMs","INTEGER",true,0,null,1),
                "updatedAtEpochMs" to j_2("updatedAtEpochMs","INTEGER",true,0,null,1)),
            emptySet(),
            setOf(l_2("index_life_goals_active", listOf("active"), listOf("ASC"), false)))
        // Fetches the life_goals value for comparison.
        val ofLifeGoals = l8.a(connection, "life_goals")
        // A mismatch here names life_goals in the returned message.
        if (expectedLifeGoals != ofLifeGoals) return m0_2(false, "life_goals(com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity).\n Expected:\n${expectedLifeGoals}\n Found:\n${ofLifeGoals}", 2)
        // The single l_2 carries true as its last argument, the UNIQUE flag matching CREATE UNIQUE
        // INDEX on normalizedLabel.
        val expectedLabelHints = m_2("label_hints",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "normalizedLabel" to j_2("normalizedLabel","TEXT",true,0,null,1),
                "categoryId" to j_2("categoryId","INTEGER",true,0,null,1),
                "hitCount" to j_2("hitCount","INTEGER",true,0,null,1),
                "updatedAtEpochMs" to j_2("updatedAtEpochMs","INTEGER",true,0,null,1)),
            emptySet(),
            setOf(l_2("index_label_hints_normalizedLabel", listOf("normalizedLabel"), listOf("ASC"), true)))
        // Fetches the label_hints value for comparison.
        val ofLabelHints = l8.a(connection, "label_hints")
        // Mismatches in label_hints are reported with the table and entity names given in this
        // message.
        if (expectedLabelHints != ofLabelHints) return m0_2(false, "label_hints(com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity).\n Expected:\n${expectedLabelHints}\n Found:\n${ofLabelHints}", 2)
        // id is TEXT with position 1, so the primary key here is a text column rather than an
        // autoincremented integer. yieldMinPct and yieldMaxPct are the REAL columns of this table.
        val expectedOpportunityCache = m_2("opportunity_cache",
            mapOf("id" to j_2("id","TEXT",true,1,null,1),
                "countryCode" to j_2("countryCode","TEXT",true,0,null,1),
                "title" to j_2("title","TEXT",true,0,null,1),
                "sector" to j_2("sector","TEXT",true,0,null,1),
                "yieldMinPct" to j_2("yieldMinPct","REAL",true,0,null,1),
                "yieldMaxPct" to j_2("yieldMaxPct","REAL",true,0,null,1),
                "riskLevel" to j_2("riskLevel","INTEGER",true,0,null,1),
                "horizonDays" to j_2("horizonDays","INTEGER",true,0,null,1),
                "liquidityScore" to j_2("liquidityScore","INTEGER",true,0,null,1),
                "sourceLabel" to j_2("sourceLabel","TEXT",true,0,null,1),
                "fetchedAtEpochMs" to j_2("fetchedAtEpochMs","INTEGER",true,0,null,1)),
            emptySet(),
            setOf(
                l_2("index_opportunity_cache_countryCode", listOf("countryCode"), listOf("ASC"), false),
                l_2("index_opportunity_cache_fetchedAtEpochMs", listOf("fetchedAtEpochMs"), listOf("ASC"), false)))
        // Fetches the opportunity_cache value for comparison.
        val ofOpportunityCache = l8.a(connection, "opportunity_cache")
        // Failure here leaves credits and every table after it uncompared.
        if (expectedOpportunityCache != ofOpportunityCache) return m0_2(false, "opportunity_cache(com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity).\n Expected:\n${expectedOpportunityCache}\n Found:\n${ofOpportunityCache}", 2)
        // Fifteen columns and one plain index. receivedMinor and effectiveRateBps are nullable
        // here because they lack NOT NULL in a().
        val expectedCredits = m_2("credits",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "bankName" to j_2("bankName","TEXT",true,0,null,1),
                "principalMinor" to j_2("principalMinor","INTEGER",true,0,null,1),
                "annualRateBps" to j_2("annualRateBps","INTEGER",true,0,null,1),
                "termMonths" to j_2("termMonths","INTEGER",true,0,null,1),
                "firstDueEpochMs" to j_2("firstDueEpochMs","INTEGER",true,0,null,1),
                "currencyCode" to j_2("currencyCode","TEXT",true,0,null,1),
                "source" to j_2("source","TEXT",true,0,null,1),
                "createdAtEpochMs" to j_2("createdAtEpochMs","INTEGER",true,0,null,1),
                "receivedMinor" to j_2("receivedMinor","INTEGER",false,0,null,1),
                "effectiveRateBps" to j_2("effectiveRateBps","INTEGER",false,0,null,1),
                "rateEstimated" to j_2("rateEstimated","INTEGER",true,0,null,1),
                "lenderType" to j_2("lenderType","TEXT",true,0,null,1),
                "interestBasis" to j_2("interestBasis","TEXT",true,0,null,1),
                "financing" to j_2("financing","TEXT",true,0,null,1)),
            emptySet(),
            setOf(l_2("index_credits_currencyCode", listOf("currencyCode"), listOf("ASC"), false)))
        // Fetches the credits value for comparison.
        val ofCredits = l8.a(connection, "credits")
        // credits must match before credit_installments, its child table, is reached.
        if (expectedCredits != ofCredits) return m0_2(false, "credits(com.talrara.gestionfinancesperso.data.local.entity.CreditEntity).\n Expected:\n${expectedCredits}\n Found:\n${ofCredits}", 2)
        // CASCADE and NO ACTION here correspond to ON DELETE CASCADE and ON UPDATE NO ACTION in
        // a(), in k_2's delete-then-update order.
        val expectedCreditInstallments = m_2("credit_installments",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "creditId" to j_2("creditId","INTEGER",true,0,null,1),
                "number" to j_2("number","INTEGER",true,0,null,1),
                "dueEpochMs" to j_2("dueEpochMs","INTEGER",true,0,null,1),
                "principalMinor" to j_2("principalMinor","INTEGER",true,0,null,1),
                "interestMinor" to j_2("interestMinor","INTEGER",true,0,null,1),
                "paymentMinor" to j_2("paymentMinor","INTEGER",true,0,null,1),
                "paidAtEpochMs" to j_2("paidAtEpochMs","INTEGER",false,0,null,1),
                "confirmedLocally" to j_2("confirmedLocally","INTEGER",true,0,null,1)),
            setOf(k_2("credits","CASCADE","NO ACTION",listOf("creditId"),listOf("id"))),
            setOf(
                l_2("index_credit_installments_creditId", listOf("creditId"), listOf("ASC"), false),
                l_2("index_credit_installments_dueEpochMs", listOf("dueEpochMs"), listOf("ASC"), false)))
        // Fetches the credit_installments value for comparison.
        val ofCreditInstallments = l8.a(connection, "credit_installments")
        // Stops at credit_installments if its columns, the creditId foreign key or either index
        // differ.
        if (expectedCreditInstallments != ofCreditInstallments) return m0_2(false, "credit_installments(com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity).\n Expected:\n${expectedCreditInstallments}\n Found:\n${ofCreditInstallments}", 2)
        // The three-column l_2 lists one ASC per column. Its column order, periodYm, sourceType,
        // sourceId, follows the order in the SQL index.
        val expectedObligationAcks = m_2("obligation_acks",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "periodYm" to j_2("periodYm","TEXT",true,0,null,1),
                "sourceType" to j_2("sourceType","TEXT",true,0,null,1),
                "sourceId" to j_2("sourceId","TEXT",true,0,null,1),
                "ackedAtEpochMs" to j_2("ackedAtEpochMs","INTEGER",true,0,null,1),
                "transactionId" to j_2("transactionId","INTEGER",false,0,null,1)),
            emptySet(),
            setOf(l_2("index_obligation_acks_periodYm_sourceType_sourceId", listOf("periodYm","sourceType","sourceId"), listOf("ASC","ASC","ASC"), true)))
        // Fetches the obligation_acks value for comparison.
        val ofObligationAcks = l8.a(connection, "obligation_acks")
        // A mismatch in obligation_acks ends g() before the evdalia tables are compared.
        if (expectedObligationAcks != ofObligationAcks) return m0_2(false, "obligation_acks(com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity).\n Expected:\n${expectedObligationAcks}\n Found:\n${ofObligationAcks}", 2)
        // Twenty-three columns with a TEXT primary key, an empty foreign-key set and two plain
        // indexes. The inviteCode index flag is false, matching its non-UNIQUE SQL.
        val expectedEvdaliaGroups = m_2("evdalia_groups",
            mapOf("id" to j_2("id","TEXT",true,1,null,1),
                "name" to j_2("name","TEXT",true,0,null,1),
                "inviteCode" to j_2("inviteCode","TEXT",true,0,null,1),
                "managerMwCode" to j_2("managerMwCode","TEXT",true,0,null,1),
                "frequency" to j_2("frequency","TEXT",true,0,null,1),
                "cycleMonths" to j_2("cycleMonths","INTEGER",true,0,null,1),
                "contributionMinor" to j_2("contributionMinor","INTEGER",true,0,null,1),
                "currencyCode" to j_2("currencyCode","TEXT",true,0,null,1),
                "startEpochMs" to j_2("startEpochMs","INTEGER",true,0,null,1),
                "myRole" to j_2("myRole","TEXT",true,0,null,1),
                "remoteId" to j_2("remoteId","TEXT",false,0,null,1),
                "syncStatus" to j_2("syncStatus","TEXT",true,0,null,1),
                "createdAtEpochMs" to j_2("createdAtEpochMs","INTEGER",true,0,null,1),
                "updatedAtEpochMs" to j_2("updatedAtEpochMs","INTEGER",true,0,null,1),
                "periods" to j_2("periods","INTEGER",true,0,null,1),
                "managementFeeMinor" to j_2("managementFeeMinor","INTEGER",true,0,null,1),
                "goalLabel" to j_2("goalLabel","TEXT",false,0,null,1),
                "mode" to j_2("mode","TEXT",true,0,null,1),
                "tiersCsv" to j_2("tiersCsv","TEXT",true,0,null,1),
                "feePolicy" to j_2("feePolicy","TEXT",true,0,null,1),
                "myParts" to j_2("myParts","INTEGER",true,0,null,1),
                "amountRange" to j_2("amountRange","INTEGER",true,0,null,1),
                "lockedAtEpochMs" to j_2("lockedAtEpochMs","INTEGER",false,0,null,1)),
            emptySet(),
            setOf(
                l_2("index_evdalia_groups_inviteCode", listOf("inviteCode"), listOf("ASC"), false),
                l_2("index_evdalia_groups_remoteId", listOf("remoteId"), listOf("ASC"), false)))
        // Fetches the evdalia_groups value for comparison.
        val ofEvdaliaGroups = l8.a(connection, "evdalia_groups")
        // The parent table is compared before its three child tables.
        if (expectedEvdaliaGroups != ofEvdaliaGroups) return m0_2(false, "evdalia_groups(com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity).\n Expected:\n${expectedEvdaliaGroups}\n Found:\n${ofEvdaliaGroups}", 2)
        // The k_2 describes ON DELETE CASCADE and ON UPDATE NO ACTION toward evdalia_groups.id.
        // The unique index on groupId and mwCode has one ASC per column.
        val expectedEvdaliaMembers = m_2("evdalia_members",
            mapOf("id" to j_2("id","TEXT",true,1,null,1),
                "groupId" to j_2("groupId","TEXT",true,0,null,1),
                "displayName" to j_2("displayName","TEXT",true,0,null,1),
                "mwCode" to j_2("mwCode","TEXT",false,0,null,1),
                "role" to j_2("role","TEXT",true,0,null,1),
                "payoutOrder" to j_2("payoutOrder","INTEGER",true,0,null,1),
                "expectedPayoutEpochMs" to j_2("expectedPayoutEpochMs","INTEGER",false,0,null,1),
                "active" to j_2("active","INTEGER",true,0,null,1),
                "parts" to j_2("parts","INTEGER",true,0,null,1),
                "payoutPeriod" to j_2("payoutPeriod","INTEGER",false,0,null,1),
                "payoutLocked" to j_2("payoutLocked","INTEGER",true,0,null,1),
                "guaranteed" to j_2("guaranteed","INTEGER",true,0,null,1),
                "phone" to j_2("phone","TEXT",false,0,null,1),
                "email" to j_2("email","TEXT",false,0,null,1),
                "whatsapp" to j_2("whatsapp","INTEGER",true,0,null,1)),
            setOf(k_2("evdalia_groups","CASCADE","NO ACTION",listOf("groupId"),listOf("id"))),
            setOf(
                l_2("index_evdalia_members_groupId", listOf("groupId"), listOf("ASC"), false),
                l_2("index_evdalia_members_groupId_mwCode", listOf("groupId","mwCode"), listOf("ASC","ASC"), true)))
        // Fetches the evdalia_members value for comparison.
        val ofEvdaliaMembers = l8.a(connection, "evdalia_members")
        // A mismatch here names evdalia_members in the returned message.
        if (expectedEvdaliaMembers != ofEvdaliaMembers) return m0_2(false, "evdalia_members(com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity).\n Expected:\n${expectedEvdaliaMembers}\n Found:\n${ofEvdaliaMembers}", 2)
        // Uses the same cascade k_2 as evdalia_members. The unique pair is groupId and cycleIndex.
        val expectedEvdaliaCycles = m_2("evdalia_cycles",
            mapOf("id" to j_2("id","TEXT",true,1,null,1),
                "groupId" to j_2("groupId","TEXT",true,0,null,1),
                "cycleIndex" to j_2("cycleIndex","INTEGER",true,0,null,1),
                "startEpochMs" to j_2("startEpochMs","INTEGER",true,0,null,1),
                "endEpochMs" to j_2("endEpochMs","INTEGER",true,0,null,1)),
            setOf(k_2("evdalia_groups","CASCADE","NO ACTION",listOf("groupId"),listOf("id"))),
            setOf(
                l_2("index_evdalia_cycles_groupId", listOf("groupId"), listOf("ASC"), false),
                l_2("index_evdalia_cycles_groupId_cycleIndex", listOf("groupId","cycleIndex"), listOf("ASC","ASC"), true)))
        // Fetches the evdalia_cycles value for comparison.
        val ofEvdaliaCycles = l8.a(connection, "evdalia_cycles")
        // Stops here if evdalia_cycles differs from the description above.
        if (expectedEvdaliaCycles != ofEvdaliaCycles) return m0_2(false, "evdalia_cycles(com.talrara.gestionfinancesperso.data.local.entity.EvdaliaCycleEntity).\n Expected:\n${expectedEvdaliaCycles}\n Found:\n${ofEvdaliaCycles}", 2)
        // One foreign key, on groupId only. memberId is a plain column, matching a() where
        // memberId has no FOREIGN KEY clause.
        val expectedEvdaliaContributions = m_2("evdalia_contributions",
            mapOf("id" to j_2("id","TEXT",true,1,null,1),
                "groupId" to j_2("groupId","TEXT",true,0,null,1),
                "memberId" to j_2("memberId","TEXT",true,0,null,1),
                "periodIndex" to j_2("periodIndex","INTEGER",true,0,null,1),
                "amountMinor" to j_2("amountMinor","INTEGER",true,0,null,1),
                "paidAtEpochMs" to j_2("paidAtEpochMs","INTEGER",true,0,null,1),
                "source" to j_2("source","TEXT",true,0,null,1),
                "receiptRefs" to j_2("receiptRefs","TEXT",false,0,null,1)),
            setOf(k_2("evdalia_groups","CASCADE","NO ACTION",listOf("groupId"),listOf("id"))),
            setOf(
                l_2("index_evdalia_contributions_groupId", listOf("groupId"), listOf("ASC"), false),
                l_2("index_evdalia_contributions_groupId_memberId_periodIndex", listOf("groupId","memberId","periodIndex"), listOf("ASC","ASC","ASC"), true)))
        // Fetches the evdalia_contributions value for comparison.
        val ofEvdaliaContributions = l8.a(connection, "evdalia_contributions")
        // The last of the four evdalia comparisons.
        if (expectedEvdaliaContributions != ofEvdaliaContributions) return m0_2(false, "evdalia_contributions(com.talrara.gestionfinancesperso.data.local.entity.EvdaliaContributionEntity).\n Expected:\n${expectedEvdaliaContributions}\n Found:\n${ofEvdaliaContributions}", 2)
        // Both sets are empty: countries has neither foreign keys nor indexes in a(). Its iso2
        // primary key is TEXT with position 1.
        val expectedCountries = m_2("countries",
            mapOf("iso2" to j_2("iso2","TEXT",true,1,null,1),
                "iso3" to j_2("iso3","TEXT",true,0,null,1),
                "nameFr" to j_2("nameFr","TEXT",true,0,null,1),
                "nameEn" to j_2("nameEn","TEXT",true,0,null,1),
                "currencyCode" to j_2("currencyCode","TEXT",true,0,null,1),
                "flagEmoji" to j_2("flagEmoji","TEXT",true,0,null,1)),
            emptySet(), emptySet())
        // Fetches the countries value for comparison.
        val ofCountries = l8.a(connection, "countries")
        // A mismatch in countries ends g() before fx_rates.
        if (expectedCountries != ofCountries) return m0_2(false, "countries(com.talrara.gestionfinancesperso.data.local.entity.CountryEntity).\n Expected:\n${expectedCountries}\n Found:\n${ofCountries}", 2)
        // The position values 1, 2 and 3 on baseCode, quoteCode and dayKey follow PRIMARY
        // KEY(baseCode, quoteCode, dayKey). Reordering that key in a() means renumbering these,
        // while rateScaled and fetchedAtEpochMs stay at 0.
        val expectedFxRates = m_2("fx_rates",
            mapOf("baseCode" to j_2("baseCode","TEXT",true,1,null,1),
                "quoteCode" to j_2("quoteCode","TEXT",true,2,null,1),
                "rateScaled" to j_2("rateScaled","INTEGER",true,0,null,1),
                "fetchedAtEpochMs" to j_2("fetchedAtEpochMs","INTEGER",true,0,null,1),
                "dayKey" to j_2("dayKey","TEXT",true,3,null,1)),
            emptySet(),
            setOf(
                l_2("index_fx_rates_dayKey", listOf("dayKey"), listOf("ASC"), false),
                l_2("index_fx_rates_baseCode", listOf("baseCode"), listOf("ASC"), false)))
        // Fetches the fx_rates value for comparison.
        val ofFxRates = l8.a(connection, "fx_rates")
        // Stops here if the composite key or either fx_rates index differs.
        if (expectedFxRates != ofFxRates) return m0_2(false, "fx_rates(com.talrara.gestionfinancesperso.data.local.entity.FxRateEntity).\n Expected:\n${expectedFxRates}\n Found:\n${ofFxRates}", 2)
        // Two k_2 entries, both SET NULL on delete and CASCADE on update, toward category_groups
        // and categories. The six-column unique index lists its columns in the SQL order with six
        // ASC entries.
        val expectedBudgetLines = m_2("budget_lines",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "year" to j_2("year","INTEGER",true,0,null,1),
                "title" to j_2("title","TEXT",true,0,null,1),
                "groupId" to j_2("groupId","INTEGER",false,0,null,1),
                "categoryId" to j_2("categoryId","INTEGER",false,0,null,1),
                "plannedMinor" to j_2("plannedMinor","INTEGER",true,0,null,1),
                "currencyCode" to j_2("currencyCode","TEXT",true,0,null,1),
                "ledgerScope" to j_2("ledgerScope","TEXT",true,0,null,1),
                "active" to j_2("active","INTEGER",true,0,null,1),
                "kind" to j_2("kind","TEXT",true,0,null,1),
                "parentId" to j_2("parentId","INTEGER",false,0,null,1),
                "creditId" to j_2("creditId","INTEGER",false,0,null,1),
                "createdAtEpochMs" to j_2("createdAtEpochMs","INTEGER",true,0,null,1),
                "updatedAtEpochMs" to j_2("updatedAtEpochMs","INTEGER",true,0,null,1)),
            setOf(
                k_2("category_groups","SET NULL","CASCADE",listOf("groupId"),listOf("id")),
                k_2("categories","SET NULL","CASCADE",listOf("categoryId"),listOf("id"))),
            setOf(
                l_2("index_budget_lines_year", listOf("year"), listOf("ASC"), false),
                l_2("index_budget_lines_groupId", listOf("groupId"), listOf("ASC"), false),
                l_2("index_budget_lines_categoryId", listOf("categoryId"), listOf("ASC"), false),
                l_2("index_budget_lines_ledgerScope", listOf("ledgerScope"), listOf("ASC"), false),
                l_2("index_budget_lines_parentId", listOf("parentId"), listOf("ASC"), false),
                l_2("index_budget_lines_kind", listOf("kind"), listOf("ASC"), false),
                l_2("index_budget_lines_year_parentId_kind_groupId_categoryId_ledgerScope", listOf("year","parentId","kind","groupId","categoryId","ledgerScope"), listOf("ASC","ASC","ASC","ASC","ASC","ASC"), true)))
        // Fetches the budget_lines value for comparison.
        val ofBudgetLines = l8.a(connection, "budget_lines")
        // The last table compared that carries foreign keys.
        if (expectedBudgetLines != ofBudgetLines) return m0_2(false, "budget_lines(com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity).\n Expected:\n${expectedBudgetLines}\n Found:\n${ofBudgetLines}", 2)
        // Nine columns, no foreign keys and two plain indexes, matching money_accounts in a().
        val expectedMoneyAccounts = m_2("money_accounts",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "name" to j_2("name","TEXT",true,0,null,1),
                "kind" to j_2("kind","TEXT",true,0,null,1),
                "currencyCode" to j_2("currencyCode","TEXT",true,0,null,1),
                "openingBalanceMinor" to j_2("openingBalanceMinor","INTEGER",true,0,null,1),
                "active" to j_2("active","INTEGER",true,0,null,1),
                "sharedRemoteId" to j_2("sharedRemoteId","TEXT",false,0,null,1),
                "createdAtEpochMs" to j_2("createdAtEpochMs","INTEGER",true,0,null,1),
                "updatedAtEpochMs" to j_2("updatedAtEpochMs","INTEGER",true,0,null,1)),
            emptySet(),
            setOf(
                l_2("index_money_accounts_kind", listOf("kind"), listOf("ASC"), false),
                l_2("index_money_accounts_active", listOf("active"), listOf("ASC"), false)))
        // Fetches the money_accounts value for comparison.
        val ofMoneyAccounts = l8.a(connection, "money_accounts")
        // A mismatch here names money_accounts in the returned message.
        if (expectedMoneyAccounts != ofMoneyAccounts) return m0_2(false, "money_accounts(com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity).\n Expected:\n${expectedMoneyAccounts}\n Found:\n${ofMoneyAccounts}", 2)
        // The code index carries true, matching its CREATE UNIQUE INDEX.
        val expectedChargeTemplates = m_2("charge_templates",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "code" to j_2("code","TEXT",true,0,null,1),
                "categoryCode" to j_2("categoryCode","TEXT",true,0,null,1),
                "labelFr" to j_2("labelFr","TEXT",true,0,null,1),
                "labelEn" to j_2("labelEn","TEXT",true,0,null,1),
                "optional" to j_2("optional","INTEGER",true,0,null,1),
                "sortOrder" to j_2("sortOrder","INTEGER",true,0,null,1)),
            emptySet(),
            setOf(l_2("index_charge_templates_code", listOf("code"), listOf("ASC"), true)))
        // Fetches the charge_templates value for comparison.
        val ofChargeTemplates = l8.a(connection, "charge_templates")
        // Stops at charge_templates on any difference.
        if (expectedChargeTemplates != ofChargeTemplates) return m0_2(false, "charge_templates(com.talrara.gestionfinancesperso.data.local.entity.ChargeTemplateEntity).\n Expected:\n${expectedChargeTemplates}\n Found:\n${ofChargeTemplates}", 2)
        // description, minTicketMajor and sharedAtEpochMs are the nullable columns, described with
        // false as their third argument.
        val expectedCustomInvestmentTracks = m_2("custom_investment_tracks",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "code" to j_2("code","TEXT",true,0,null,1),
                "zoneCode" to j_2("zoneCode","TEXT",true,0,null,1),
                "label" to j_2("label","TEXT",true,0,null,1),
                "description" to j_2("description","TEXT",false,0,null,1),
                "yieldMinPct" to j_2("yieldMinPct","REAL",true,0,null,1),
                "yieldMaxPct" to j_2("yieldMaxPct","REAL",true,0,null,1),
                "riskLevel" to j_2("riskLevel","INTEGER",true,0,null,1),
                "liquidityScore" to j_2("liquidityScore","INTEGER",true,0,null,1),
                "horizonMonths" to j_2("horizonMonths","INTEGER",true,0,null,1),
                "minTicketMajor" to j_2("minTicketMajor","INTEGER",false,0,null,1),
                "sharedAtEpochMs" to j_2("sharedAtEpochMs","INTEGER",false,0,null,1),
                "createdAtEpochMs" to j_2("createdAtEpochMs","INTEGER",true,0,null,1)),
            emptySet(),
            setOf(l_2("index_custom_investment_tracks_code", listOf("code"), listOf("ASC"), true)))
        // Fetches the custom_investment_tracks value for comparison.
        val ofCustomInvestmentTracks = l8.a(connection, "custom_investment_tracks")
        // A mismatch here names custom_investment_tracks in the returned message.
        if (expectedCustomInvestmentTracks != ofCustomInvestmentTracks) return m0_2(false, "custom_investment_tracks(com.talrara.gestionfinancesperso.data.local.entity.CustomInvestmentTrackEntity).\n Expected:\n${expectedCustomInvestmentTracks}\n Found:\n${ofCustomInvestmentTracks}", 2)
        // Seven columns and one unique index on code, matching priority_templates in a().
        val expectedPriorityTemplates = m_2("priority_templates",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "code" to j_2("code","TEXT",true,0,null,1),
                "categoryCodes" to j_2("categoryCodes","TEXT",true,0,null,1),
                "fundsInvestment" to j_2("fundsInvestment","INTEGER",true,0,null,1),
                "labelFr" to j_2("labelFr","TEXT",true,0,null,1),
                "labelEn" to j_2("labelEn","TEXT",true,0,null,1),
                "sortOrder" to j_2("sortOrder","INTEGER",true,0,null,1)),
            emptySet(),
            setOf(l_2("index_priority_templates_code", listOf("code"), listOf("ASC"), true)))
        // Fetches the priority_templates value for comparison.
        val ofPriorityTemplates = l8.a(connection, "priority_templates")
        // Stops here if priority_templates differs.
        if (expectedPriorityTemplates != ofPriorityTemplates) return m0_2(false, "priority_templates(com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity).\n Expected:\n${expectedPriorityTemplates}\n Found:\n${ofPriorityTemplates}", 2)
        // Fourteen columns with no foreign keys. The received columns are nullable, matching their
        // lack of NOT NULL in a().
        val expectedExpectedIncomes = m_2("expected_incomes",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "title" to j_2("title","TEXT",true,0,null,1),
                "amountMinor" to j_2("amountMinor","INTEGER",true,0,null,1),
                "currencyCode" to j_2("currencyCode","TEXT",true,0,null,1),
                "categoryId" to j_2("categoryId","INTEGER",false,0,null,1),
                "accountId" to j_2("accountId","INTEGER",false,0,null,1),
                "dueEpochMs" to j_2("dueEpochMs","INTEGER",true,0,null,1),
                "amountVariable" to j_2("amountVariable","INTEGER",true,0,null,1),
                "receivedTransactionId" to j_2("receivedTransactionId","INTEGER",false,0,null,1),
                "receivedAmountMinor" to j_2("receivedAmountMinor","INTEGER",false,0,null,1),
                "receivedAtEpochMs" to j_2("receivedAtEpochMs","INTEGER",false,0,null,1),
                "dismissed" to j_2("dismissed","INTEGER",true,0,null,1),
                "createdAtEpochMs" to j_2("createdAtEpochMs","INTEGER",true,0,null,1),
                "updatedAtEpochMs" to j_2("updatedAtEpochMs","INTEGER",true,0,null,1)),
            emptySet(),
            setOf(l_2("index_expected_incomes_dueEpochMs", listOf("dueEpochMs"), listOf("ASC"), false)))
        // Fetches the expected_incomes value for comparison.
        val ofExpectedIncomes = l8.a(connection, "expected_incomes")
        // A mismatch here leaves only assets uncompared.
        if (expectedExpectedIncomes != ofExpectedIncomes) return m0_2(false, "expected_incomes(com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity).\n Expected:\n${expectedExpectedIncomes}\n Found:\n${ofExpectedIncomes}", 2)
        // depreciationPct is described as REAL and NOT NULL, and the two plain indexes cover
        // currencyCode and linkedCreditId.
        val expectedAssets = m_2("assets",
            mapOf("id" to j_2("id","INTEGER",true,1,null,1),
                "label" to j_2("label","TEXT",true,0,null,1),
                "type" to j_2("type","TEXT",true,0,null,1),
                "currencyCode" to j_2("currencyCode","TEXT",true,0,null,1),
                "acquisitionValueMinor" to j_2("acquisitionValueMinor","INTEGER",true,0,null,1),
                "acquisitionEpochMs" to j_2("acquisitionEpochMs","INTEGER",true,0,null,1),
                "depreciationPct" to j_2("depreciationPct","REAL",true,0,null,1),
                "declaredValueMinor" to j_2("declaredValueMinor","INTEGER",false,0,null,1),
                "linkedCreditId" to j_2("linkedCreditId","INTEGER",false,0,null,1),
                "monthlyIncomeMinor" to j_2("monthlyIncomeMinor","INTEGER",false,0,null,1),
                "incomeCategoryId" to j_2("incomeCategoryId","INTEGER",false,0,null,1),
                "createdAtEpochMs" to j_2("createdAtEpochMs","INTEGER",true,0,null,1)),
            emptySet(),
            setOf(
                l_2("index_assets_currencyCode", listOf("currencyCode"), listOf("ASC"), false),
                l_2("index_assets_linkedCreditId", listOf("linkedCreditId"), listOf("ASC"), false)))
        // Fetches the assets value for the final comparison.
        val ofAssets = l8.a(connection, "assets")
        // The twenty-fourth and last table check.
        if (expectedAssets != ofAssets) return m0_2(false, "assets(com.talrara.gestionfinancesperso.data.local.entity.AssetEntity).\n Expected:\n${expectedAssets}\n Found:\n${ofAssets}", 2)
        // Reached only when all twenty-four comparisons were equal. null takes the place of the
        // message.
        return m0_2(true, null, 2)
    }
}
