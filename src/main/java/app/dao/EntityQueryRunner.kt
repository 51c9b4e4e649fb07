/*
 * Maps a fixed integer case number to one SQL statement against the app's local SQLite tables and
 * returns the result as an untyped value. invoke casts the incoming connection and branches on
 * caseIndex. It either reads rows inline or hands the connection to a private loader, and every
 * branch prepares its own statement and closes it before returning. Read branches look up column
 * positions by name once, then step through the rows building entity objects, turning integer
 * flags into Boolean and NULL columns into Kotlin null. Count branches return an Int, and any
 * index outside 0 to 28 runs an UPDATE and returns a changed-row count.
 */
package app.dao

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
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

// Runs one of the local database queries, chosen by caseIndex, on the given connection.
class EntityQueryRunner(
    val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * Each call prepares a fresh statement, so one instance can be invoked any number of times;
     * the only state it carries is caseIndex, fixed at construction. The declared return type is
     * Any? because branches yield different shapes: an ArrayList of entities for reads, and an Int
     * for the COUNT branches (6, 11, 14, 18) and for the fallback UPDATE. A caller has to cast the
     * result to the shape its case produces.
     */
    override fun invoke(connection: Any?): Any? {
        // The cast is not checked at compile time. Passing null or any object that is not a
        // SQLiteConnection makes it throw here, before any SQL is prepared.
        val sqliteConnection = connection as SQLiteConnection
        // Only the values 0 through 28 select a named branch. Every other Int, negative values
        // included, reaches the else branch and writes to the transactions table instead of
        // reading.
        return when (caseIndex) {
            // None of the SQL here takes parameters, so nothing is bound before the first step.
            // use closes the statement whether the block returns normally or throws, so a missing
            // column or a failed step never leaves it open. The filter is active = 1, so only rows
            // holding exactly 1 come back, and every returned entity has active true.
            0 -> sqliteConnection.prepare("SELECT * FROM budget_lines WHERE active = 1").use { statement ->
                val result = ArrayList<BudgetLineEntity>()
                // Column positions are looked up by name once, before the first step, and reused
                // for every row. If the table lacks any of these columns, getColumnIndexOrThrow
                // throws and no rows are read. The same lookup-then-step pattern repeats in every
                // reading branch below.
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val yearIndex = getColumnIndexOrThrow(statement, "year")
                val titleIndex = getColumnIndexOrThrow(statement, "title")
                val groupIdIndex = getColumnIndexOrThrow(statement, "groupId")
                val categoryIdIndex = getColumnIndexOrThrow(statement, "categoryId")
                val plannedMinorIndex = getColumnIndexOrThrow(statement, "plannedMinor")
                val currencyCodeIndex = getColumnIndexOrThrow(statement, "currencyCode")
                val ledgerScopeIndex = getColumnIndexOrThrow(statement, "ledgerScope")
                val activeIndex = getColumnIndexOrThrow(statement, "active")
                val kindIndex = getColumnIndexOrThrow(statement, "kind")
                val parentIdIndex = getColumnIndexOrThrow(statement, "parentId")
                val creditIdIndex = getColumnIndexOrThrow(statement, "creditId")
                val createdAtEpochMsIndex = getColumnIndexOrThrow(statement, "createdAtEpochMs")
                val updatedAtEpochMsIndex = getColumnIndexOrThrow(statement, "updatedAtEpochMs")
                // step advances to the next row and returns false once the result set is
                // exhausted, so an empty or fully filtered table yields an empty list rather than
                // an error.
                while (statement.step()) {
                    // groupId, categoryId, parentId and creditId are checked with isNull first and
                    // become Kotlin null; the other columns are read directly. The active flag
                    // maps through getLong(...).toInt() != 0, so a stored 1 gives true and 0 gives
                    // false; the same rule turns every integer flag in the other branches into a
                    // Boolean.
                    result.add(BudgetLineEntity(id = statement.getLong(idIndex),year = statement.getInt(yearIndex),title = statement.getText(titleIndex),groupId = if (statement.isNull(groupIdIndex)) null else statement.getLong(groupIdIndex),categoryId = if (statement.isNull(categoryIdIndex)) null else statement.getLong(categoryIdIndex),plannedMinor = statement.getLong(plannedMinorIndex),currencyCode = statement.getText(currencyCodeIndex),ledgerScope = statement.getText(ledgerScopeIndex),active = statement.getLong(activeIndex).toInt() != 0,kind = statement.getText(kindIndex),parentId = if (statement.isNull(parentIdIndex)) null else statement.getLong(parentIdIndex),creditId = if (statement.isNull(creditIdIndex)) null else statement.getLong(creditIdIndex),createdAtEpochMs = statement.getLong(createdAtEpochMsIndex),updatedAtEpochMs = statement.getLong(updatedAtEpochMsIndex)))
                }
                // The list is the value of the use block and so of this branch. Its entities are
                // already fully built, so closing the statement afterwards does not affect them.
                result
            }
            // Rows come newest first by createdAtEpochMs; for creation times 2000 and 1000, the
            // 2000 row leads. Rows with equal times keep whatever order SQLite produces.
            1 -> sqliteConnection.prepare("SELECT * FROM custom_investment_tracks ORDER BY createdAtEpochMs DESC").use { statement ->
                val result = ArrayList<CustomInvestmentTrackEntity>()
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val codeIndex = getColumnIndexOrThrow(statement, "code")
                val zoneCodeIndex = getColumnIndexOrThrow(statement, "zoneCode")
                val labelIndex = getColumnIndexOrThrow(statement, "label")
                val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                // yieldMinPct and yieldMaxPct are read with getDouble below, the only
                // floating-point reads in any branch or loader.
                val yieldMinPctIndex = getColumnIndexOrThrow(statement, "yieldMinPct")
                val yieldMaxPctIndex = getColumnIndexOrThrow(statement, "yieldMaxPct")
                val riskLevelIndex = getColumnIndexOrThrow(statement, "riskLevel")
                val liquidityScoreIndex = getColumnIndexOrThrow(statement, "liquidityScore")
                val horizonMonthsIndex = getColumnIndexOrThrow(statement, "horizonMonths")
                val minTicketMajorIndex = getColumnIndexOrThrow(statement, "minTicketMajor")
                val sharedAtEpochMsIndex = getColumnIndexOrThrow(statement, "sharedAtEpochMs")
                val createdAtEpochMsIndex = getColumnIndexOrThrow(statement, "createdAtEpochMs")
                while (statement.step()) {
                    // description, minTicketMajor and sharedAtEpochMs are the nullable columns
                    // here. riskLevel, liquidityScore and horizonMonths are narrowed with getInt,
                    // while the timestamps and minTicketMajor stay Long.
                    result.add(CustomInvestmentTrackEntity(id = statement.getLong(idIndex),code = statement.getText(codeIndex),zoneCode = statement.getText(zoneCodeIndex),label = statement.getText(labelIndex),description = if (statement.isNull(descriptionIndex)) null else statement.getText(descriptionIndex),yieldMinPct = statement.getDouble(yieldMinPctIndex),yieldMaxPct = statement.getDouble(yieldMaxPctIndex),riskLevel = statement.getInt(riskLevelIndex),liquidityScore = statement.getInt(liquidityScoreIndex),horizonMonths = statement.getInt(horizonMonthsIndex),minTicketMajor = if (statement.isNull(minTicketMajorIndex)) null else statement.getLong(minTicketMajorIndex),sharedAtEpochMs = if (statement.isNull(sharedAtEpochMsIndex)) null else statement.getLong(sharedAtEpochMsIndex),createdAtEpochMs = statement.getLong(createdAtEpochMsIndex)))
                }
                result
            }
            // Ordering is by sortOrder first and code second, so code only breaks ties. Rows (2,
            // "B"), (1, "Z"), (2, "A") come back as (1, "Z"), (2, "A"), (2, "B").
            2 -> sqliteConnection.prepare("SELECT * FROM priority_templates ORDER BY sortOrder, code").use { statement ->
                val result = ArrayList<PriorityTemplateEntity>()
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val codeIndex = getColumnIndexOrThrow(statement, "code")
                // categoryCodes is carried as a single text value per row; nothing here splits or
                // checks it.
                val categoryCodesIndex = getColumnIndexOrThrow(statement, "categoryCodes")
                val fundsInvestmentIndex = getColumnIndexOrThrow(statement, "fundsInvestment")
                val labelFrIndex = getColumnIndexOrThrow(statement, "labelFr")
                val labelEnIndex = getColumnIndexOrThrow(statement, "labelEn")
                val sortOrderIndex = getColumnIndexOrThrow(statement, "sortOrder")
                while (statement.step()) {
                    // fundsInvestment is the only flag in this table and follows the
                    // nonzero-is-true rule; sortOrder is narrowed to Int.
                    result.add(PriorityTemplateEntity(id = statement.getLong(idIndex),code = statement.getText(codeIndex),categoryCodes = statement.getText(categoryCodesIndex),fundsInvestment = statement.getLong(fundsInvestmentIndex).toInt() != 0,labelFr = statement.getText(labelFrIndex),labelEn = statement.getText(labelEnIndex),sortOrder = statement.getInt(sortOrderIndex)))
                }
                result
            }
            // Uses the same two-key order as case 2, sortOrder then code, applied to
            // charge_templates.
            3 -> sqliteConnection.prepare("SELECT * FROM charge_templates ORDER BY sortOrder, code").use { statement ->
                val result = ArrayList<ChargeTemplateEntity>()
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val codeIndex = getColumnIndexOrThrow(statement, "code")
                val categoryCodeIndex = getColumnIndexOrThrow(statement, "categoryCode")
                val labelFrIndex = getColumnIndexOrThrow(statement, "labelFr")
                val labelEnIndex = getColumnIndexOrThrow(statement, "labelEn")
                val optionalIndex = getColumnIndexOrThrow(statement, "optional")
                val sortOrderIndex = getColumnIndexOrThrow(statement, "sortOrder")
                while (statement.step()) {
                    // optional becomes true for any nonzero stored integer. categoryCode holds one
                    // text value per row, whereas priority_templates carries categoryCodes.
                    result.add(ChargeTemplateEntity(id = statement.getLong(idIndex),code = statement.getText(codeIndex),categoryCode = statement.getText(categoryCodeIndex),labelFr = statement.getText(labelFrIndex),labelEn = statement.getText(labelEnIndex),optional = statement.getLong(optionalIndex).toInt() != 0,sortOrder = statement.getInt(sortOrderIndex)))
                }
                result
            }
            // Same table and mapping as case 2 but with no ORDER BY, so the row order is whatever
            // SQLite yields and nothing may rely on it.
            4 -> sqliteConnection.prepare("SELECT * FROM priority_templates").use { statement ->
                val result = ArrayList<PriorityTemplateEntity>()
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val codeIndex = getColumnIndexOrThrow(statement, "code")
                val categoryCodesIndex = getColumnIndexOrThrow(statement, "categoryCodes")
                val fundsInvestmentIndex = getColumnIndexOrThrow(statement, "fundsInvestment")
                val labelFrIndex = getColumnIndexOrThrow(statement, "labelFr")
                val labelEnIndex = getColumnIndexOrThrow(statement, "labelEn")
                val sortOrderIndex = getColumnIndexOrThrow(statement, "sortOrder")
                while (statement.step()) {
                    result.add(PriorityTemplateEntity(id = statement.getLong(idIndex),code = statement.getText(codeIndex),categoryCodes = statement.getText(categoryCodesIndex),fundsInvestment = statement.getLong(fundsInvestmentIndex).toInt() != 0,labelFr = statement.getText(labelFrIndex),labelEn = statement.getText(labelEnIndex),sortOrder = statement.getInt(sortOrderIndex)))
                }
                result
            }
            // Unordered counterpart of case 3: same columns and mapping, without the sortOrder and
            // code ordering.
            5 -> sqliteConnection.prepare("SELECT * FROM charge_templates").use { statement ->
                val result = ArrayList<ChargeTemplateEntity>()
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val codeIndex = getColumnIndexOrThrow(statement, "code")
                val categoryCodeIndex = getColumnIndexOrThrow(statement, "categoryCode")
                val labelFrIndex = getColumnIndexOrThrow(statement, "labelFr")
                val labelEnIndex = getColumnIndexOrThrow(statement, "labelEn")
                val optionalIndex = getColumnIndexOrThrow(statement, "optional")
                val sortOrderIndex = getColumnIndexOrThrow(statement, "sortOrder")
                while (statement.step()) {
                    result.add(ChargeTemplateEntity(id = statement.getLong(idIndex),code = statement.getText(codeIndex),categoryCode = statement.getText(categoryCodeIndex),labelFr = statement.getText(labelFrIndex),labelEn = statement.getText(labelEnIndex),optional = statement.getLong(optionalIndex).toInt() != 0,sortOrder = statement.getInt(sortOrderIndex)))
                }
                result
            }
            // COUNT(*) always produces exactly one row, so an empty categories table returns 0
            // through getLong(0). The else 0 only guards a step that finds no row. The 64-bit
            // count is narrowed with toInt.
            6 -> sqliteConnection.prepare("SELECT COUNT(*) FROM categories").use { statement ->
                if (statement.step()) statement.getLong(0).toInt() else 0
            }
            // Returns archived and unarchived categories alike, grouped by kind and then ordered
            // by sortOrder within each kind. Under SQLite's default binary text comparison, a kind
            // of "B" sorts before "a" because uppercase letters precede lowercase ones.
            7 -> sqliteConnection.prepare("SELECT * FROM categories ORDER BY kind, sortOrder").use { statement ->
                val result = ArrayList<CategoryEntity>()
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val codeIndex = getColumnIndexOrThrow(statement, "code")
                val nameResNameIndex = getColumnIndexOrThrow(statement, "nameResName")
                val kindIndex = getColumnIndexOrThrow(statement, "kind")
                val iconNameIndex = getColumnIndexOrThrow(statement, "iconName")
                val sortOrderIndex = getColumnIndexOrThrow(statement, "sortOrder")
                val archivedIndex = getColumnIndexOrThrow(statement, "archived")
                val obligationTierIndex = getColumnIndexOrThrow(statement, "obligationTier")
                val displayNameIndex = getColumnIndexOrThrow(statement, "displayName")
                val isUserDefinedIndex = getColumnIndexOrThrow(statement, "isUserDefined")
                val groupIdIndex = getColumnIndexOrThrow(statement, "groupId")
                while (statement.step()) {
                    // displayName and groupId are the nullable columns; archived and isUserDefined
                    // follow the nonzero-is-true rule, and sortOrder is narrowed to Int.
                    result.add(CategoryEntity(id = statement.getLong(idIndex),code = statement.getText(codeIndex),nameResName = statement.getText(nameResNameIndex),kind = statement.getText(kindIndex),iconName = statement.getText(iconNameIndex),sortOrder = statement.getInt(sortOrderIndex),archived = statement.getLong(archivedIndex).toInt() != 0,obligationTier = statement.getText(obligationTierIndex),displayName = if (statement.isNull(displayNameIndex)) null else statement.getText(displayNameIndex),isUserDefined = statement.getLong(isUserDefinedIndex).toInt() != 0,groupId = if (statement.isNull(groupIdIndex)) null else statement.getLong(groupIdIndex)))
                }
                result
            }
            // Filters to archived = 0, so each returned entity has archived false; the ordering
            // matches case 7.
            8 -> sqliteConnection.prepare("SELECT * FROM categories WHERE archived = 0 ORDER BY kind, sortOrder").use { statement ->
                val result = ArrayList<CategoryEntity>()
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val codeIndex = getColumnIndexOrThrow(statement, "code")
                val nameResNameIndex = getColumnIndexOrThrow(statement, "nameResName")
                val kindIndex = getColumnIndexOrThrow(statement, "kind")
                val iconNameIndex = getColumnIndexOrThrow(statement, "iconName")
                val sortOrderIndex = getColumnIndexOrThrow(statement, "sortOrder")
                val archivedIndex = getColumnIndexOrThrow(statement, "archived")
                val obligationTierIndex = getColumnIndexOrThrow(statement, "obligationTier")
                val displayNameIndex = getColumnIndexOrThrow(statement, "displayName")
                val isUserDefinedIndex = getColumnIndexOrThrow(statement, "isUserDefined")
                val groupIdIndex = getColumnIndexOrThrow(statement, "groupId")
                while (statement.step()) {
                    result.add(CategoryEntity(id = statement.getLong(idIndex),code = statement.getText(codeIndex),nameResName = statement.getText(nameResNameIndex),kind = statement.getText(kindIndex),iconName = statement.getText(iconNameIndex),sortOrder = statement.getInt(sortOrderIndex),archived = statement.getLong(archivedIndex).toInt() != 0,obligationTier = statement.getText(obligationTierIndex),displayName = if (statement.isNull(displayNameIndex)) null else statement.getText(displayNameIndex),isUserDefined = statement.getLong(isUserDefinedIndex).toInt() != 0,groupId = if (statement.isNull(groupIdIndex)) null else statement.getLong(groupIdIndex)))
                }
                result
            }
            // Runs the same statement and the same mapping as case 8, so for the same data indexes
            // 8 and 9 produce equal lists.
            9 -> sqliteConnection.prepare("SELECT * FROM categories WHERE archived = 0 ORDER BY kind, sortOrder").use { statement ->
                val result = ArrayList<CategoryEntity>()
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val codeIndex = getColumnIndexOrThrow(statement, "code")
                val nameResNameIndex = getColumnIndexOrThrow(statement, "nameResName")
                val kindIndex = getColumnIndexOrThrow(statement, "kind")
                val iconNameIndex = getColumnIndexOrThrow(statement, "iconName")
                val sortOrderIndex = getColumnIndexOrThrow(statement, "sortOrder")
                val archivedIndex = getColumnIndexOrThrow(statement, "archived")
                val obligationTierIndex = getColumnIndexOrThrow(statement, "obligationTier")
                val displayNameIndex = getColumnIndexOrThrow(statement, "displayName")
                val isUserDefinedIndex = getColumnIndexOrThrow(statement, "isUserDefined")
                val groupIdIndex = getColumnIndexOrThrow(statement, "groupId")
                while (statement.step()) {
                    result.add(CategoryEntity(id = statement.getLong(idIndex),code = statement.getText(codeIndex),nameResName = statement.getText(nameResNameIndex),kind = statement.getText(kindIndex),iconName = statement.getText(iconNameIndex),sortOrder = statement.getInt(sortOrderIndex),archived = statement.getLong(archivedIndex).toInt() != 0,obligationTier = statement.getText(obligationTierIndex),displayName = if (statement.isNull(displayNameIndex)) null else statement.getText(displayNameIndex),isUserDefined = statement.getLong(isUserDefinedIndex).toInt() != 0,groupId = if (statement.isNull(groupIdIndex)) null else statement.getLong(groupIdIndex)))
                }
                result
            }
            // All categories, archived included, with no ORDER BY, so the order is unspecified.
            10 -> sqliteConnection.prepare("SELECT * FROM categories").use { statement ->
                val result = ArrayList<CategoryEntity>()
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val codeIndex = getColumnIndexOrThrow(statement, "code")
                val nameResNameIndex = getColumnIndexOrThrow(statement, "nameResName")
                val kindIndex = getColumnIndexOrThrow(statement, "kind")
                val iconNameIndex = getColumnIndexOrThrow(statement, "iconName")
                val sortOrderIndex = getColumnIndexOrThrow(statement, "sortOrder")
                val archivedIndex = getColumnIndexOrThrow(statement, "archived")
                val obligationTierIndex = getColumnIndexOrThrow(statement, "obligationTier")
                val displayNameIndex = getColumnIndexOrThrow(statement, "displayName")
                val isUserDefinedIndex = getColumnIndexOrThrow(statement, "isUserDefined")
                val groupIdIndex = getColumnIndexOrThrow(statement, "groupId")
                while (statement.step()) {
                    result.add(CategoryEntity(id = statement.getLong(idIndex),code = statement.getText(codeIndex),nameResName = statement.getText(nameResNameIndex),kind = statement.getText(kindIndex),iconName = statement.getText(iconNameIndex),sortOrder = statement.getInt(sortOrderIndex),archived = statement.getLong(archivedIndex).toInt() != 0,obligationTier = statement.getText(obligationTierIndex),displayName = if (statement.isNull(displayNameIndex)) null else statement.getText(displayNameIndex),isUserDefined = statement.getLong(isUserDefinedIndex).toInt() != 0,groupId = if (statement.isNull(groupIdIndex)) null else statement.getLong(groupIdIndex)))
                }
                result
            }
            // Counts every row in category_groups, archived ones included, with the same
            // single-row COUNT handling as case 6.
            11 -> sqliteConnection.prepare("SELECT COUNT(*) FROM category_groups").use { statement ->
                if (statement.step()) statement.getLong(0).toInt() else 0
            }
            // From here on, most branches delegate to private loaders that close their statement
            // in a finally block. The effect matches use: the statement is closed on return or
            // throw.
            12 -> loadCategoryGroups(sqliteConnection)
            13 -> loadActiveCategoryGroups(sqliteConnection)
            // Same counting shape as case 6, applied to countries.
            14 -> sqliteConnection.prepare("SELECT COUNT(*) FROM countries").use { statement ->
                if (statement.step()) statement.getLong(0).toInt() else 0
            }
            15 -> loadCountries(sqliteConnection)
            // The installment list is flat. Rows of one credit sit next to each other because of
            // the ordering, but they are not nested per credit.
            16 -> loadCreditInstallments(sqliteConnection)
            17 -> loadCredits(sqliteConnection)
            // Unlike the inline counts at indexes 6, 11 and 14, this count lives in a private
            // method, but it returns the same single-row COUNT result as an Int.
            18 -> countCurrencies(sqliteConnection)
            19 -> loadCurrencies(sqliteConnection)
            // Indexes 19 and 20 call loaders that issue the same query and mapping, so both give
            // equal lists for the same data.
            20 -> loadCurrencyRows(sqliteConnection)
            21 -> loadExpectedIncomes(sqliteConnection)
            22 -> loadActiveLifeGoals(sqliteConnection)
            23 -> loadActiveLifeGoalsByTitle(sqliteConnection)
            24 -> loadActiveMoneyAccounts(sqliteConnection)
            // Indexes 24 and 25 likewise reach loaders with identical queries and mappings over
            // active money accounts.
            25 -> loadMoneyAccountRows(sqliteConnection)
            26 -> loadActiveRecurringCommitments(sqliteConnection)
            27 -> loadActiveRecurringCommitmentsByTitle(sqliteConnection)
            // 28 is the last named index; 29 and above fall through to the UPDATE below.
            28 -> loadEvdaliaGroups(sqliteConnection)
            else -> {
                // Moves household transactions of the BUSINESS category to the business ledger; returns the changed row count.
                sqliteConnection.prepare("\n        UPDATE transactions SET ledgerScope = 'BUSINESS'\n        WHERE ledgerScope = 'HOUSEHOLD'\n          AND categoryId IN (SELECT id FROM categories WHERE code = 'BUSINESS')\n        ").use { statement ->
                    statement.step()
                    // The count is read through the connection after step has executed the UPDATE,
                    // so it must stay after step and on this same connection. If no category has
                    // code 'BUSINESS', the subquery is empty and nothing changes, and a
                    // transaction with a NULL categoryId never matches IN. A first run over three
                    // matching rows updates those three; a rerun finds none, since their
                    // ledgerScope is already 'BUSINESS'.
                    getTotalChangedRows(sqliteConnection)
                }
            }
        }
    }

    /**
     * Returns every category group, archived included, in unspecified order. The statement is
     * prepared before try, so a failure in prepare itself propagates without reaching finally; any
     * failure after that still closes the statement.
     */
    private fun loadCategoryGroups(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM category_groups")
        // The list is created outside try so that it is still in scope for the return after
        // finally has run.
        val result = ArrayList<CategoryGroupEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val codeIndex = getColumnIndexOrThrow(stmt, "code")
            val nameResNameIndex = getColumnIndexOrThrow(stmt, "nameResName")
            val sortOrderIndex = getColumnIndexOrThrow(stmt, "sortOrder")
            val archivedIndex = getColumnIndexOrThrow(stmt, "archived")
            val envelopeKindIndex = getColumnIndexOrThrow(stmt, "envelopeKind")
            while (stmt.step()) {
                // envelopeKind is the only nullable column; archived follows the nonzero-is-true
                // rule and sortOrder is narrowed to Int.
                result.add(CategoryGroupEntity(id = stmt.getLong(idIndex),code = stmt.getText(codeIndex),nameResName = stmt.getText(nameResNameIndex),sortOrder = stmt.getInt(sortOrderIndex),archived = stmt.getLong(archivedIndex).toInt() != 0,envelopeKind = if (stmt.isNull(envelopeKindIndex)) null else stmt.getText(envelopeKindIndex)))
            }
        } finally {
            // close runs after the loop ends or after any throw from a column lookup or step,
            // before the result is returned or the exception propagates.
            stmt.close()
        }
        return result
    }

    /**
     * Same mapping as loadCategoryGroups, restricted to archived = 0 and ordered by sortOrder
     * ascending, so every returned group has archived false. Groups with sortOrder 3, 1 and 2 come
     * back as 1, 2, 3.
     */
    private fun loadActiveCategoryGroups(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM category_groups WHERE archived = 0 ORDER BY sortOrder")
        val result = ArrayList<CategoryGroupEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val codeIndex = getColumnIndexOrThrow(stmt, "code")
            val nameResNameIndex = getColumnIndexOrThrow(stmt, "nameResName")
            val sortOrderIndex = getColumnIndexOrThrow(stmt, "sortOrder")
            val archivedIndex = getColumnIndexOrThrow(stmt, "archived")
            val envelopeKindIndex = getColumnIndexOrThrow(stmt, "envelopeKind")
            while (stmt.step()) {
                result.add(CategoryGroupEntity(id = stmt.getLong(idIndex),code = stmt.getText(codeIndex),nameResName = stmt.getText(nameResNameIndex),sortOrder = stmt.getInt(sortOrderIndex),archived = stmt.getLong(archivedIndex).toInt() != 0,envelopeKind = if (stmt.isNull(envelopeKindIndex)) null else stmt.getText(envelopeKindIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Sorts by nameFr with NOCASE, which in SQLite folds only ASCII letters. "belgique" and
     * "Belgique" compare equal, but a name starting with "É" is compared by its non-ASCII bytes
     * and sorts after every name with an ASCII first letter.
     */
    private fun loadCountries(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM countries ORDER BY nameFr COLLATE NOCASE")
        val result = ArrayList<CountryEntity>()
        try {
            val iso2Index = getColumnIndexOrThrow(stmt, "iso2")
            val iso3Index = getColumnIndexOrThrow(stmt, "iso3")
            val nameFrIndex = getColumnIndexOrThrow(stmt, "nameFr")
            val nameEnIndex = getColumnIndexOrThrow(stmt, "nameEn")
            val currencyCodeIndex = getColumnIndexOrThrow(stmt, "currencyCode")
            val flagEmojiIndex = getColumnIndexOrThrow(stmt, "flagEmoji")
            while (stmt.step()) {
                // All six columns are read with getText and none gets an isNull check. No id
                // column is read from this table.
                result.add(CountryEntity(iso2 = stmt.getText(iso2Index),iso3 = stmt.getText(iso3Index),nameFr = stmt.getText(nameFrIndex),nameEn = stmt.getText(nameEnIndex),currencyCode = stmt.getText(currencyCodeIndex),flagEmoji = stmt.getText(flagEmojiIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Installments are grouped by creditId and ordered by number within each credit. Rows (credit
     * 2, #1), (credit 1, #2), (credit 1, #1) come back as (1, #1), (1, #2), (2, #1).
     */
    private fun loadCreditInstallments(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM credit_installments ORDER BY creditId ASC, number ASC")
        val result = ArrayList<CreditInstallmentEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val creditIdIndex = getColumnIndexOrThrow(stmt, "creditId")
            val numberIndex = getColumnIndexOrThrow(stmt, "number")
            val dueEpochMsIndex = getColumnIndexOrThrow(stmt, "dueEpochMs")
            val principalMinorIndex = getColumnIndexOrThrow(stmt, "principalMinor")
            val interestMinorIndex = getColumnIndexOrThrow(stmt, "interestMinor")
            val paymentMinorIndex = getColumnIndexOrThrow(stmt, "paymentMinor")
            val paidAtEpochMsIndex = getColumnIndexOrThrow(stmt, "paidAtEpochMs")
            val confirmedLocallyIndex = getColumnIndexOrThrow(stmt, "confirmedLocally")
            while (stmt.step()) {
                // paidAtEpochMs is the only nullable column. confirmedLocally follows the
                // nonzero-is-true rule, number is narrowed with getInt, and the three amount
                // columns stay Long.
                result.add(CreditInstallmentEntity(id = stmt.getLong(idIndex),creditId = stmt.getLong(creditIdIndex),number = stmt.getInt(numberIndex),dueEpochMs = stmt.getLong(dueEpochMsIndex),principalMinor = stmt.getLong(principalMinorIndex),interestMinor = stmt.getLong(interestMinorIndex),paymentMinor = stmt.getLong(paymentMinorIndex),paidAtEpochMs = if (stmt.isNull(paidAtEpochMsIndex)) null else stmt.getLong(paidAtEpochMsIndex),confirmedLocally = stmt.getLong(confirmedLocallyIndex).toInt() != 0))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Credits come newest first by createdAtEpochMs; ties keep SQLite's own order.
     */
    private fun loadCredits(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM credits ORDER BY createdAtEpochMs DESC")
        val result = ArrayList<CreditEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val bankNameIndex = getColumnIndexOrThrow(stmt, "bankName")
            val principalMinorIndex = getColumnIndexOrThrow(stmt, "principalMinor")
            val annualRateBpsIndex = getColumnIndexOrThrow(stmt, "annualRateBps")
            val termMonthsIndex = getColumnIndexOrThrow(stmt, "termMonths")
            val firstDueEpochMsIndex = getColumnIndexOrThrow(stmt, "firstDueEpochMs")
            val currencyCodeIndex = getColumnIndexOrThrow(stmt, "currencyCode")
            val sourceIndex = getColumnIndexOrThrow(stmt, "source")
            val createdAtEpochMsIndex = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val receivedMinorIndex = getColumnIndexOrThrow(stmt, "receivedMinor")
            val effectiveRateBpsIndex = getColumnIndexOrThrow(stmt, "effectiveRateBps")
            val rateEstimatedIndex = getColumnIndexOrThrow(stmt, "rateEstimated")
            val lenderTypeIndex = getColumnIndexOrThrow(stmt, "lenderType")
            val interestBasisIndex = getColumnIndexOrThrow(stmt, "interestBasis")
            val financingIndex = getColumnIndexOrThrow(stmt, "financing")
            while (stmt.step()) {
                // receivedMinor and effectiveRateBps may be null. annualRateBps, effectiveRateBps
                // and termMonths are narrowed to Int while amounts and timestamps stay Long, and
                // rateEstimated is the only integer flag.
                result.add(CreditEntity(id = stmt.getLong(idIndex),bankName = stmt.getText(bankNameIndex),principalMinor = stmt.getLong(principalMinorIndex),annualRateBps = stmt.getInt(annualRateBpsIndex),termMonths = stmt.getInt(termMonthsIndex),firstDueEpochMs = stmt.getLong(firstDueEpochMsIndex),currencyCode = stmt.getText(currencyCodeIndex),source = stmt.getText(sourceIndex),createdAtEpochMs = stmt.getLong(createdAtEpochMsIndex),receivedMinor = if (stmt.isNull(receivedMinorIndex)) null else stmt.getLong(receivedMinorIndex),effectiveRateBps = if (stmt.isNull(effectiveRateBpsIndex)) null else stmt.getInt(effectiveRateBpsIndex),rateEstimated = stmt.getLong(rateEstimatedIndex).toInt() != 0,lenderType = stmt.getText(lenderTypeIndex),interestBasis = stmt.getText(interestBasisIndex),financing = stmt.getText(financingIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Returns the currency count as an Int. An empty table yields 0 from the COUNT row itself, and
     * the else 0 only covers a step that finds no row.
     */
    private fun countCurrencies(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT COUNT(*) FROM currencies")
        return try {
            // The value of the try expression becomes the function result. finally closes the
            // statement after that value is computed and before the function hands it back.
            if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
            stmt.close()
        }
    }

    /**
     * Currencies are sorted by isoCode under binary comparison, so "EUR" comes before "USD".
     */
    private fun loadCurrencies(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM currencies ORDER BY isoCode")
        val result = ArrayList<CurrencyEntity>()
        try {
            val isoCodeIndex = getColumnIndexOrThrow(stmt, "isoCode")
            val numericCodeIndex = getColumnIndexOrThrow(stmt, "numericCode")
            val nameIndex = getColumnIndexOrThrow(stmt, "name")
            val symbolIndex = getColumnIndexOrThrow(stmt, "symbol")
            val minorUnitsIndex = getColumnIndexOrThrow(stmt, "minorUnits")
            while (stmt.step()) {
                // numericCode and minorUnits are narrowed to Int; no column in this table is read
                // as nullable.
                result.add(CurrencyEntity(isoCode = stmt.getText(isoCodeIndex),numericCode = stmt.getInt(numericCodeIndex),name = stmt.getText(nameIndex),symbol = stmt.getText(symbolIndex),minorUnits = stmt.getInt(minorUnitsIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Issues the same query and builds the same list as loadCurrencies, so the two loaders return
     * equal contents for the same data.
     */
    private fun loadCurrencyRows(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM currencies ORDER BY isoCode")
        val result = ArrayList<CurrencyEntity>()
        try {
            val isoCodeIndex = getColumnIndexOrThrow(stmt, "isoCode")
            val numericCodeIndex = getColumnIndexOrThrow(stmt, "numericCode")
            val nameIndex = getColumnIndexOrThrow(stmt, "name")
            val symbolIndex = getColumnIndexOrThrow(stmt, "symbol")
            val minorUnitsIndex = getColumnIndexOrThrow(stmt, "minorUnits")
            while (stmt.step()) {
                result.add(CurrencyEntity(isoCode = stmt.getText(isoCodeIndex),numericCode = stmt.getInt(numericCodeIndex),name = stmt.getText(nameIndex),symbol = stmt.getText(symbolIndex),minorUnits = stmt.getInt(minorUnitsIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Earliest dueEpochMs comes first; for due times 500 and 200, the 200 row leads.
     */
    private fun loadExpectedIncomes(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM expected_incomes ORDER BY dueEpochMs ASC")
        val result = ArrayList<ExpectedIncomeEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val titleIndex = getColumnIndexOrThrow(stmt, "title")
            val amountMinorIndex = getColumnIndexOrThrow(stmt, "amountMinor")
            val currencyCodeIndex = getColumnIndexOrThrow(stmt, "currencyCode")
            val categoryIdIndex = getColumnIndexOrThrow(stmt, "categoryId")
            val accountIdIndex = getColumnIndexOrThrow(stmt, "accountId")
            val dueEpochMsIndex = getColumnIndexOrThrow(stmt, "dueEpochMs")
            val amountVariableIndex = getColumnIndexOrThrow(stmt, "amountVariable")
            val receivedTransactionIdIndex = getColumnIndexOrThrow(stmt, "receivedTransactionId")
            val receivedAmountMinorIndex = getColumnIndexOrThrow(stmt, "receivedAmountMinor")
            val receivedAtEpochMsIndex = getColumnIndexOrThrow(stmt, "receivedAtEpochMs")
            val dismissedIndex = getColumnIndexOrThrow(stmt, "dismissed")
            val createdAtEpochMsIndex = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val updatedAtEpochMsIndex = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            while (stmt.step()) {
                // Five columns may be null here: categoryId, accountId, receivedTransactionId,
                // receivedAmountMinor and receivedAtEpochMs. amountVariable and dismissed are the
                // flags, each true for any nonzero integer.
                result.add(ExpectedIncomeEntity(id = stmt.getLong(idIndex),title = stmt.getText(titleIndex),amountMinor = stmt.getLong(amountMinorIndex),currencyCode = stmt.getText(currencyCodeIndex),categoryId = if (stmt.isNull(categoryIdIndex)) null else stmt.getLong(categoryIdIndex),accountId = if (stmt.isNull(accountIdIndex)) null else stmt.getLong(accountIdIndex),dueEpochMs = stmt.getLong(dueEpochMsIndex),amountVariable = stmt.getLong(amountVariableIndex).toInt() != 0,receivedTransactionId = if (stmt.isNull(receivedTransactionIdIndex)) null else stmt.getLong(receivedTransactionIdIndex),receivedAmountMinor = if (stmt.isNull(receivedAmountMinorIndex)) null else stmt.getLong(receivedAmountMinorIndex),receivedAtEpochMs = if (stmt.isNull(receivedAtEpochMsIndex)) null else stmt.getLong(receivedAtEpochMsIndex),dismissed = stmt.getLong(dismissedIndex).toInt() != 0,createdAtEpochMs = stmt.getLong(createdAtEpochMsIndex),updatedAtEpochMs = stmt.getLong(updatedAtEpochMsIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Only goals with active exactly 1 are returned, in unspecified order, so each entity has
     * active true.
     */
    private fun loadActiveLifeGoals(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM life_goals WHERE active = 1")
        val result = ArrayList<LifeGoalEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val titleIndex = getColumnIndexOrThrow(stmt, "title")
            val targetAmountMinorIndex = getColumnIndexOrThrow(stmt, "targetAmountMinor")
            val currencyCodeIndex = getColumnIndexOrThrow(stmt, "currencyCode")
            val targetDateEpochMsIndex = getColumnIndexOrThrow(stmt, "targetDateEpochMs")
            val savedAmountMinorIndex = getColumnIndexOrThrow(stmt, "savedAmountMinor")
            val activeIndex = getColumnIndexOrThrow(stmt, "active")
            val projectTypeIndex = getColumnIndexOrThrow(stmt, "projectType")
            val whyNoteIndex = getColumnIndexOrThrow(stmt, "whyNote")
            val createdAtEpochMsIndex = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val updatedAtEpochMsIndex = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            while (stmt.step()) {
                // targetDateEpochMs and whyNote may be null; both amounts stay Long.
                result.add(LifeGoalEntity(id = stmt.getLong(idIndex),title = stmt.getText(titleIndex),targetAmountMinor = stmt.getLong(targetAmountMinorIndex),currencyCode = stmt.getText(currencyCodeIndex),targetDateEpochMs = if (stmt.isNull(targetDateEpochMsIndex)) null else stmt.getLong(targetDateEpochMsIndex),savedAmountMinor = stmt.getLong(savedAmountMinorIndex),active = stmt.getLong(activeIndex).toInt() != 0,projectType = stmt.getText(projectTypeIndex),whyNote = if (stmt.isNull(whyNoteIndex)) null else stmt.getText(whyNoteIndex),createdAtEpochMs = stmt.getLong(createdAtEpochMsIndex),updatedAtEpochMs = stmt.getLong(updatedAtEpochMsIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Same filter and mapping as loadActiveLifeGoals, ordered by title under binary comparison.
     * "Zoo" therefore sorts before "apple", because uppercase letters precede lowercase ones.
     */
    private fun loadActiveLifeGoalsByTitle(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM life_goals WHERE active = 1 ORDER BY title ASC")
        val result = ArrayList<LifeGoalEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val titleIndex = getColumnIndexOrThrow(stmt, "title")
            val targetAmountMinorIndex = getColumnIndexOrThrow(stmt, "targetAmountMinor")
            val currencyCodeIndex = getColumnIndexOrThrow(stmt, "currencyCode")
            val targetDateEpochMsIndex = getColumnIndexOrThrow(stmt, "targetDateEpochMs")
            val savedAmountMinorIndex = getColumnIndexOrThrow(stmt, "savedAmountMinor")
            val activeIndex = getColumnIndexOrThrow(stmt, "active")
            val projectTypeIndex = getColumnIndexOrThrow(stmt, "projectType")
            val whyNoteIndex = getColumnIndexOrThrow(stmt, "whyNote")
            val createdAtEpochMsIndex = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val updatedAtEpochMsIndex = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            while (stmt.step()) {
                result.add(LifeGoalEntity(id = stmt.getLong(idIndex),title = stmt.getText(titleIndex),targetAmountMinor = stmt.getLong(targetAmountMinorIndex),currencyCode = stmt.getText(currencyCodeIndex),targetDateEpochMs = if (stmt.isNull(targetDateEpochMsIndex)) null else stmt.getLong(targetDateEpochMsIndex),savedAmountMinor = stmt.getLong(savedAmountMinorIndex),active = stmt.getLong(activeIndex).toInt() != 0,projectType = stmt.getText(projectTypeIndex),whyNote = if (stmt.isNull(whyNoteIndex)) null else stmt.getText(whyNoteIndex),createdAtEpochMs = stmt.getLong(createdAtEpochMsIndex),updatedAtEpochMs = stmt.getLong(updatedAtEpochMsIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Only accounts with active exactly 1 are returned, sorted by name ascending under binary
     * comparison.
     */
    private fun loadActiveMoneyAccounts(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM money_accounts WHERE active = 1 ORDER BY name ASC")
        val result = ArrayList<MoneyAccountEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val nameIndex = getColumnIndexOrThrow(stmt, "name")
            val kindIndex = getColumnIndexOrThrow(stmt, "kind")
            val currencyCodeIndex = getColumnIndexOrThrow(stmt, "currencyCode")
            val openingBalanceMinorIndex = getColumnIndexOrThrow(stmt, "openingBalanceMinor")
            val activeIndex = getColumnIndexOrThrow(stmt, "active")
            val sharedRemoteIdIndex = getColumnIndexOrThrow(stmt, "sharedRemoteId")
            val createdAtEpochMsIndex = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val updatedAtEpochMsIndex = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            while (stmt.step()) {
                // sharedRemoteId is the only nullable column and is read as text;
                // openingBalanceMinor stays Long.
                result.add(MoneyAccountEntity(id = stmt.getLong(idIndex),name = stmt.getText(nameIndex),kind = stmt.getText(kindIndex),currencyCode = stmt.getText(currencyCodeIndex),openingBalanceMinor = stmt.getLong(openingBalanceMinorIndex),active = stmt.getLong(activeIndex).toInt() != 0,sharedRemoteId = if (stmt.isNull(sharedRemoteIdIndex)) null else stmt.getText(sharedRemoteIdIndex),createdAtEpochMs = stmt.getLong(createdAtEpochMsIndex),updatedAtEpochMs = stmt.getLong(updatedAtEpochMsIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Same query and mapping as loadActiveMoneyAccounts, so indexes 24 and 25 return equal lists
     * for the same data.
     */
    private fun loadMoneyAccountRows(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM money_accounts WHERE active = 1 ORDER BY name ASC")
        val result = ArrayList<MoneyAccountEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val nameIndex = getColumnIndexOrThrow(stmt, "name")
            val kindIndex = getColumnIndexOrThrow(stmt, "kind")
            val currencyCodeIndex = getColumnIndexOrThrow(stmt, "currencyCode")
            val openingBalanceMinorIndex = getColumnIndexOrThrow(stmt, "openingBalanceMinor")
            val activeIndex = getColumnIndexOrThrow(stmt, "active")
            val sharedRemoteIdIndex = getColumnIndexOrThrow(stmt, "sharedRemoteId")
            val createdAtEpochMsIndex = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val updatedAtEpochMsIndex = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            while (stmt.step()) {
                result.add(MoneyAccountEntity(id = stmt.getLong(idIndex),name = stmt.getText(nameIndex),kind = stmt.getText(kindIndex),currencyCode = stmt.getText(currencyCodeIndex),openingBalanceMinor = stmt.getLong(openingBalanceMinorIndex),active = stmt.getLong(activeIndex).toInt() != 0,sharedRemoteId = if (stmt.isNull(sharedRemoteIdIndex)) null else stmt.getText(sharedRemoteIdIndex),createdAtEpochMs = stmt.getLong(createdAtEpochMsIndex),updatedAtEpochMs = stmt.getLong(updatedAtEpochMsIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Only commitments with active exactly 1 are returned, in unspecified order;
     * loadActiveRecurringCommitmentsByTitle returns the same rows sorted.
     */
    private fun loadActiveRecurringCommitments(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM recurring_commitments WHERE active = 1")
        val result = ArrayList<RecurringCommitmentEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val titleIndex = getColumnIndexOrThrow(stmt, "title")
            val kindIndex = getColumnIndexOrThrow(stmt, "kind")
            val amountMinorIndex = getColumnIndexOrThrow(stmt, "amountMinor")
            val currencyCodeIndex = getColumnIndexOrThrow(stmt, "currencyCode")
            val frequencyIndex = getColumnIndexOrThrow(stmt, "frequency")
            val payoutMonthIndex = getColumnIndexOrThrow(stmt, "payoutMonth")
            val activeIndex = getColumnIndexOrThrow(stmt, "active")
            val sourceEvdaliaIdIndex = getColumnIndexOrThrow(stmt, "sourceEvdaliaId")
            val dayOfMonthIndex = getColumnIndexOrThrow(stmt, "dayOfMonth")
            val accountIdIndex = getColumnIndexOrThrow(stmt, "accountId")
            val sourceCreditIdIndex = getColumnIndexOrThrow(stmt, "sourceCreditId")
            val optionalIndex = getColumnIndexOrThrow(stmt, "optional")
            val categoryIdIndex = getColumnIndexOrThrow(stmt, "categoryId")
            val budgetLineIdIndex = getColumnIndexOrThrow(stmt, "budgetLineId")
            val amountVariableIndex = getColumnIndexOrThrow(stmt, "amountVariable")
            val trackFromEpochMsIndex = getColumnIndexOrThrow(stmt, "trackFromEpochMs")
            val createdAtEpochMsIndex = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val updatedAtEpochMsIndex = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            // active, optional and amountVariable are the three integer flags, each true for any
            // nonzero value.
            while (stmt.step()) {
                // Eight columns are nullable here, among them payoutMonth, dayOfMonth, the source
                // and link ids, and trackFromEpochMs. sourceEvdaliaId is read as text, while
                // sourceCreditId, accountId, categoryId and budgetLineId are read as Long.
                result.add(RecurringCommitmentEntity(id = stmt.getLong(idIndex),title = stmt.getText(titleIndex),kind = stmt.getText(kindIndex),amountMinor = stmt.getLong(amountMinorIndex),currencyCode = stmt.getText(currencyCodeIndex),frequency = stmt.getText(frequencyIndex),payoutMonth = if (stmt.isNull(payoutMonthIndex)) null else stmt.getInt(payoutMonthIndex),active = stmt.getLong(activeIndex).toInt() != 0,sourceEvdaliaId = if (stmt.isNull(sourceEvdaliaIdIndex)) null else stmt.getText(sourceEvdaliaIdIndex),dayOfMonth = if (stmt.isNull(dayOfMonthIndex)) null else stmt.getInt(dayOfMonthIndex),accountId = if (stmt.isNull(accountIdIndex)) null else stmt.getLong(accountIdIndex),sourceCreditId = if (stmt.isNull(sourceCreditIdIndex)) null else stmt.getLong(sourceCreditIdIndex),optional = stmt.getLong(optionalIndex).toInt() != 0,categoryId = if (stmt.isNull(categoryIdIndex)) null else stmt.getLong(categoryIdIndex),budgetLineId = if (stmt.isNull(budgetLineIdIndex)) null else stmt.getLong(budgetLineIdIndex),amountVariable = stmt.getLong(amountVariableIndex).toInt() != 0,trackFromEpochMs = if (stmt.isNull(trackFromEpochMsIndex)) null else stmt.getLong(trackFromEpochMsIndex),createdAtEpochMs = stmt.getLong(createdAtEpochMsIndex),updatedAtEpochMs = stmt.getLong(updatedAtEpochMsIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * Same filter and mapping as loadActiveRecurringCommitments, ordered by title ascending under
     * binary comparison. Equal titles keep SQLite's own order.
     */
    private fun loadActiveRecurringCommitmentsByTitle(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM recurring_commitments WHERE active = 1 ORDER BY title ASC")
        val result = ArrayList<RecurringCommitmentEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val titleIndex = getColumnIndexOrThrow(stmt, "title")
            val kindIndex = getColumnIndexOrThrow(stmt, "kind")
            val amountMinorIndex = getColumnIndexOrThrow(stmt, "amountMinor")
            val currencyCodeIndex = getColumnIndexOrThrow(stmt, "currencyCode")
            val frequencyIndex = getColumnIndexOrThrow(stmt, "frequency")
            val payoutMonthIndex = getColumnIndexOrThrow(stmt, "payoutMonth")
            val activeIndex = getColumnIndexOrThrow(stmt, "active")
            val sourceEvdaliaIdIndex = getColumnIndexOrThrow(stmt, "sourceEvdaliaId")
            val dayOfMonthIndex = getColumnIndexOrThrow(stmt, "dayOfMonth")
            val accountIdIndex = getColumnIndexOrThrow(stmt, "accountId")
            val sourceCreditIdIndex = getColumnIndexOrThrow(stmt, "sourceCreditId")
            val optionalIndex = getColumnIndexOrThrow(stmt, "optional")
            val categoryIdIndex = getColumnIndexOrThrow(stmt, "categoryId")
            val budgetLineIdIndex = getColumnIndexOrThrow(stmt, "budgetLineId")
            val amountVariableIndex = getColumnIndexOrThrow(stmt, "amountVariable")
            val trackFromEpochMsIndex = getColumnIndexOrThrow(stmt, "trackFromEpochMs")
            val createdAtEpochMsIndex = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val updatedAtEpochMsIndex = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            while (stmt.step()) {
                // The nullable handling matches loadActiveRecurringCommitments column for column;
                // payoutMonth and dayOfMonth are narrowed with getInt.
                result.add(RecurringCommitmentEntity(id = stmt.getLong(idIndex),title = stmt.getText(titleIndex),kind = stmt.getText(kindIndex),amountMinor = stmt.getLong(amountMinorIndex),currencyCode = stmt.getText(currencyCodeIndex),frequency = stmt.getText(frequencyIndex),payoutMonth = if (stmt.isNull(payoutMonthIndex)) null else stmt.getInt(payoutMonthIndex),active = stmt.getLong(activeIndex).toInt() != 0,sourceEvdaliaId = if (stmt.isNull(sourceEvdaliaIdIndex)) null else stmt.getText(sourceEvdaliaIdIndex),dayOfMonth = if (stmt.isNull(dayOfMonthIndex)) null else stmt.getInt(dayOfMonthIndex),accountId = if (stmt.isNull(accountIdIndex)) null else stmt.getLong(accountIdIndex),sourceCreditId = if (stmt.isNull(sourceCreditIdIndex)) null else stmt.getLong(sourceCreditIdIndex),optional = stmt.getLong(optionalIndex).toInt() != 0,categoryId = if (stmt.isNull(categoryIdIndex)) null else stmt.getLong(categoryIdIndex),budgetLineId = if (stmt.isNull(budgetLineIdIndex)) null else stmt.getLong(budgetLineIdIndex),amountVariable = stmt.getLong(amountVariableIndex).toInt() != 0,trackFromEpochMs = if (stmt.isNull(trackFromEpochMsIndex)) null else stmt.getLong(trackFromEpochMsIndex),createdAtEpochMs = stmt.getLong(createdAtEpochMsIndex),updatedAtEpochMs = stmt.getLong(updatedAtEpochMsIndex)))
            }
        } finally {
            stmt.close()
        }
        return result
    }

    /**
     * The most recently updated groups come first; for updatedAtEpochMs 10 and 30, the 30 row
     * leads.
     */
    private fun loadEvdaliaGroups(sqliteConnection: SQLiteConnection): Any {
        val stmt = sqliteConnection.prepare("SELECT * FROM evdalia_groups ORDER BY updatedAtEpochMs DESC")
        val result = ArrayList<EvdaliaGroupEntity>()
        try {
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val nameIndex = getColumnIndexOrThrow(stmt, "name")
            val inviteCodeIndex = getColumnIndexOrThrow(stmt, "inviteCode")
            val managerMwCodeIndex = getColumnIndexOrThrow(stmt, "managerMwCode")
            val frequencyIndex = getColumnIndexOrThrow(stmt, "frequency")
            val cycleMonthsIndex = getColumnIndexOrThrow(stmt, "cycleMonths")
            val contributionMinorIndex = getColumnIndexOrThrow(stmt, "contributionMinor")
            val currencyCodeIndex = getColumnIndexOrThrow(stmt, "currencyCode")
            val startEpochMsIndex = getColumnIndexOrThrow(stmt, "startEpochMs")
            val myRoleIndex = getColumnIndexOrThrow(stmt, "myRole")
            val remoteIdIndex = getColumnIndexOrThrow(stmt, "remoteId")
            val syncStatusIndex = getColumnIndexOrThrow(stmt, "syncStatus")
            val createdAtEpochMsIndex = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val updatedAtEpochMsIndex = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            val periodsIndex = getColumnIndexOrThrow(stmt, "periods")
            val managementFeeMinorIndex = getColumnIndexOrThrow(stmt, "managementFeeMinor")
            val goalLabelIndex = getColumnIndexOrThrow(stmt, "goalLabel")
            val modeIndex = getColumnIndexOrThrow(stmt, "mode")
            // tiersCsv is read as one text value and is not parsed here.
            val tiersCsvIndex = getColumnIndexOrThrow(stmt, "tiersCsv")
            val feePolicyIndex = getColumnIndexOrThrow(stmt, "feePolicy")
            val myPartsIndex = getColumnIndexOrThrow(stmt, "myParts")
            val amountRangeIndex = getColumnIndexOrThrow(stmt, "amountRange")
            val lockedAtEpochMsIndex = getColumnIndexOrThrow(stmt, "lockedAtEpochMs")
            while (stmt.step()) {
                // id is read with getText, so this entity's key is a String, unlike the getLong
                // ids in every other loader that reads an id. remoteId, goalLabel and
                // lockedAtEpochMs are nullable, and amountRange is the only flag.
                result.add(EvdaliaGroupEntity(id = stmt.getText(idIndex),name = stmt.getText(nameIndex),inviteCode = stmt.getText(inviteCodeIndex),managerMwCode = stmt.getText(managerMwCodeIndex),frequency = stmt.getText(frequencyIndex),cycleMonths = stmt.getInt(cycleMonthsIndex),contributionMinor = stmt.getLong(contributionMinorIndex),currencyCode = stmt.getText(currencyCodeIndex),startEpochMs = stmt.getLong(startEpochMsIndex),myRole = stmt.getText(myRoleIndex),remoteId = if (stmt.isNull(remoteIdIndex)) null else stmt.getText(remoteIdIndex),syncStatus = stmt.getText(syncStatusIndex),createdAtEpochMs = stmt.getLong(createdAtEpochMsIndex),updatedAtEpochMs = stmt.getLong(updatedAtEpochMsIndex),periods = stmt.getInt(periodsIndex),managementFeeMinor = stmt.getLong(managementFeeMinorIndex),goalLabel = if (stmt.isNull(goalLabelIndex)) null else stmt.getText(goalLabelIndex),mode = stmt.getText(modeIndex),tiersCsv = stmt.getText(tiersCsvIndex),feePolicy = stmt.getText(feePolicyIndex),myParts = stmt.getInt(myPartsIndex),amountRange = stmt.getLong(amountRangeIndex).toInt() != 0,lockedAtEpochMs = if (stmt.isNull(lockedAtEpochMsIndex)) null else stmt.getLong(lockedAtEpochMsIndex)))
            }
        } finally {
            // Closing happens before the list is returned, and on a throw it happens before the
            // exception propagates.
            stmt.close()
        }
        return result
    }
}
