/*
 * Moves this app's Room database from schema version 1 up to 16, with one Migration object for
 * each pair of consecutive versions. Each object's migrate runs raw SQL on the
 * SupportSQLiteDatabase that Room hands it. Most steps create tables and indexes or add columns,
 * and two of them also rewrite existing rows. The steps build on each other: 8→9, for example,
 * uses transactions.ledgerScope from 3→4 and budget_lines from 6→7. Room checks the migrated
 * schema against what its entities expect, so names, types, nullability and index names here must
 * match those entities exactly.
 */
package com.talrara.gestionfinancesperso.data.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Holds no state. Each val is a separate Migration whose start and end versions differ by one, so
 * an upgrade across several versions runs several of these in ascending order once they are given
 * to Room.
 */
object Migrations {
    /**
     * Migration from DB v1 to v2.
     * Adds the tables:
     * - `recurring_commitments`
     * - `life_goals`
     * - `label_hints`
     * - `opportunity_cache`
     *
     * Indexes included. No data migration needed (all 4 tables are new).
     */
    val MIGRATION_1_2 = object : Migration(1, 2) {
        // Creates only new tables and their indexes. Every CREATE uses IF NOT EXISTS, so a table
        // that already has one of these names is left as it is, and its columns are not checked
        // here.
        override fun migrate(db: SupportSQLiteDatabase) {
            // AUTOINCREMENT ids are never reused after a row is deleted. payoutMonth is the only
            // nullable column, so every insert must supply all the other columns, which have no
            // defaults. Booleans such as active are stored as INTEGER.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS recurring_commitments (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    title TEXT NOT NULL,
                    kind TEXT NOT NULL,
                    amountMinor INTEGER NOT NULL,
                    currencyCode TEXT NOT NULL,
                    frequency TEXT NOT NULL,
                    payoutMonth INTEGER,
                    active INTEGER NOT NULL,
                    createdAtEpochMs INTEGER NOT NULL,
                    updatedAtEpochMs INTEGER NOT NULL
                )
            """.trimIndent())
            // Each index is created after its table because CREATE INDEX fails on a missing table.
            // The names follow Room's index_<table>_<column> pattern, so they match what Room
            // expects.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_recurring_commitments_kind ON recurring_commitments(kind)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_recurring_commitments_active ON recurring_commitments(active)")

            // In life_goals, targetDateEpochMs is the only nullable column; goals without it
            // simply hold NULL.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS life_goals (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    title TEXT NOT NULL,
                    targetAmountMinor INTEGER NOT NULL,
                    currencyCode TEXT NOT NULL,
                    targetDateEpochMs INTEGER,
                    savedAmountMinor INTEGER NOT NULL,
                    active INTEGER NOT NULL,
                    createdAtEpochMs INTEGER NOT NULL,
                    updatedAtEpochMs INTEGER NOT NULL
                )
            """.trimIndent())
            db.execSQL("CREATE INDEX IF NOT EXISTS index_life_goals_active ON life_goals(active)")

            // categoryId here is a plain INTEGER with no foreign key, so deleting a category
            // leaves matching hint rows in place.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS label_hints (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    normalizedLabel TEXT NOT NULL,
                    categoryId INTEGER NOT NULL,
                    hitCount INTEGER NOT NULL,
                    updatedAtEpochMs INTEGER NOT NULL
                )
            """.trimIndent())
            // The UNIQUE index allows only one row per normalizedLabel. A second insert with the
            // same label fails unless the caller updates the existing row or uses a conflict
            // strategy.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_label_hints_normalizedLabel ON label_hints(normalizedLabel)")

            // Unlike the other new tables, opportunity_cache is keyed by a caller-supplied TEXT
            // id, so writing the same id twice conflicts on the primary key instead of adding a
            // row. The yield bounds are REAL, not minor-unit integers.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS opportunity_cache (
                    id TEXT NOT NULL PRIMARY KEY,
                    countryCode TEXT NOT NULL,
                    title TEXT NOT NULL,
                    sector TEXT NOT NULL,
                    yieldMinPct REAL NOT NULL,
                    yieldMaxPct REAL NOT NULL,
                    riskLevel INTEGER NOT NULL,
                    horizonDays INTEGER NOT NULL,
                    liquidityScore INTEGER NOT NULL,
                    sourceLabel TEXT NOT NULL,
                    fetchedAtEpochMs INTEGER NOT NULL
                )
            """.trimIndent())
            db.execSQL("CREATE INDEX IF NOT EXISTS index_opportunity_cache_countryCode ON opportunity_cache(countryCode)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_opportunity_cache_fetchedAtEpochMs ON opportunity_cache(fetchedAtEpochMs)")
        }
    }

    /**
     * Migration from DB v2 to v3 (obligation tiers + credits).
     *
     * - Adds `categories.obligationTier` (default SECONDARY) and backfills the
     *   built-in categories to their tier.
     * - Creates `credits`, `credit_installments` and `obligation_acks`.
     */
    val MIGRATION_2_3 = object : Migration(2, 3) {
        // Order matters here. The obligationTier column must exist before the UPDATE statements
        // that set it. The column also needs a DEFAULT, because SQLite's ADD COLUMN rejects a NOT
        // NULL column without a non-null default.
        override fun migrate(db: SupportSQLiteDatabase) {
            // Every existing category row, user-made or built-in, receives 'SECONDARY' here. The
            // loops below then overwrite only the rows whose code matches.
            db.execSQL(
                "ALTER TABLE categories ADD COLUMN obligationTier TEXT NOT NULL DEFAULT 'SECONDARY'"
            )

            // Backfill built-in categories by code.
            val critical = listOf("HOUSING", "UTILITIES", "EDUCATION", "HEALTH", "FEES")
            // Codes in neither list keep SECONDARY. For example, a row with code 'HOUSING' becomes
            // CRITICAL, 'LEISURE' becomes DISCRETIONARY, and any other code stays SECONDARY. A
            // listed code with no matching row changes nothing.
            val discretionary = listOf("LEISURE", "GIFTS", "OTHER_EXPENSE")
            // Runs one UPDATE per code, and each UPDATE touches every row that carries that code.
            critical.forEach {
                db.execSQL("UPDATE categories SET obligationTier = 'CRITICAL' WHERE code = '$it'")
            }
            discretionary.forEach {
                db.execSQL("UPDATE categories SET obligationTier = 'DISCRETIONARY' WHERE code = '$it'")
            }

            // credits has no foreign keys of its own; credit_installments points at it instead.
            // Apart from the id, every column is NOT NULL without a default.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS credits (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    bankName TEXT NOT NULL,
                    principalMinor INTEGER NOT NULL,
                    annualRateBps INTEGER NOT NULL,
                    termMonths INTEGER NOT NULL,
                    firstDueEpochMs INTEGER NOT NULL,
                    currencyCode TEXT NOT NULL,
                    source TEXT NOT NULL,
                    createdAtEpochMs INTEGER NOT NULL
                )
            """.trimIndent())
            db.execSQL("CREATE INDEX IF NOT EXISTS index_credits_currencyCode ON credits(currencyCode)")

            // Each installment belongs to one credit through creditId. When SQLite enforces
            // foreign keys, deleting a credit removes its installments, and inserting an
            // installment for a missing credit fails. paidAtEpochMs is the only nullable column.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS credit_installments (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    creditId INTEGER NOT NULL,
                    number INTEGER NOT NULL,
                    dueEpochMs INTEGER NOT NULL,
                    principalMinor INTEGER NOT NULL,
                    interestMinor INTEGER NOT NULL,
                    paymentMinor INTEGER NOT NULL,
                    paidAtEpochMs INTEGER,
                    confirmedLocally INTEGER NOT NULL,
                    FOREIGN KEY(creditId) REFERENCES credits(id) ON DELETE CASCADE
                )
            """.trimIndent())
            // SQLite does not index foreign key columns by itself, so this index serves per-credit
            // lookups and the cascade delete. Room also warns when a foreign key column has no
            // index.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_credit_installments_creditId ON credit_installments(creditId)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_credit_installments_dueEpochMs ON credit_installments(dueEpochMs)")

            // obligation_acks has no foreign key. sourceType and sourceId are free text, so the
            // database does not check that the rows they name exist.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS obligation_acks (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    periodYm TEXT NOT NULL,
                    sourceType TEXT NOT NULL,
                    sourceId TEXT NOT NULL,
                    ackedAtEpochMs INTEGER NOT NULL
                )
            """.trimIndent())
            // Allows at most one row per (periodYm, sourceType, sourceId). A repeated ack for the
            // same period and source conflicts, while the same source in another period is a
            // separate row.
            db.execSQL("""
                CREATE UNIQUE INDEX IF NOT EXISTS index_obligation_acks_periodYm_sourceType_sourceId
                ON obligation_acks(periodYm, sourceType, sourceId)
            """.trimIndent())
        }
    }

    /**
     * Migration from DB v3 to v4.
     *
     * - Scoped ledger: `transactions.ledgerScope` (default HOUSEHOLD) + index.
     * - User-creatable categories: `categories.displayName` (nullable) and
     *   `categories.isUserDefined`.
     *
     * All statements are additive with safe defaults — existing rows stay valid.
     */
    val MIGRATION_3_4 = object : Migration(3, 4) {
        // Both NOT NULL additions carry DEFAULTs, so every existing transaction becomes
        // 'HOUSEHOLD' and every existing category gets isUserDefined 0.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "ALTER TABLE transactions ADD COLUMN ledgerScope TEXT NOT NULL DEFAULT 'HOUSEHOLD'"
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_transactions_ledgerScope ON transactions(ledgerScope)"
            )
            // displayName is nullable with no default, so it is NULL on all existing categories.
            db.execSQL("ALTER TABLE categories ADD COLUMN displayName TEXT")
            db.execSQL(
                "ALTER TABLE categories ADD COLUMN isUserDefined INTEGER NOT NULL DEFAULT 0"
            )
        }
    }

    /**
     * Migration from DB v4 to v5 (Tanti-net).
     *
     * - Adds `recurring_commitments.sourceEvdaliaId` + index.
     * - Creates `evdalia_groups` / `evdalia_members` / `evdalia_cycles`.
     *
     * All statements are additive (new tables + a nullable column) — existing rows stay
     * valid and no data backfill is required.
     */
    val MIGRATION_4_5 = object : Migration(4, 5) {
        // Adds one nullable column and three tables, so existing commitments get a NULL
        // sourceEvdaliaId and need no backfill.
        override fun migrate(db: SupportSQLiteDatabase) {
            // Link from a commitment to its tontine
            db.execSQL(
                "ALTER TABLE recurring_commitments ADD COLUMN sourceEvdaliaId TEXT"
            )
            // Indexing the new column lets a search by group id find the linked commitments
            // without a full table scan.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_recurring_commitments_sourceEvdaliaId ON recurring_commitments(sourceEvdaliaId)"
            )

            // Groups
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS evdalia_groups (
                    id TEXT NOT NULL PRIMARY KEY,
                    name TEXT NOT NULL,
                    inviteCode TEXT NOT NULL,
                    managerMwCode TEXT NOT NULL,
                    frequency TEXT NOT NULL,
                    cycleMonths INTEGER NOT NULL,
                    contributionMinor INTEGER NOT NULL,
                    currencyCode TEXT NOT NULL,
                    startEpochMs INTEGER NOT NULL,
                    myRole TEXT NOT NULL,
                    remoteId TEXT,
                    syncStatus TEXT NOT NULL,
                    createdAtEpochMs INTEGER NOT NULL,
                    updatedAtEpochMs INTEGER NOT NULL
                )
            """.trimIndent())
            // inviteCode and remoteId are indexed but not unique, so two groups may share either
            // value. remoteId may also be NULL.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_evdalia_groups_inviteCode ON evdalia_groups(inviteCode)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_evdalia_groups_remoteId ON evdalia_groups(remoteId)")

            // Members
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS evdalia_members (
                    id TEXT NOT NULL PRIMARY KEY,
                    groupId TEXT NOT NULL,
                    displayName TEXT NOT NULL,
                    mwCode TEXT,
                    role TEXT NOT NULL,
                    payoutOrder INTEGER NOT NULL,
                    expectedPayoutEpochMs INTEGER,
                    active INTEGER NOT NULL,
                    FOREIGN KEY(groupId) REFERENCES evdalia_groups(id) ON DELETE CASCADE
                )
            """.trimIndent())
            // groupId has its own index, which serves the foreign key and the cascade, even though
            // the unique index below also starts with groupId.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_evdalia_members_groupId ON evdalia_members(groupId)")
            // A SQLite UNIQUE index treats NULLs as distinct. So one group may hold many members
            // with a NULL mwCode, but two members with the same non-null mwCode in one group
            // conflict. For example, inserting (g1, NULL) twice is accepted, while inserting (g1,
            // 'X') twice is rejected.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_evdalia_members_groupId_mwCode ON evdalia_members(groupId, mwCode)")

            // Cycles
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS evdalia_cycles (
                    id TEXT NOT NULL PRIMARY KEY,
                    groupId TEXT NOT NULL,
                    cycleIndex INTEGER NOT NULL,
                    startEpochMs INTEGER NOT NULL,
                    endEpochMs INTEGER NOT NULL,
                    FOREIGN KEY(groupId) REFERENCES evdalia_groups(id) ON DELETE CASCADE
                )
            """.trimIndent())
            db.execSQL("CREATE INDEX IF NOT EXISTS index_evdalia_cycles_groupId ON evdalia_cycles(groupId)")
            // Each group has at most one cycle per cycleIndex. When foreign keys are enforced,
            // deleting a group also removes its cycles and members.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_evdalia_cycles_groupId_cycleIndex ON evdalia_cycles(groupId, cycleIndex)")
        }
    }

    /**
     * Migration from DB v5 to v6: creates `countries` and `fx_rates`.
     */
    val MIGRATION_5_6 = object : Migration(5, 6) {
        // Creates lookup tables only. countries is keyed by iso2, so it holds one row per iso2
        // value, and every other column is required.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS countries (
                    iso2 TEXT NOT NULL PRIMARY KEY,
                    iso3 TEXT NOT NULL,
                    nameFr TEXT NOT NULL,
                    nameEn TEXT NOT NULL,
                    currencyCode TEXT NOT NULL,
                    flagEmoji TEXT NOT NULL
                )
            """.trimIndent())
            // The composite primary key holds one rate per base/quote pair per dayKey. Writing the
            // same pair on the same day again conflicts, while a new dayKey adds a row, so rows
            // from earlier days stay. rateScaled is an INTEGER, so readers must apply the same
            // scaling the writer used.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS fx_rates (
                    baseCode TEXT NOT NULL,
                    quoteCode TEXT NOT NULL,
                    rateScaled INTEGER NOT NULL,
                    fetchedAtEpochMs INTEGER NOT NULL,
                    dayKey TEXT NOT NULL,
                    PRIMARY KEY(baseCode, quoteCode, dayKey)
                )
            """.trimIndent())
            // dayKey gets its own index because it is the last column of the primary key, and the
            // key's index cannot serve lookups on dayKey alone.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_fx_rates_dayKey ON fx_rates(dayKey)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_fx_rates_baseCode ON fx_rates(baseCode)")
        }
    }

    /**
     * Migration from DB v6 to v7.
     *
     * - Category groups (envelopes) + `categories.groupId`
     * - Annual `budget_lines` with FKs to groups/categories (SET NULL on delete)
     * - `life_goals.projectType`/`whyNote`
     * - `transactions.splitGroupId`/`budgetLineId`
     */
    val MIGRATION_6_7 = object : Migration(6, 7) {
        // category_groups is created first, so the foreign key in budget_lines below points at a
        // table that already exists.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS category_groups (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    code TEXT NOT NULL,
                    nameResName TEXT NOT NULL,
                    sortOrder INTEGER NOT NULL,
                    archived INTEGER NOT NULL
                )
            """.trimIndent())
            // Group codes are unique, so a second group with the same code fails to insert.
            db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS index_category_groups_code ON category_groups(code)"
            )

            // This is a plain nullable column with no foreign key. Existing categories get NULL,
            // and the database does not check that a value set later names a real group.
            db.execSQL("ALTER TABLE categories ADD COLUMN groupId INTEGER")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_categories_groupId ON categories(groupId)")

            // splitGroupId and budgetLineId are nullable and unconstrained, so every existing
            // transaction gets NULL for both.
            db.execSQL("ALTER TABLE transactions ADD COLUMN splitGroupId TEXT")
            db.execSQL("ALTER TABLE transactions ADD COLUMN budgetLineId INTEGER")
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_transactions_splitGroupId ON transactions(splitGroupId)"
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_transactions_budgetLineId ON transactions(budgetLineId)"
            )

            // All existing goals become 'OTHER'; the whyNote column added below stays NULL on
            // them.
            db.execSQL(
                "ALTER TABLE life_goals ADD COLUMN projectType TEXT NOT NULL DEFAULT 'OTHER'"
            )
            db.execSQL("ALTER TABLE life_goals ADD COLUMN whyNote TEXT")

            // Both foreign keys follow id updates. On delete, they set the column to NULL instead
            // of removing the budget line, so a line can outlive its group or category, and the
            // nullable groupId and categoryId allow this.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS budget_lines (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    year INTEGER NOT NULL,
                    title TEXT NOT NULL,
                    groupId INTEGER,
                    categoryId INTEGER,
                    plannedMinor INTEGER NOT NULL,
                    currencyCode TEXT NOT NULL,
                    ledgerScope TEXT NOT NULL,
                    active INTEGER NOT NULL,
                    createdAtEpochMs INTEGER NOT NULL,
                    updatedAtEpochMs INTEGER NOT NULL,
                    FOREIGN KEY(groupId) REFERENCES category_groups(id)
                        ON UPDATE CASCADE ON DELETE SET NULL,
                    FOREIGN KEY(categoryId) REFERENCES categories(id)
                        ON UPDATE CASCADE ON DELETE SET NULL
                )
            """.trimIndent())
            db.execSQL("CREATE INDEX IF NOT EXISTS index_budget_lines_year ON budget_lines(year)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_budget_lines_groupId ON budget_lines(groupId)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_budget_lines_categoryId ON budget_lines(categoryId)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_budget_lines_ledgerScope ON budget_lines(ledgerScope)")
            // NULLs count as distinct in a SQLite UNIQUE index. So the year, group, category and
            // scope combination is enforced only when groupId and categoryId are both non-null;
            // two lines for the same year and scope with a NULL groupId do not conflict.
            db.execSQL("""
                CREATE UNIQUE INDEX IF NOT EXISTS
                index_budget_lines_year_groupId_categoryId_ledgerScope
                ON budget_lines(year, groupId, categoryId, ledgerScope)
            """.trimIndent())
        }
    }

    /**
     * Migration from DB v7 to v8 (accounts + ledger).
     *
     * - `money_accounts` table + transactions columns
     *   (accountId, transferPairId, commitmentId, attachmentUri, updatedAtEpochMs)
     * - Commitments columns (dayOfMonth, accountId, sourceCreditId)
     *
     * All additive — no backfill needed. Pre-existing rows simply have NULL links.
     */
    val MIGRATION_7_8 = object : Migration(7, 8) {
        // Adds one table and eight nullable columns, with no foreign keys. Links such as accountId
        // or commitmentId are therefore not checked by the database.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS money_accounts (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    name TEXT NOT NULL,
                    kind TEXT NOT NULL,
                    currencyCode TEXT NOT NULL,
                    openingBalanceMinor INTEGER NOT NULL,
                    active INTEGER NOT NULL,
                    sharedRemoteId TEXT,
                    createdAtEpochMs INTEGER NOT NULL,
                    updatedAtEpochMs INTEGER NOT NULL
                )
            """.trimIndent())
            db.execSQL("CREATE INDEX IF NOT EXISTS index_money_accounts_kind ON money_accounts(kind)")
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_money_accounts_active ON money_accounts(active)"
            )

            // updatedAtEpochMs is nullable here, so existing transactions take NULL; a NOT NULL
            // version would need a DEFAULT.
            db.execSQL("ALTER TABLE transactions ADD COLUMN accountId INTEGER")
            db.execSQL("ALTER TABLE transactions ADD COLUMN transferPairId TEXT")
            db.execSQL("ALTER TABLE transactions ADD COLUMN commitmentId INTEGER")
            db.execSQL("ALTER TABLE transactions ADD COLUMN attachmentUri TEXT")
            db.execSQL("ALTER TABLE transactions ADD COLUMN updatedAtEpochMs INTEGER")
            // Only the three link columns are indexed; attachmentUri and updatedAtEpochMs are not.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_transactions_accountId ON transactions(accountId)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_transactions_commitmentId ON transactions(commitmentId)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_transactions_transferPairId ON transactions(transferPairId)")

            // Commitments gain three nullable columns, which are NULL on all existing rows.
            db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN dayOfMonth INTEGER")
            db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN accountId INTEGER")
            db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN sourceCreditId INTEGER")
        }
    }

    /**
     * Migration from DB v8 to v9 (budget line kinds).
     *
     * - `budget_lines.kind` (OPERATING default) + `parentId`, both indexed.
     * - the uniqueness index now includes kind + parentId.
     * - HOUSEHOLD transactions pointing at the built-in BUSINESS category are
     *   moved to the BUSINESS scope.
     */
    val MIGRATION_8_9 = object : Migration(8, 9) {
        // The steps run in this order: add kind and parentId, index them, replace the unique
        // index, then move transactions. The old unique index must be dropped before the wider one
        // is created; otherwise lines that differ only in kind or parentId would still conflict on
        // it.
        override fun migrate(db: SupportSQLiteDatabase) {
            // Every existing budget line gets kind 'OPERATING', and its parentId starts NULL.
            db.execSQL(
                "ALTER TABLE budget_lines ADD COLUMN kind TEXT NOT NULL DEFAULT 'OPERATING'"
            )
            db.execSQL("ALTER TABLE budget_lines ADD COLUMN parentId INTEGER")
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_budget_lines_parentId ON budget_lines(parentId)"
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS index_budget_lines_kind ON budget_lines(kind)"
            )

            // DROP INDEX IF EXISTS does nothing when the index is absent, so both drops succeed
            // whichever of these names the database holds.
            db.execSQL(
                "DROP INDEX IF EXISTS index_budget_lines_year_groupId_categoryId_ledgerScope"
            )
            db.execSQL(
                "DROP INDEX IF EXISTS index_budget_lines_year_parentId_groupId_categoryId_ledgerScope"
            )
            // A NULL in parentId, groupId or categoryId makes a row distinct, so this uniqueness
            // applies only to rows where all six columns are non-null.
            db.execSQL("""
                CREATE UNIQUE INDEX IF NOT EXISTS
                index_budget_lines_year_parentId_kind_groupId_categoryId_ledgerScope
                ON budget_lines(year, parentId, kind, groupId, categoryId, ledgerScope)
            """.trimIndent())

            // Only HOUSEHOLD rows whose categoryId points at a category with code 'BUSINESS' move;
            // rows in other scopes are untouched. If no such category exists, the subquery is
            // empty and no row changes. For example, a HOUSEHOLD transaction in the BUSINESS
            // category becomes BUSINESS, while one in HOUSING stays HOUSEHOLD.
            db.execSQL("""
                UPDATE transactions SET ledgerScope = 'BUSINESS'
                WHERE ledgerScope = 'HOUSEHOLD'
                  AND categoryId IN (SELECT id FROM categories WHERE code = 'BUSINESS')
            """.trimIndent())
        }
    }

    /**
     * Migration from DB v9 to v10: adds nullable `obligation_acks.transactionId`.
     */
    val MIGRATION_9_10 = object : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The column is nullable with no default, so every existing acknowledgement gets NULL.
            // No index or foreign key is added.
            db.execSQL("ALTER TABLE obligation_acks ADD COLUMN transactionId INTEGER")
        }
    }

    /**
     * Migration from DB v10 to v11: adds nullable `budget_lines.creditId`, linking a
     * budget line to a credit.
     */
    val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Existing lines get a NULL creditId. The column has no foreign key to credits and is
            // not part of the unique index.
            db.execSQL("ALTER TABLE budget_lines ADD COLUMN creditId INTEGER")
        }
    }

    /**
     * Migration from DB v11 to v12.
     *
     * `recurring_commitments` gains `optional` (default 0) and the nullable
     * `categoryId` and `budgetLineId`.
     */
    val MIGRATION_11_12 = object : Migration(11, 12) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Every existing commitment gets optional 0, and categoryId and budgetLineId start
            // NULL on them.
            db.execSQL(
                "ALTER TABLE recurring_commitments ADD COLUMN optional INTEGER NOT NULL DEFAULT 0"
            )
            db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN categoryId INTEGER")
            db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN budgetLineId INTEGER")
        }
    }

    /**
     * Migration from DB v12 to v13.
     *
     * Adds `category_groups.envelopeKind` (nullable, no back-fill) and two catalog tables:
     * - `charge_templates`
     * - `priority_templates`
     */
    val MIGRATION_12_13 = object : Migration(12, 13) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The column is nullable with no default, so existing groups get a NULL envelopeKind
            // and nothing fills it in here.
            db.execSQL("ALTER TABLE category_groups ADD COLUMN envelopeKind TEXT")

            // Backticks only quote identifiers, so the resulting table is the same as with
            // unquoted names. Both catalog tables are created empty; this step inserts no rows.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS `charge_templates` (
                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    `code` TEXT NOT NULL,
                    `categoryCode` TEXT NOT NULL,
                    `labelFr` TEXT NOT NULL,
                    `labelEn` TEXT NOT NULL,
                    `optional` INTEGER NOT NULL,
                    `sortOrder` INTEGER NOT NULL
                )
            """.trimIndent())
            // code is unique, so inserting a template whose code already exists conflicts.
            // categoryCode is plain text with no foreign key to categories.
            db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_charge_templates_code` " +
                    "ON `charge_templates` (`code`)"
            )

            // categoryCodes is a single TEXT column; the schema does not define how several codes
            // are stored in it.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS `priority_templates` (
                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    `code` TEXT NOT NULL,
                    `categoryCodes` TEXT NOT NULL,
                    `fundsInvestment` INTEGER NOT NULL,
                    `labelFr` TEXT NOT NULL,
                    `labelEn` TEXT NOT NULL,
                    `sortOrder` INTEGER NOT NULL
                )
            """.trimIndent())
            db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_priority_templates_code` " +
                    "ON `priority_templates` (`code`)"
            )

        }
    }

    /**
     * Migration from DB v13 to v14 (enrichissement tontine).
     *
     * - `evdalia_groups.periods` — défaut 0 ;
     * - `evdalia_groups.managementFeeMinor` — défaut 5000 ;
     * - `evdalia_groups.goalLabel` — nullable.
     *
     * Les lignes existantes restent valides sans backfill.
     */
    val MIGRATION_13_14 = object : Migration(13, 14) {
        // These defaults fill every existing group: periods 0 and managementFeeMinor 5000, while
        // goalLabel stays NULL.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN periods INTEGER NOT NULL DEFAULT 0")
            db.execSQL(
                "ALTER TABLE evdalia_groups ADD COLUMN managementFeeMinor INTEGER NOT NULL DEFAULT 5000"
            )
            db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN goalLabel TEXT")
        }
    }

    /**
     * Migration from DB v14 to v15 (Crédits).
     *
     * - `credits.receivedMinor` — nullable ;
     * - `credits.effectiveRateBps` — nullable ;
     * - `credits.rateEstimated` — défaut 0.
     *
     * Colonnes additives : lignes existantes valides sans backfill.
     */
    val MIGRATION_14_15 = object : Migration(14, 15) {
        // receivedMinor and effectiveRateBps start NULL on existing credits, and rateEstimated
        // gets 0 on them.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE credits ADD COLUMN receivedMinor INTEGER")
            db.execSQL("ALTER TABLE credits ADD COLUMN effectiveRateBps INTEGER")
            db.execSQL(
                "ALTER TABLE credits ADD COLUMN rateEstimated INTEGER NOT NULL DEFAULT 0"
            )
        }
    }

    /**
     * Migration from DB v15 to v16.
     *
     * Introduit la table `custom_investment_tracks` et son index unique sur `code`.
     * Additive (nouvelle table seule).
     */
    val MIGRATION_15_16 = object : Migration(15, 16) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // This table has no foreign keys. description, minTicketMajor and sharedAtEpochMs are
            // its only nullable columns, so inserts must provide every other value.
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS `custom_investment_tracks` (
                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    `code` TEXT NOT NULL,
                    `zoneCode` TEXT NOT NULL,
                    `label` TEXT NOT NULL,
                    `description` TEXT,
                    `yieldMinPct` REAL NOT NULL,
                    `yieldMaxPct` REAL NOT NULL,
                    `riskLevel` INTEGER NOT NULL,
                    `liquidityScore` INTEGER NOT NULL,
                    `horizonMonths` INTEGER NOT NULL,
                    `minTicketMajor` INTEGER,
                    `sharedAtEpochMs` INTEGER,
                    `createdAtEpochMs` INTEGER NOT NULL
                )
            """.trimIndent())
            // code is unique, so inserting a second track with an existing code conflicts.
            db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_custom_investment_tracks_code` " +
                    "ON `custom_investment_tracks` (`code`)"
            )
        }
    }
}
