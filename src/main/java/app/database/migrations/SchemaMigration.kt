/*
 * Upgrades an SQLite schema managed by Room one numbered step at a time. Each SchemaMigration is a
 * Room Migration whose migrate method runs the fixed SQL chosen by step against the database that
 * Room passes in. A step adds columns to existing tables, creates tables and their indexes with IF
 * NOT EXISTS, or rewrites existing rows so new columns start with useful values (steps 9, 15 and
 * 21). Statements run one by one through SupportSQLiteDatabase.execSQL in the order written, and
 * step 14 delegates to SqlStatements.all. The class keeps no state between calls, so each result
 * depends only on which steps the database has already been through.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Which SQL runs depends only on step, not on startVersion or endVersion, so each instance must
 * pair its step with the right version range. Step numbers do not follow table creation order.
 * Step 9 alters recurring_commitments, which step 10 creates. Steps 3, 7, 8, 12 and 13 need
 * evdalia_groups from step 17. The fallback alters obligation_acks from step 15. The creating
 * step must already have run on the database.
 */
class SchemaMigration(
    startVersion: Int,
    endVersion: Int,
    val step: Int
) : Migration(startVersion, endVersion) {
    /**
     * Runs the statements for this instance's step, one execSQL call each. SQLite only accepts ADD
     * COLUMN ... NOT NULL with a non-null DEFAULT, which is why every NOT NULL column below
     * carries one. Existing rows take that default, and nullable columns without one read as NULL.
     * If any statement throws, the exception leaves migrate and the statements after it in the
     * step do not run.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // Only steps 0 to 21 have their own branch. Any other value, including negative or larger
        // numbers, falls through to the else branch and alters obligation_acks.
        when (step) {
            0 -> {
                // Alters budget_lines, which step 19 creates. Existing budget lines get a NULL
                // creditId.
                db.execSQL("ALTER TABLE budget_lines ADD COLUMN creditId INTEGER")
            }
            // Alters recurring_commitments, which step 10 creates with only its base columns.
            // Steps 1, 9, 17 and 20 add the rest.
            1 -> {
                // Existing commitments get optional = 0. The two columns added next are nullable,
                // so those rows get NULL in them.
                db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN optional INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN categoryId INTEGER")
                db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN budgetLineId INTEGER")
            }
            // Alters category_groups, which step 19 creates. Existing groups get a NULL
            // envelopeKind. The two template tables are new and start empty.
            2 -> {
                db.execSQL("ALTER TABLE category_groups ADD COLUMN envelopeKind TEXT")

                // Modèles de charges et de priorités.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `charge_templates` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `code` TEXT NOT NULL,
                        `categoryCode` TEXT NOT NULL,
                        `labelFr` TEXT NOT NULL,
                        `labelEn` TEXT NOT NULL,
                        `optional` INTEGER NOT NULL,
                        `sortOrder` INTEGER NOT NULL
                    )
                """.trimIndent()
                )
                // With this unique index, inserting a second template with the same code fails
                // under SQLite's default conflict handling. If the table already exists and holds
                // duplicate codes, creating the index fails.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_charge_templates_code` ON `charge_templates` (`code`)")
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `priority_templates` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `code` TEXT NOT NULL,
                        `categoryCodes` TEXT NOT NULL,
                        `fundsInvestment` INTEGER NOT NULL,
                        `labelFr` TEXT NOT NULL,
                        `labelEn` TEXT NOT NULL,
                        `sortOrder` INTEGER NOT NULL
                    )
                """.trimIndent()
                )
                // Same uniqueness rule as for charge_templates, here on priority template codes.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_priority_templates_code` ON `priority_templates` (`code`)")
            }
            // Existing tontine groups get periods = 0, managementFeeMinor = 5000 and a NULL
            // goalLabel.
            3 -> {
                db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN periods INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN managementFeeMinor INTEGER NOT NULL DEFAULT 5000")
                db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN goalLabel TEXT")
            }
            // Alters credits, which step 15 creates. Existing credits get NULL receivedMinor and
            // NULL effectiveRateBps, and rateEstimated = 0.
            4 -> {
                db.execSQL("ALTER TABLE credits ADD COLUMN receivedMinor INTEGER")
                db.execSQL("ALTER TABLE credits ADD COLUMN effectiveRateBps INTEGER")
                db.execSQL("ALTER TABLE credits ADD COLUMN rateEstimated INTEGER NOT NULL DEFAULT 0")
            }
            5 -> {
                // Creates the table empty. Only description, minTicketMajor and sharedAtEpochMs
                // may be NULL, so any insert must supply every other column.
                db.execSQL(
                    """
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
                """.trimIndent()
                )
                // A second track with an existing code is rejected. Lookups by code go through
                // this index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_custom_investment_tracks_code` ON `custom_investment_tracks` (`code`)")
            }
            6 -> {
                // Type de prêteur + base de calcul des intérêts du crédit.
                db.execSQL("ALTER TABLE credits ADD COLUMN lenderType TEXT NOT NULL DEFAULT 'BANK'")
                // Both columns are NOT NULL, so every existing credit is labelled 'BANK' and
                // 'ANNUAL' until the app changes it.
                db.execSQL("ALTER TABLE credits ADD COLUMN interestBasis TEXT NOT NULL DEFAULT 'ANNUAL'")
            }
            7 -> {
                // Tontine : mode, paliers, politique de frais et parts par membre.
                db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN mode TEXT NOT NULL DEFAULT 'SIMPLE'")
                db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN tiersCsv TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN feePolicy TEXT NOT NULL DEFAULT 'PER_CONTRACT'")
                // Existing groups and members each start with one part. Groups start in mode
                // 'SIMPLE' with fee policy 'PER_CONTRACT'.
                db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN myParts INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE evdalia_members ADD COLUMN parts INTEGER NOT NULL DEFAULT 1")
                // Existing members get a NULL payout period. The two flags added next start at 0
                // for them.
                db.execSQL("ALTER TABLE evdalia_members ADD COLUMN payoutPeriod INTEGER")
                db.execSQL("ALTER TABLE evdalia_members ADD COLUMN payoutLocked INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE evdalia_members ADD COLUMN guaranteed INTEGER NOT NULL DEFAULT 0")
            }
            // Contributions use a TEXT primary key supplied by the caller, not an auto-increment.
            // Because of the foreign key, the groupId must match a row in evdalia_groups while
            // SQLite foreign-key enforcement is on. With enforcement on, deleting a group also
            // deletes its contributions.
            8 -> {
                // Suivi des versements de participation par membre et par période.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `evdalia_contributions` (
                        `id` TEXT NOT NULL,
                        `groupId` TEXT NOT NULL,
                        `memberId` TEXT NOT NULL,
                        `periodIndex` INTEGER NOT NULL,
                        `amountMinor` INTEGER NOT NULL,
                        `paidAtEpochMs` INTEGER NOT NULL,
                        `source` TEXT NOT NULL,
                        `receiptRefs` TEXT,
                        PRIMARY KEY(`id`),
                        FOREIGN KEY(`groupId`) REFERENCES `evdalia_groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
                    )
                """.trimIndent()
                )
                // Non-unique index used when reading all contributions of one group.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_evdalia_contributions_groupId` ON `evdalia_contributions` (`groupId`)")
                // Allows at most one contribution row per member per period in a group. A second
                // insert with the same (groupId, memberId, periodIndex) fails under SQLite's
                // default conflict handling.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_evdalia_contributions_groupId_memberId_periodIndex` ON `evdalia_contributions` (`groupId`, `memberId`, `periodIndex`)")
            }
            // Creates expected_incomes, adds two columns to recurring_commitments (created by step
            // 10), and then backfills the tracking start date for income commitments.
            9 -> {
                // Revenus attendus ; les engagements récurrents reçoivent un montant variable
                // et une date de début de suivi.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `expected_incomes` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `title` TEXT NOT NULL,
                        `amountMinor` INTEGER NOT NULL,
                        `currencyCode` TEXT NOT NULL,
                        `categoryId` INTEGER,
                        `accountId` INTEGER,
                        `dueEpochMs` INTEGER NOT NULL,
                        `amountVariable` INTEGER NOT NULL,
                        `receivedTransactionId` INTEGER,
                        `receivedAmountMinor` INTEGER,
                        `receivedAtEpochMs` INTEGER,
                        `dismissed` INTEGER NOT NULL,
                        `createdAtEpochMs` INTEGER NOT NULL,
                        `updatedAtEpochMs` INTEGER NOT NULL
                    )
                """.trimIndent()
                )
                // Index for queries that sort or filter expected incomes by due time.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_expected_incomes_dueEpochMs` ON `expected_incomes` (`dueEpochMs`)")
                // Existing commitments get amountVariable = 0. trackFromEpochMs, added next,
                // starts as NULL for all rows until the UPDATE below.
                db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN amountVariable INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN trackFromEpochMs INTEGER")
                // Le suivi des revenus existants commence au premier jour du mois suivant.
                val nextMonth = java.util.Calendar.getInstance().apply {
                    set(java.util.Calendar.DAY_OF_MONTH, 1)
                    set(java.util.Calendar.HOUR_OF_DAY, 0)
                    set(java.util.Calendar.MINUTE, 0)
                    set(java.util.Calendar.SECOND, 0)
                    set(java.util.Calendar.MILLISECOND, 0)
                    // The day and time fields are reset before the month is added, so the
                    // month-end clamping of Calendar.add never comes into play. A run on day 17 at
                    // 14:30 of month M gives day 1, 00:00:00.000 of month M+1, and a run in
                    // December rolls over to January of the next year. Calendar.getInstance uses
                    // the device's default time zone and the current time.
                    add(java.util.Calendar.MONTH, 1)
                }
                // The millisecond value is written into the SQL as a number literal, fixed at the
                // moment the migration runs. Only rows with kind = 'INCOME' receive it; all other
                // commitments keep NULL.
                db.execSQL(
                    "UPDATE recurring_commitments SET trackFromEpochMs = " +
                        "${nextMonth.timeInMillis} WHERE kind = 'INCOME'"
                )
            }
            // Creates four independent tables, each with IF NOT EXISTS, so on a database that
            // already has one of them that CREATE does nothing and the existing columns stay as
            // they are.
            10 -> {
                // Engagements récurrents.
                db.execSQL(
                    """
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
                """.trimIndent()
                )
                // Indexes on kind and active let the app filter commitments by type or by active
                // flag without a full scan.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_recurring_commitments_kind ON recurring_commitments(kind)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_recurring_commitments_active ON recurring_commitments(active)")

                // Projets de vie.
                db.execSQL(
                    """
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
                """.trimIndent()
                )
                // Speeds up filtering life goals by active.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_life_goals_active ON life_goals(active)")

                // Libellé normalisé → catégorie.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS label_hints (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        normalizedLabel TEXT NOT NULL,
                        categoryId INTEGER NOT NULL,
                        hitCount INTEGER NOT NULL,
                        updatedAtEpochMs INTEGER NOT NULL
                    )
                """.trimIndent()
                )
                // Allows one hint row per normalized label, so a new category choice for a known
                // label has to update that row rather than add one.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_label_hints_normalizedLabel ON label_hints(normalizedLabel)")

                // Cache des opportunités.
                db.execSQL(
                    """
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
                """.trimIndent()
                )
                // Cached opportunities are keyed by a TEXT id. These two indexes serve lookups by
                // country and by fetch time.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_opportunity_cache_countryCode ON opportunity_cache(countryCode)")
                // Index on fetch time, used for queries that order or prune cached rows by age.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_opportunity_cache_fetchedAtEpochMs ON opportunity_cache(fetchedAtEpochMs)")
            }
            // Alters evdalia_members, which step 17 creates. Existing members get NULL phone and
            // email.
            11 -> {
                // Contacts des membres.
                db.execSQL("ALTER TABLE evdalia_members ADD COLUMN phone TEXT")
                // The whatsapp column added next is NOT NULL, so every existing member gets its
                // default.
                db.execSQL("ALTER TABLE evdalia_members ADD COLUMN email TEXT")
                // WhatsApp activé par défaut.
                db.execSQL("ALTER TABLE evdalia_members ADD COLUMN whatsapp INTEGER NOT NULL DEFAULT 1")
            }
            // Alters evdalia_groups (step 17). Existing groups get amountRange = 0.
            12 -> {
                // Montant fluctuant du pot.
                db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN amountRange INTEGER NOT NULL DEFAULT 0")
            }
            // Alters evdalia_groups (step 17). Existing groups get a NULL lockedAtEpochMs.
            13 -> {
                // Date de verrouillage de la grille partagée.
                db.execSQL("ALTER TABLE evdalia_groups ADD COLUMN lockedAtEpochMs INTEGER")
            }
            // Each element of SqlStatements.all runs as its own statement in iteration order. An
            // exception from one element stops the remaining ones.
            14 -> {
                // Instructions définies dans `SqlStatements`.
                SqlStatements.all.forEach { db.execSQL(it) }
            }
            // Adds the obligation tier to categories and backfills it, then creates the credit,
            // installment and acknowledgement tables that steps 4, 6 and the else branch later
            // alter.
            15 -> {
                // Niveau d'obligation par catégorie.
                db.execSQL("ALTER TABLE categories ADD COLUMN obligationTier TEXT NOT NULL DEFAULT 'SECONDARY'")
                // Categories with these codes become 'CRITICAL'. Categories whose code is in
                // neither list keep the 'SECONDARY' default from the ALTER above.
                val criticalCodes = listOf(
                    "HOUSING", "UTILITIES", "EDUCATION",
                    "HEALTH", "FEES"
                )
                // Categories with these codes become 'DISCRETIONARY'.
                val discretionaryCodes = listOf(
                    "LEISURE", "GIFTS", "OTHER_EXPENSE"
                )
                // Runs one UPDATE per code, with the code written into the SQL. A code with no
                // matching category changes nothing. Because the discretionary loop runs second, a
                // code placed in both lists would end up 'DISCRETIONARY'.
                criticalCodes.forEach { code ->
                    db.execSQL("UPDATE categories SET obligationTier = 'CRITICAL' WHERE code = '$code'")
                }
                discretionaryCodes.forEach { code ->
                    db.execSQL("UPDATE categories SET obligationTier = 'DISCRETIONARY' WHERE code = '$code'")
                }
                // Crédits et échéances.
                db.execSQL(
                    """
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
                """.trimIndent()
                )
                // Non-unique index for selecting credits by currency.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_credits_currencyCode ON credits(currencyCode)")
                // With SQLite foreign-key enforcement on, each installment must point at an
                // existing credit, and deleting a credit deletes its installments.
                db.execSQL(
                    """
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
                """.trimIndent()
                )
                // The creditId index serves loading one credit's schedule. The dueEpochMs index on
                // the next line serves date-range queries across credits.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_credit_installments_creditId ON credit_installments(creditId)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_credit_installments_dueEpochMs ON credit_installments(dueEpochMs)")
                // Records that an obligation from some source was acknowledged for a period. The
                // else branch later adds transactionId to this table.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS obligation_acks (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        periodYm TEXT NOT NULL,
                        sourceType TEXT NOT NULL,
                        sourceId TEXT NOT NULL,
                        ackedAtEpochMs INTEGER NOT NULL
                    )
                """.trimIndent()
                )
                // Allows one acknowledgement per (period, source type, source id). Acknowledging
                // the same obligation twice for the same period fails under SQLite's default
                // conflict handling.
                db.execSQL(
                    """
                    CREATE UNIQUE INDEX IF NOT EXISTS index_obligation_acks_periodYm_sourceType_sourceId
                    ON obligation_acks(periodYm, sourceType, sourceId)
                """.trimIndent()
                )
            }
            // Every existing transaction becomes 'HOUSEHOLD'. Step 21 later moves those in the
            // BUSINESS category to 'BUSINESS'.
            16 -> {
                // Séparation ménage / entreprise : toute opération porte sa portée.
                db.execSQL("ALTER TABLE transactions ADD COLUMN ledgerScope TEXT NOT NULL DEFAULT 'HOUSEHOLD'")
                // Index for filtering transactions by ledger scope.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_transactions_ledgerScope ON transactions(ledgerScope)")
                // Nom libre et catégories définies par l'utilisateur.
                db.execSQL("ALTER TABLE categories ADD COLUMN displayName TEXT")
                // Existing categories get a NULL displayName and isUserDefined = 0.
                db.execSQL("ALTER TABLE categories ADD COLUMN isUserDefined INTEGER NOT NULL DEFAULT 0")
            }
            // Alters recurring_commitments first, so step 10 must already have run. The three
            // evdalia tables are then created empty, with TEXT primary keys supplied by the
            // caller.
            17 -> {
                // Tontines collectives.
                // Liaison facultative d'un engagement récurrent à une tontine.
                db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN sourceEvdaliaId TEXT")
                // Index for finding commitments linked to a given tontine. Rows that are not
                // linked hold NULL.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_recurring_commitments_sourceEvdaliaId ON recurring_commitments(sourceEvdaliaId)")
                // Groups are created with their base columns only. Steps 3, 7, 12 and 13 add the
                // others.
                db.execSQL(
                    """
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
                """.trimIndent()
                )
                // Both indexes are non-unique, so neither inviteCode nor remoteId is enforced as
                // distinct here.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_evdalia_groups_inviteCode ON evdalia_groups(inviteCode)")
                // remoteId is nullable, so groups without one are stored with NULL in this index.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_evdalia_groups_remoteId ON evdalia_groups(remoteId)")
                db.execSQL(
                    """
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
                """.trimIndent()
                )
                // With foreign-key enforcement on, deleting a group deletes its members.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_evdalia_members_groupId ON evdalia_members(groupId)")
                // A mwCode can appear at most once per group. Because SQLite treats NULLs as
                // distinct in a unique index, any number of members without a mwCode can share a
                // group.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_evdalia_members_groupId_mwCode ON evdalia_members(groupId, mwCode)")
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS evdalia_cycles (
                        id TEXT NOT NULL PRIMARY KEY,
                        groupId TEXT NOT NULL,
                        cycleIndex INTEGER NOT NULL,
                        startEpochMs INTEGER NOT NULL,
                        endEpochMs INTEGER NOT NULL,
                        FOREIGN KEY(groupId) REFERENCES evdalia_groups(id) ON DELETE CASCADE
                    )
                """.trimIndent()
                )
                // With foreign-key enforcement on, deleting a group also deletes its cycles.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_evdalia_cycles_groupId ON evdalia_cycles(groupId)")
                // Allows one cycle per index within a group. A second insert with the same
                // (groupId, cycleIndex) fails.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_evdalia_cycles_groupId_cycleIndex ON evdalia_cycles(groupId, cycleIndex)")
            }
            // Creates two empty reference tables. countries is keyed by iso2. fx_rates has a
            // composite key, which allows one row per currency pair per dayKey.
            18 -> {
                // Données de référence.
                // Pays : codes ISO, noms FR/EN, devise et drapeau.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS countries (
                        iso2 TEXT NOT NULL PRIMARY KEY,
                        iso3 TEXT NOT NULL,
                        nameFr TEXT NOT NULL,
                        nameEn TEXT NOT NULL,
                        currencyCode TEXT NOT NULL,
                        flagEmoji TEXT NOT NULL
                    )
                """.trimIndent()
                )
                // Cache des taux de change, par jour.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS fx_rates (
                        baseCode TEXT NOT NULL,
                        quoteCode TEXT NOT NULL,
                        rateScaled INTEGER NOT NULL,
                        fetchedAtEpochMs INTEGER NOT NULL,
                        dayKey TEXT NOT NULL,
                        PRIMARY KEY(baseCode, quoteCode, dayKey)
                    )
                """.trimIndent()
                )
                // The dayKey index serves lookups or pruning by day. The baseCode index on the
                // next line serves queries for all quotes of one base currency.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_fx_rates_dayKey ON fx_rates(dayKey)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_fx_rates_baseCode ON fx_rates(baseCode)")
            }
            // Creates category_groups and budget_lines, and links categories and transactions to
            // them. Also extends life_goals, which step 10 creates.
            19 -> {
                // Groupes de catégories (enveloppes).
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS category_groups (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        code TEXT NOT NULL,
                        nameResName TEXT NOT NULL,
                        sortOrder INTEGER NOT NULL,
                        archived INTEGER NOT NULL
                    )
                """.trimIndent()
                )
                // Group codes are unique, so inserting an existing code fails.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_category_groups_code ON category_groups(code)")
                // Existing categories get a NULL groupId. The column is added without a foreign
                // key, so nothing checks it against category_groups.
                db.execSQL("ALTER TABLE categories ADD COLUMN groupId INTEGER")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_categories_groupId ON categories(groupId)")
                // Fractionnement d'une opération + rattachement à une ligne budgétaire.
                db.execSQL("ALTER TABLE transactions ADD COLUMN splitGroupId TEXT")
                // Existing transactions get NULL splitGroupId and budgetLineId.
                db.execSQL("ALTER TABLE transactions ADD COLUMN budgetLineId INTEGER")
                // The two indexes let the app find all parts of one split and all transactions of
                // one budget line.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_transactions_splitGroupId ON transactions(splitGroupId)")
                // Index for looking up the transactions attached to a budget line.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_transactions_budgetLineId ON transactions(budgetLineId)")
                // Projet de vie : type + raison d'être.
                db.execSQL("ALTER TABLE life_goals ADD COLUMN projectType TEXT NOT NULL DEFAULT 'OTHER'")
                // Existing life goals get projectType 'OTHER' and a NULL whyNote.
                db.execSQL("ALTER TABLE life_goals ADD COLUMN whyNote TEXT")
                // Lignes budgétaires par année.
                db.execSQL(
                    """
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
                """.trimIndent()
                )
                // The single-column indexes serve filtering lines by year, group, category or
                // scope. With foreign-key enforcement on, deleting a referenced group or category
                // sets the line's reference to NULL instead of deleting the line.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_budget_lines_year ON budget_lines(year)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_budget_lines_groupId ON budget_lines(groupId)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_budget_lines_categoryId ON budget_lines(categoryId)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_budget_lines_ledgerScope ON budget_lines(ledgerScope)")
                // Allows one line per (year, groupId, categoryId, ledgerScope). groupId and
                // categoryId are nullable, and SQLite treats NULLs as distinct, so lines with a
                // NULL group or category are never rejected as duplicates. Step 21 replaces this
                // index.
                db.execSQL(
                    """
                    CREATE UNIQUE INDEX IF NOT EXISTS
                    index_budget_lines_year_groupId_categoryId_ledgerScope
                    ON budget_lines(year, groupId, categoryId, ledgerScope)
                """.trimIndent()
                )
            }
            // Creates the accounts table and adds nullable link columns to transactions and
            // recurring_commitments. Existing rows get NULL in every added column.
            20 -> {
                // Comptes multiples et transferts internes.
                // Comptes d'argent.
                db.execSQL(
                    """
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
                """.trimIndent()
                )
                // Indexes for filtering accounts by kind and by active flag.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_money_accounts_kind ON money_accounts(kind)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_money_accounts_active ON money_accounts(active)")
                // Rattachements d'une opération : compte, paire de transfert interne, engagement
                // récurrent et pièce jointe.
                db.execSQL("ALTER TABLE transactions ADD COLUMN accountId INTEGER")
                // Rows sharing a transferPairId form one internal transfer. The column is
                // nullable, so ordinary transactions hold NULL.
                db.execSQL("ALTER TABLE transactions ADD COLUMN transferPairId TEXT")
                db.execSQL("ALTER TABLE transactions ADD COLUMN commitmentId INTEGER")
                db.execSQL("ALTER TABLE transactions ADD COLUMN attachmentUri TEXT")
                // updatedAtEpochMs is added as nullable, so transactions that existed before this
                // step keep NULL here.
                db.execSQL("ALTER TABLE transactions ADD COLUMN updatedAtEpochMs INTEGER")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_transactions_accountId ON transactions(accountId)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_transactions_commitmentId ON transactions(commitmentId)")
                // Indexes for finding transactions by account, by commitment and by transfer pair.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_transactions_transferPairId ON transactions(transferPairId)")
                // Engagement : jour du mois et compte prélevé.
                db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN dayOfMonth INTEGER")
                // Both columns on recurring_commitments are nullable. Existing commitments get
                // NULL day of month and NULL account, and the sourceCreditId added next is also
                // NULL for them.
                db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN accountId INTEGER")
                // Crédit à l'origine de l'engagement.
                db.execSQL("ALTER TABLE recurring_commitments ADD COLUMN sourceCreditId INTEGER")
            }
            // Existing budget lines get kind 'OPERATING' and a NULL parentId.
            21 -> {
                // Nature et hiérarchie des lignes budgétaires ; les opérations de la catégorie
                // BUSINESS passent en portée entreprise.
                db.execSQL("ALTER TABLE budget_lines ADD COLUMN kind TEXT NOT NULL DEFAULT 'OPERATING'")
                db.execSQL("ALTER TABLE budget_lines ADD COLUMN parentId INTEGER")
                // Indexes for walking the line hierarchy by parent and for filtering lines by
                // kind.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_budget_lines_parentId ON budget_lines(parentId)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_budget_lines_kind ON budget_lines(kind)")
                // The old unique index has to go before the wider one is created. Otherwise a line
                // with a different kind or parent in the same (year, group, category, scope) slot
                // would still be rejected.
                db.execSQL("DROP INDEX IF EXISTS index_budget_lines_year_groupId_categoryId_ledgerScope")
                // Also drops an index under this name if one exists. IF EXISTS makes the statement
                // do nothing when no such index is present.
                db.execSQL("DROP INDEX IF EXISTS index_budget_lines_year_parentId_groupId_categoryId_ledgerScope")
                // Uniqueness now also covers parentId and kind. NULLs in parentId, groupId or
                // categoryId count as distinct, so rows containing any NULL in those columns never
                // clash.
                db.execSQL(
                    """
                    CREATE UNIQUE INDEX IF NOT EXISTS
                    index_budget_lines_year_parentId_kind_groupId_categoryId_ledgerScope
                    ON budget_lines(year, parentId, kind, groupId, categoryId, ledgerScope)
                """.trimIndent()
                )
                // Only HOUSEHOLD rows whose category has the code 'BUSINESS' are moved. If no
                // category has that code, the subquery is empty and nothing changes. Rows already
                // in another scope are left as they are.
                db.execSQL(
                    """
                    UPDATE transactions SET ledgerScope = 'BUSINESS'
                    WHERE ledgerScope = 'HOUSEHOLD'
                      AND categoryId IN (SELECT id FROM categories WHERE code = 'BUSINESS')
                """.trimIndent()
                )
            }
            else -> {
                // Opération rattachée à l'acquittement d'une obligation.
                db.execSQL("ALTER TABLE obligation_acks ADD COLUMN transactionId INTEGER")
            }
        }
    }
}
