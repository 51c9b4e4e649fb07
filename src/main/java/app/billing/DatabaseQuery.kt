/*
 * Turns a case number and one Long into a callable that performs a single fixed action each time
 * it is invoked with the object that case expects. Most cases prepare SQL on a SQLiteConnection
 * and bind targetId as the only parameter. They then run a delete or update, read one row into an
 * entity (null when nothing matches), or collect matching rows into a list. Case 0 writes targetId
 * into a PreferenceEditor, case 1 draws a dashed rounded border on a DrawScope, and the fallback
 * sums an account's signed transaction amounts. The instance keeps nothing beyond its two
 * constructor values, so every call with the same argument runs the same statement.
 */
package app.billing

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import b4.PreferenceEditor
import com.talrara.gestionfinancesperso.data.local.entity.AssetEntity
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.CustomInvestmentTrackEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

/**
 * One body per [caseIndex], all bound to [targetId]: database reads and writes keyed by an id,
 * a preference write, and (case 1) a dashed rounded border drawn with [targetId] as its color.
 */
class DatabaseQuery(
    @JvmField val caseIndex: Int,
    @JvmField val targetId: Long,
) : (Any?) -> Any? {
    /**
     * Dispatches on caseIndex alone and casts p1 to the type the chosen branch needs. Passing, for
     * example, a DrawScope to a SQL case throws ClassCastException before any statement is
     * prepared. Any caseIndex outside 0 to 23, negatives included, falls through to the balance
     * query at the end. The return type is Any? because branches yield null, Unit, single
     * entities, lists, an Int row count or a Long sum, and callers cast the result back to what
     * their case produces.
     */
    override fun invoke(p1: Any?): Any? = when(caseIndex) {
        // Writes targetId as a Long under the key held by MessageRequest.idKey; this branch reads
        // nothing and touches no other key.
        0 -> {
            (p1 as PreferenceEditor).putLong(MessageRequest.idKey, targetId)
            // The branch yields null explicitly, so callers get null whatever putLong itself
            // returns.
            null
        }

        // The DrawScope receiver supplies the density for dp.toPx. Because no topLeft or size is
        // passed, drawRoundRect covers the scope's whole size starting at its top-left corner. The
        // branch's value is whatever drawRoundRect returns, which is Unit.
        1 -> with(p1 as DrawScope) {
            // Stroke width of 1.5dp: 3px at density 2.0, 4.5px at density 3.0. A stroke is centred
            // on the rectangle's edge, so about half of it lies outside the drawing bounds.
            val s = 1.5.dp.toPx()
            // Both corner axes get the same radius, which gives circular corners: 24px at density
            // 2.0. The dash intervals 10f on and 7f off are raw pixels, not dp, so the pattern
            // repeats every 17px and looks finer on denser screens. Color(targetId.toULong())
            // reinterprets the Long bit for bit, so targetId has to carry a packed Compose colour
            // value, such as Color.value yields, rather than a plain ARGB Int.
            val radius = 12.dp.toPx()
            // targetId holds the packed border color in this case
            drawRoundRect(
                color = Color(targetId.toULong()),
                cornerRadius = CornerRadius(radius, radius),
                style = Stroke(
                    width = s, pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 7f))
                )
            )
        }

        // Deletes the asset whose id equals targetId. An id with no row deletes nothing and raises
        // no error. run and use close the statement even if bind or step throws. The branch
        // returns Unit, not the number of rows removed, and only the assets table is touched.
        2 -> (p1 as SQLiteConnection).prepare("DELETE FROM assets WHERE id = ?")
            .run { use { stmt -> stmt.bindLong(1, targetId); stmt.step(); Unit } }

        // Reads at most one asset by id into AssetEntity, or yields null when no row matches.
        // Column indexes are looked up by name after prepare and before step. That way the mapping
        // does not depend on the column order that SELECT * happens to produce.
        3 -> (p1 as SQLiteConnection).prepare("SELECT * FROM assets WHERE id = ? LIMIT 1").use { stmt ->
            stmt.bindLong(1, targetId)
            // getColumnIndexOrThrow throws if the result has no column of that name, so a renamed
            // or dropped column fails here before any row is read.
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colLabel = getColumnIndexOrThrow(stmt, "label")
            val _colType = getColumnIndexOrThrow(stmt, "type")
            val _colCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
            val _colAcquisitionValueMinor = getColumnIndexOrThrow(stmt, "acquisitionValueMinor")
            val _colAcquisitionEpochMs = getColumnIndexOrThrow(stmt, "acquisitionEpochMs")
            val _colDepreciationPct = getColumnIndexOrThrow(stmt, "depreciationPct")
            val _colDeclaredValueMinor = getColumnIndexOrThrow(stmt, "declaredValueMinor")
            val _colLinkedCreditId = getColumnIndexOrThrow(stmt, "linkedCreditId")
            val _colMonthlyIncomeMinor = getColumnIndexOrThrow(stmt, "monthlyIncomeMinor")
            val _colIncomeCategoryId = getColumnIndexOrThrow(stmt, "incomeCategoryId")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            // step returns true only when a row is available; false means no asset has this id and
            // leads to the null branch.
            if (stmt.step()) {
                // Each temporary is declared as a val and assigned exactly once, either directly
                // or in one arm of an if, and Kotlin checks it is assigned before the constructor
                // call uses it.
                val _tmpId: Long
                _tmpId = stmt.getLong(_colId)
                val _tmpLabel: String
                _tmpLabel = stmt.getText(_colLabel)
                val _tmpType: String
                _tmpType = stmt.getText(_colType)
                val _tmpCurrencyCode: String
                _tmpCurrencyCode = stmt.getText(_colCurrencyCode)
                val _tmpAcquisitionValueMinor: Long
                _tmpAcquisitionValueMinor = stmt.getLong(_colAcquisitionValueMinor)
                val _tmpAcquisitionEpochMs: Long
                _tmpAcquisitionEpochMs = stmt.getLong(_colAcquisitionEpochMs)
                val _tmpDepreciationPct: Double
                // The stored real is passed to the entity unchanged; no scaling happens in this
                // mapping.
                _tmpDepreciationPct = stmt.getDouble(_colDepreciationPct)
                // Nullable columns are tested with isNull first because getLong returns 0 for SQL
                // NULL. Without the check, an absent value would become a real-looking zero
                // amount.
                val _tmpDeclaredValueMinor: Long?
                if (stmt.isNull(_colDeclaredValueMinor)) {
                    _tmpDeclaredValueMinor = null
                } else {
                    _tmpDeclaredValueMinor = stmt.getLong(_colDeclaredValueMinor)
                }
                // Null means the asset is tied to no credit; case 4 sets this column back to NULL
                // for every asset pointing at a given credit id.
                val _tmpLinkedCreditId: Long?
                if (stmt.isNull(_colLinkedCreditId)) {
                    _tmpLinkedCreditId = null
                } else {
                    _tmpLinkedCreditId = stmt.getLong(_colLinkedCreditId)
                }
                val _tmpMonthlyIncomeMinor: Long?
                if (stmt.isNull(_colMonthlyIncomeMinor)) {
                    _tmpMonthlyIncomeMinor = null
                } else {
                    _tmpMonthlyIncomeMinor = stmt.getLong(_colMonthlyIncomeMinor)
                }
                // incomeCategoryId follows the same isNull pattern: NULL maps to null rather than
                // to the id 0.
                val _tmpIncomeCategoryId: Long?
                if (stmt.isNull(_colIncomeCategoryId)) {
                    _tmpIncomeCategoryId = null
                } else {
                    _tmpIncomeCategoryId = stmt.getLong(_colIncomeCategoryId)
                }
                val _tmpCreatedAtEpochMs: Long
                _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                // Named arguments pair each temporary with its field, so the order of the reads
                // above need not follow the constructor's parameter order.
                AssetEntity(
                    id = _tmpId,
                    label = _tmpLabel,
                    type = _tmpType,
                    currencyCode = _tmpCurrencyCode,
                    acquisitionValueMinor = _tmpAcquisitionValueMinor,
                    acquisitionEpochMs = _tmpAcquisitionEpochMs,
                    depreciationPct = _tmpDepreciationPct,
                    declaredValueMinor = _tmpDeclaredValueMinor,
                    linkedCreditId = _tmpLinkedCreditId,
                    monthlyIncomeMinor = _tmpMonthlyIncomeMinor,
                    incomeCategoryId = _tmpIncomeCategoryId,
                    createdAtEpochMs = _tmpCreatedAtEpochMs
                )
            } else {
                // No matching row: the use block yields null and still closes the statement.
                null
            }
        }

        // Unlinks every asset that references the credit id in targetId by setting linkedCreditId
        // to NULL; the asset rows themselves remain. Zero, one or many rows may change, and the
        // branch returns Unit without a count. Rows already holding NULL never match, since = ? is
        // never true for NULL.
        4 -> (p1 as SQLiteConnection).prepare("UPDATE assets SET linkedCreditId = NULL WHERE linkedCreditId = ?")
            .run { use { stmt -> stmt.bindLong(1, targetId); stmt.step(); Unit } }

        // Collects the ids of every budget line whose parentId equals targetId, active or not.
        // Case 8, by contrast, keeps only active children and maps whole rows. There is no ORDER
        // BY, so the list follows whatever order SQLite returns.
        5 -> (p1 as SQLiteConnection).prepare(
            """
        SELECT id FROM budget_lines
        WHERE parentId = ?
        """
        ).use { stmt ->
            stmt.bindLong(1, targetId)
            // The list starts empty, so a parent with no children yields an empty list rather than
            // null.
            mutableListOf<Long>().also { result ->
                while ((stmt.step())) {
                    val _item: Long
                    // Index 0 is the only column selected, so no lookup by name is needed.
                    _item = stmt.getLong(0)
                    result.add(_item)
                }
            }
        }

        // Reads a single budget line by id into BudgetLineEntity, or yields null when the id is
        // unknown. LIMIT 1 lets SQLite stop after the first match.
        6 -> (p1 as SQLiteConnection).prepare("SELECT * FROM budget_lines WHERE id = ? LIMIT 1").use { stmt ->
            stmt.bindLong(1, targetId)
            // Fourteen names are resolved before stepping. Each must exist in budget_lines, or
            // getColumnIndexOrThrow throws and no row is read.
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colYear = getColumnIndexOrThrow(stmt, "year")
            val _colTitle = getColumnIndexOrThrow(stmt, "title")
            val _colGroupId = getColumnIndexOrThrow(stmt, "groupId")
            val _colCategoryId = getColumnIndexOrThrow(stmt, "categoryId")
            val _colPlannedMinor = getColumnIndexOrThrow(stmt, "plannedMinor")
            val _colCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
            val _colLedgerScope = getColumnIndexOrThrow(stmt, "ledgerScope")
            val _colActive = getColumnIndexOrThrow(stmt, "active")
            val _colKind = getColumnIndexOrThrow(stmt, "kind")
            val _colParentId = getColumnIndexOrThrow(stmt, "parentId")
            val _colCreditId = getColumnIndexOrThrow(stmt, "creditId")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val _colUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            // One step is enough: LIMIT 1 means there is either a single row or none.
            if (stmt.step()) {
                val _tmpId: Long
                _tmpId = stmt.getLong(_colId)
                val _tmpYear: Int
                // SQLite integers are 64-bit. toInt keeps the low 32 bits, so a stored value
                // beyond Int range would wrap instead of failing.
                _tmpYear = stmt.getLong(_colYear).toInt()
                val _tmpTitle: String
                _tmpTitle = stmt.getText(_colTitle)
                // groupId and categoryId may each be NULL and are read independently; a line can
                // have one, both or neither.
                val _tmpGroupId: Long?
                if (stmt.isNull(_colGroupId)) {
                    _tmpGroupId = null
                } else {
                    _tmpGroupId = stmt.getLong(_colGroupId)
                }
                val _tmpCategoryId: Long?
                if (stmt.isNull(_colCategoryId)) {
                    _tmpCategoryId = null
                } else {
                    _tmpCategoryId = stmt.getLong(_colCategoryId)
                }
                val _tmpPlannedMinor: Long
                // plannedMinor is a non-null Long read directly; a NULL here would come back as 0
                // because there is no isNull check.
                _tmpPlannedMinor = stmt.getLong(_colPlannedMinor)
                val _tmpCurrencyCode: String
                _tmpCurrencyCode = stmt.getText(_colCurrencyCode)
                val _tmpLedgerScope: String
                _tmpLedgerScope = stmt.getText(_colLedgerScope)
                val _tmpActive: Boolean
                // Any nonzero integer maps to true and 0 to false. A NULL would also read as 0 and
                // so as false.
                _tmpActive = stmt.getLong(_colActive) != 0L
                val _tmpKind: String
                _tmpKind = stmt.getText(_colKind)
                // A null parentId marks a top-level line; cases 5 and 8 select lines by this
                // column.
                val _tmpParentId: Long?
                if (stmt.isNull(_colParentId)) {
                    _tmpParentId = null
                } else {
                    _tmpParentId = stmt.getLong(_colParentId)
                }
                // creditId links a line to a credit; case 7 finds active lines through this
                // column.
                val _tmpCreditId: Long?
                if (stmt.isNull(_colCreditId)) {
                    _tmpCreditId = null
                } else {
                    _tmpCreditId = stmt.getLong(_colCreditId)
                }
                val _tmpCreatedAtEpochMs: Long
                _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                val _tmpUpdatedAtEpochMs: Long
                _tmpUpdatedAtEpochMs = stmt.getLong(_colUpdatedAtEpochMs)
                BudgetLineEntity(
                    id = _tmpId,
                    year = _tmpYear,
                    title = _tmpTitle,
                    groupId = _tmpGroupId,
                    categoryId = _tmpCategoryId,
                    plannedMinor = _tmpPlannedMinor,
                    currencyCode = _tmpCurrencyCode,
                    ledgerScope = _tmpLedgerScope,
                    active = _tmpActive,
                    kind = _tmpKind,
                    parentId = _tmpParentId,
                    creditId = _tmpCreditId,
                    createdAtEpochMs = _tmpCreatedAtEpochMs,
                    updatedAtEpochMs = _tmpUpdatedAtEpochMs
                )
            } else {
                // No budget line has this id.
                null
            }
        }

        // Lists the active budget lines tied to the credit id in targetId, with no ORDER BY. The
        // filter active = 1 matches only rows storing exactly 1, while the mapping below reads any
        // nonzero value as true. An unknown credit id gives an empty list.
        7 -> (p1 as SQLiteConnection).prepare("SELECT * FROM budget_lines WHERE creditId = ? AND active = 1").use { stmt ->
            stmt.bindLong(1, targetId)
            // Indexes are resolved once before the loop and reused for every row, since they
            // depend only on the statement's result columns.
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colYear = getColumnIndexOrThrow(stmt, "year")
            val _colTitle = getColumnIndexOrThrow(stmt, "title")
            val _colGroupId = getColumnIndexOrThrow(stmt, "groupId")
            val _colCategoryId = getColumnIndexOrThrow(stmt, "categoryId")
            val _colPlannedMinor = getColumnIndexOrThrow(stmt, "plannedMinor")
            val _colCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
            val _colLedgerScope = getColumnIndexOrThrow(stmt, "ledgerScope")
            val _colActive = getColumnIndexOrThrow(stmt, "active")
            val _colKind = getColumnIndexOrThrow(stmt, "kind")
            val _colParentId = getColumnIndexOrThrow(stmt, "parentId")
            val _colCreditId = getColumnIndexOrThrow(stmt, "creditId")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val _colUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            // Each step advances one row; the loop ends when step returns false. An empty result
            // leaves the list empty.
            mutableListOf<BudgetLineEntity>().also { result ->
                while ((stmt.step())) {
                    // A fresh entity is built per row. Every temporary is re-read each iteration,
                    // so no value carries over from the previous row.
                    val _item: BudgetLineEntity
                    val _tmpId: Long
                    _tmpId = stmt.getLong(_colId)
                    val _tmpYear: Int
                    _tmpYear = stmt.getLong(_colYear).toInt()
                    val _tmpTitle: String
                    _tmpTitle = stmt.getText(_colTitle)
                    val _tmpGroupId: Long?
                    if (stmt.isNull(_colGroupId)) {
                        _tmpGroupId = null
                    } else {
                        _tmpGroupId = stmt.getLong(_colGroupId)
                    }
                    val _tmpCategoryId: Long?
                    if (stmt.isNull(_colCategoryId)) {
                        _tmpCategoryId = null
                    } else {
                        _tmpCategoryId = stmt.getLong(_colCategoryId)
                    }
                    val _tmpPlannedMinor: Long
                    _tmpPlannedMinor = stmt.getLong(_colPlannedMinor)
                    val _tmpCurrencyCode: String
                    _tmpCurrencyCode = stmt.getText(_colCurrencyCode)
                    val _tmpLedgerScope: String
                    _tmpLedgerScope = stmt.getText(_colLedgerScope)
                    val _tmpActive: Boolean
                    // The WHERE clause already demands active = 1, so every entity in this list
                    // has active = true.
                    _tmpActive = stmt.getLong(_colActive) != 0L
                    val _tmpKind: String
                    _tmpKind = stmt.getText(_colKind)
                    val _tmpParentId: Long?
                    if (stmt.isNull(_colParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = stmt.getLong(_colParentId)
                    }
                    val _tmpCreditId: Long?
                    if (stmt.isNull(_colCreditId)) {
                        _tmpCreditId = null
                    } else {
                        _tmpCreditId = stmt.getLong(_colCreditId)
                    }
                    val _tmpCreatedAtEpochMs: Long
                    _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                    val _tmpUpdatedAtEpochMs: Long
                    _tmpUpdatedAtEpochMs = stmt.getLong(_colUpdatedAtEpochMs)
                    _item =
                        BudgetLineEntity(
                            id = _tmpId,
                            year = _tmpYear,
                            title = _tmpTitle,
                            groupId = _tmpGroupId,
                            categoryId = _tmpCategoryId,
                            plannedMinor = _tmpPlannedMinor,
                            currencyCode = _tmpCurrencyCode,
                            ledgerScope = _tmpLedgerScope,
                            active = _tmpActive,
                            kind = _tmpKind,
                            parentId = _tmpParentId,
                            creditId = _tmpCreditId,
                            createdAtEpochMs = _tmpCreatedAtEpochMs,
                            updatedAtEpochMs = _tmpUpdatedAtEpochMs,
                        )
                    // Rows are appended in the order step delivers them.
                    result.add(_item)
                }
            }
        }

        // Lists the active child lines of the parent id in targetId, ordered by id ascending, so
        // repeated calls list siblings in the same order. The triple-quoted SQL keeps its line
        // breaks and indentation, which SQLite treats as whitespace.
        8 -> (p1 as SQLiteConnection).prepare(
            """
        SELECT * FROM budget_lines
        WHERE parentId = ? AND active = 1
        ORDER BY id
        """
        ).use { stmt ->
            stmt.bindLong(1, targetId)
            // Same fourteen-column lookup as cases 6 and 7. The mapping below is identical, so a
            // schema change to budget_lines affects all three in the same way.
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colYear = getColumnIndexOrThrow(stmt, "year")
            val _colTitle = getColumnIndexOrThrow(stmt, "title")
            val _colGroupId = getColumnIndexOrThrow(stmt, "groupId")
            val _colCategoryId = getColumnIndexOrThrow(stmt, "categoryId")
            val _colPlannedMinor = getColumnIndexOrThrow(stmt, "plannedMinor")
            val _colCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
            val _colLedgerScope = getColumnIndexOrThrow(stmt, "ledgerScope")
            val _colActive = getColumnIndexOrThrow(stmt, "active")
            val _colKind = getColumnIndexOrThrow(stmt, "kind")
            // parentId is still read back even though every returned row has parentId equal to
            // targetId, so the entity comes out complete.
            val _colParentId = getColumnIndexOrThrow(stmt, "parentId")
            val _colCreditId = getColumnIndexOrThrow(stmt, "creditId")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val _colUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            mutableListOf<BudgetLineEntity>().also { result ->
                while ((stmt.step())) {
                    val _item: BudgetLineEntity
                    val _tmpId: Long
                    _tmpId = stmt.getLong(_colId)
                    val _tmpYear: Int
                    _tmpYear = stmt.getLong(_colYear).toInt()
                    val _tmpTitle: String
                    _tmpTitle = stmt.getText(_colTitle)
                    val _tmpGroupId: Long?
                    if (stmt.isNull(_colGroupId)) {
                        _tmpGroupId = null
                    } else {
                        _tmpGroupId = stmt.getLong(_colGroupId)
                    }
                    val _tmpCategoryId: Long?
                    if (stmt.isNull(_colCategoryId)) {
                        _tmpCategoryId = null
                    } else {
                        _tmpCategoryId = stmt.getLong(_colCategoryId)
                    }
                    val _tmpPlannedMinor: Long
                    _tmpPlannedMinor = stmt.getLong(_colPlannedMinor)
                    val _tmpCurrencyCode: String
                    _tmpCurrencyCode = stmt.getText(_colCurrencyCode)
                    val _tmpLedgerScope: String
                    _tmpLedgerScope = stmt.getText(_colLedgerScope)
                    val _tmpActive: Boolean
                    // Always true here because of the active = 1 filter, yet still read from the
                    // row rather than assumed.
                    _tmpActive = stmt.getLong(_colActive) != 0L
                    val _tmpKind: String
                    _tmpKind = stmt.getText(_colKind)
                    val _tmpParentId: Long?
                    if (stmt.isNull(_colParentId)) {
                        _tmpParentId = null
                    } else {
                        _tmpParentId = stmt.getLong(_colParentId)
                    }
                    val _tmpCreditId: Long?
                    if (stmt.isNull(_colCreditId)) {
                        _tmpCreditId = null
                    } else {
                        _tmpCreditId = stmt.getLong(_colCreditId)
                    }
                    val _tmpCreatedAtEpochMs: Long
                    _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                    val _tmpUpdatedAtEpochMs: Long
                    _tmpUpdatedAtEpochMs = stmt.getLong(_colUpdatedAtEpochMs)
                    // Each row becomes its own BudgetLineEntity; the trailing comma after the last
                    // argument is permitted by Kotlin and has no effect.
                    _item =
                        BudgetLineEntity(
                            id = _tmpId,
                            year = _tmpYear,
                            title = _tmpTitle,
                            groupId = _tmpGroupId,
                            categoryId = _tmpCategoryId,
                            plannedMinor = _tmpPlannedMinor,
                            currencyCode = _tmpCurrencyCode,
                            ledgerScope = _tmpLedgerScope,
                            active = _tmpActive,
                            kind = _tmpKind,
                            parentId = _tmpParentId,
                            creditId = _tmpCreditId,
                            createdAtEpochMs = _tmpCreatedAtEpochMs,
                            updatedAtEpochMs = _tmpUpdatedAtEpochMs,
                        )
                    // Appending keeps the ORDER BY id order in the returned list.
                    result.add(_item)
                }
            }
        }

        // Looks up a custom investment track by id without LIMIT 1. The code steps once, so only
        // the first matching row is mapped. use then closes the statement with any further rows
        // unread, and no match yields null.
        9 -> (p1 as SQLiteConnection).prepare("SELECT * FROM custom_investment_tracks WHERE id = ?").use { stmt ->
            stmt.bindLong(1, targetId)
            // Thirteen column names are resolved up front; a missing one throws before stepping.
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colCode = getColumnIndexOrThrow(stmt, "code")
            val _colZoneCode = getColumnIndexOrThrow(stmt, "zoneCode")
            val _colLabel = getColumnIndexOrThrow(stmt, "label")
            val _colDescription = getColumnIndexOrThrow(stmt, "description")
            val _colYieldMinPct = getColumnIndexOrThrow(stmt, "yieldMinPct")
            val _colYieldMaxPct = getColumnIndexOrThrow(stmt, "yieldMaxPct")
            val _colRiskLevel = getColumnIndexOrThrow(stmt, "riskLevel")
            val _colLiquidityScore = getColumnIndexOrThrow(stmt, "liquidityScore")
            val _colHorizonMonths = getColumnIndexOrThrow(stmt, "horizonMonths")
            val _colMinTicketMajor = getColumnIndexOrThrow(stmt, "minTicketMajor")
            val _colSharedAtEpochMs = getColumnIndexOrThrow(stmt, "sharedAtEpochMs")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            if (stmt.step()) {
                val _tmpId: Long
                _tmpId = stmt.getLong(_colId)
                val _tmpCode: String
                _tmpCode = stmt.getText(_colCode)
                val _tmpZoneCode: String
                _tmpZoneCode = stmt.getText(_colZoneCode)
                val _tmpLabel: String
                _tmpLabel = stmt.getText(_colLabel)
                // description is optional text: NULL stays null rather than becoming an empty
                // string.
                val _tmpDescription: String?
                if (stmt.isNull(_colDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = stmt.getText(_colDescription)
                }
                // Both yield bounds are read as Doubles and passed through unchanged; this mapping
                // does not compare them with each other.
                val _tmpYieldMinPct: Double
                _tmpYieldMinPct = stmt.getDouble(_colYieldMinPct)
                val _tmpYieldMaxPct: Double
                _tmpYieldMaxPct = stmt.getDouble(_colYieldMaxPct)
                val _tmpRiskLevel: Int
                // riskLevel, liquidityScore and horizonMonths are stored as integers and narrowed
                // with toInt, keeping the low 32 bits.
                _tmpRiskLevel = stmt.getLong(_colRiskLevel).toInt()
                val _tmpLiquidityScore: Int
                _tmpLiquidityScore = stmt.getLong(_colLiquidityScore).toInt()
                val _tmpHorizonMonths: Int
                _tmpHorizonMonths = stmt.getLong(_colHorizonMonths).toInt()
                // The isNull check keeps a missing minimum ticket as null instead of 0.
                val _tmpMinTicketMajor: Long?
                if (stmt.isNull(_colMinTicketMajor)) {
                    _tmpMinTicketMajor = null
                } else {
                    _tmpMinTicketMajor = stmt.getLong(_colMinTicketMajor)
                }
                // NULL maps to null; a stored value is passed through as the epoch-millisecond
                // Long the column name describes.
                val _tmpSharedAtEpochMs: Long?
                if (stmt.isNull(_colSharedAtEpochMs)) {
                    _tmpSharedAtEpochMs = null
                } else {
                    _tmpSharedAtEpochMs = stmt.getLong(_colSharedAtEpochMs)
                }
                val _tmpCreatedAtEpochMs: Long
                _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                CustomInvestmentTrackEntity(
                    id = _tmpId,
                    code = _tmpCode,
                    zoneCode = _tmpZoneCode,
                    label = _tmpLabel,
                    description = _tmpDescription,
                    yieldMinPct = _tmpYieldMinPct,
                    yieldMaxPct = _tmpYieldMaxPct,
                    riskLevel = _tmpRiskLevel,
                    liquidityScore = _tmpLiquidityScore,
                    horizonMonths = _tmpHorizonMonths,
                    minTicketMajor = _tmpMinTicketMajor,
                    sharedAtEpochMs = _tmpSharedAtEpochMs,
                    createdAtEpochMs = _tmpCreatedAtEpochMs
                )
            } else {
                // No track has this id.
                null
            }
        }

        // Removes the track with this id; a missing id deletes nothing. run and use close the
        // statement and yield Unit.
        10 -> (p1 as SQLiteConnection).prepare("DELETE FROM custom_investment_tracks WHERE id = ?").run {
            use { stmt -> stmt.bindLong(1, targetId); stmt.step(); Unit }
        }

        // Reads one category by id into CategoryEntity, or yields null.
        11 -> (p1 as SQLiteConnection).prepare("SELECT * FROM categories WHERE id = ? LIMIT 1").use { stmt ->
            stmt.bindLong(1, targetId)
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colCode = getColumnIndexOrThrow(stmt, "code")
            val _colNameResName = getColumnIndexOrThrow(stmt, "nameResName")
            // kind is read as raw text. Case 21 and the balance query compare this same column
            // against 'EXPENSE' and 'INCOME', so the stored spelling matters there.
            val _colKind = getColumnIndexOrThrow(stmt, "kind")
            val _colIconName = getColumnIndexOrThrow(stmt, "iconName")
            val _colSortOrder = getColumnIndexOrThrow(stmt, "sortOrder")
            val _colArchived = getColumnIndexOrThrow(stmt, "archived")
            val _colObligationTier = getColumnIndexOrThrow(stmt, "obligationTier")
            val _colDisplayName = getColumnIndexOrThrow(stmt, "displayName")
            val _colIsUserDefined = getColumnIndexOrThrow(stmt, "isUserDefined")
            val _colGroupId = getColumnIndexOrThrow(stmt, "groupId")
            if (stmt.step()) {
                val _tmpId: Long
                _tmpId = stmt.getLong(_colId)
                val _tmpCode: String
                _tmpCode = stmt.getText(_colCode)
                val _tmpNameResName: String
                _tmpNameResName = stmt.getText(_colNameResName)
                val _tmpKind: String
                _tmpKind = stmt.getText(_colKind)
                val _tmpIconName: String
                _tmpIconName = stmt.getText(_colIconName)
                val _tmpSortOrder: Int
                // sortOrder is narrowed with toInt; ordering by it is left to whoever uses the
                // entity.
                _tmpSortOrder = stmt.getLong(_colSortOrder).toInt()
                val _tmpArchived: Boolean
                // archived and isUserDefined both map any nonzero integer to true.
                _tmpArchived = stmt.getLong(_colArchived) != 0L
                val _tmpObligationTier: String
                _tmpObligationTier = stmt.getText(_colObligationTier)
                // displayName may be NULL, which maps to null; nameResName beside it is read as
                // non-null text.
                val _tmpDisplayName: String?
                if (stmt.isNull(_colDisplayName)) {
                    _tmpDisplayName = null
                } else {
                    _tmpDisplayName = stmt.getText(_colDisplayName)
                }
                val _tmpIsUserDefined: Boolean
                _tmpIsUserDefined = stmt.getLong(_colIsUserDefined) != 0L
                // groupId may be NULL when the category belongs to no group.
                val _tmpGroupId: Long?
                if (stmt.isNull(_colGroupId)) {
                    _tmpGroupId = null
                } else {
                    _tmpGroupId = stmt.getLong(_colGroupId)
                }
                CategoryEntity(
                    id = _tmpId,
                    code = _tmpCode,
                    nameResName = _tmpNameResName,
                    kind = _tmpKind,
                    iconName = _tmpIconName,
                    sortOrder = _tmpSortOrder,
                    archived = _tmpArchived,
                    obligationTier = _tmpObligationTier,
                    displayName = _tmpDisplayName,
                    isUserDefined = _tmpIsUserDefined,
                    groupId = _tmpGroupId
                )
            } else {
                // No category has this id.
                null
            }
        }

        // Lists every installment of the credit id in targetId, ordered by number ascending, so
        // the list runs from the lowest-numbered installment up. An unknown credit id yields an
        // empty list.
        12 -> (p1 as SQLiteConnection).prepare("SELECT * FROM credit_installments WHERE creditId = ? ORDER BY number ASC").use { stmt ->
            stmt.bindLong(1, targetId)
            // Nine columns are looked up once and reused for every installment row.
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colCreditId = getColumnIndexOrThrow(stmt, "creditId")
            val _colNumber = getColumnIndexOrThrow(stmt, "number")
            val _colDueEpochMs = getColumnIndexOrThrow(stmt, "dueEpochMs")
            val _colPrincipalMinor = getColumnIndexOrThrow(stmt, "principalMinor")
            val _colInterestMinor = getColumnIndexOrThrow(stmt, "interestMinor")
            val _colPaymentMinor = getColumnIndexOrThrow(stmt, "paymentMinor")
            val _colPaidAtEpochMs = getColumnIndexOrThrow(stmt, "paidAtEpochMs")
            val _colConfirmedLocally = getColumnIndexOrThrow(stmt, "confirmedLocally")
            mutableListOf<CreditInstallmentEntity>().also { result ->
                while ((stmt.step())) {
                    val _item: CreditInstallmentEntity
                    val _tmpId: Long
                    _tmpId = stmt.getLong(_colId)
                    val _tmpCreditId: Long
                    _tmpCreditId = stmt.getLong(_colCreditId)
                    val _tmpNumber: Int
                    // number is narrowed with toInt and is also the ORDER BY key, so the list
                    // order matches these values.
                    _tmpNumber = stmt.getLong(_colNumber).toInt()
                    val _tmpDueEpochMs: Long
                    _tmpDueEpochMs = stmt.getLong(_colDueEpochMs)
                    val _tmpPrincipalMinor: Long
                    // principalMinor, interestMinor and paymentMinor are three separate non-null
                    // columns; the mapping copies each as stored and computes nothing from them.
                    _tmpPrincipalMinor = stmt.getLong(_colPrincipalMinor)
                    val _tmpInterestMinor: Long
                    _tmpInterestMinor = stmt.getLong(_colInterestMinor)
                    val _tmpPaymentMinor: Long
                    _tmpPaymentMinor = stmt.getLong(_colPaymentMinor)
                    // Paid and unpaid are told apart only through isNull, since getLong would read
                    // a NULL as 0 and make an unpaid installment look paid at time 0.
                    val _tmpPaidAtEpochMs: Long?
                    if (stmt.isNull(_colPaidAtEpochMs)) {
                        _tmpPaidAtEpochMs = null
                    } else {
                        _tmpPaidAtEpochMs = stmt.getLong(_colPaidAtEpochMs)
                    }
                    val _tmpConfirmedLocally: Boolean
                    // Any nonzero value reads as true.
                    _tmpConfirmedLocally = stmt.getLong(_colConfirmedLocally) != 0L
                    _item = CreditInstallmentEntity(
                        id = _tmpId,
                        creditId = _tmpCreditId,
                        number = _tmpNumber,
                        dueEpochMs = _tmpDueEpochMs,
                        principalMinor = _tmpPrincipalMinor,
                        interestMinor = _tmpInterestMinor,
                        paymentMinor = _tmpPaymentMinor,
                        paidAtEpochMs = _tmpPaidAtEpochMs,
                        confirmedLocally = _tmpConfirmedLocally
                    )
                    // Rows keep the ascending number order from the query.
                    result.add(_item)
                }
            }
        }

        // Deletes only the credit row. Case 4 separately clears assets' linkedCreditId for a
        // credit, and this statement does not touch installments or budget lines.
        13 -> (p1 as SQLiteConnection).prepare("DELETE FROM credits WHERE id = ?")
            .run { use { stmt -> stmt.bindLong(1, targetId); stmt.step(); Unit } }

        // Reads one credit by id into CreditEntity, or yields null.
        14 -> (p1 as SQLiteConnection).prepare("SELECT * FROM credits WHERE id = ? LIMIT 1").use { stmt ->
            stmt.bindLong(1, targetId)
            // Fifteen column names are resolved; a missing one throws before any row is read.
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colBankName = getColumnIndexOrThrow(stmt, "bankName")
            val _colPrincipalMinor = getColumnIndexOrThrow(stmt, "principalMinor")
            val _colAnnualRateBps = getColumnIndexOrThrow(stmt, "annualRateBps")
            val _colTermMonths = getColumnIndexOrThrow(stmt, "termMonths")
            val _colFirstDueEpochMs = getColumnIndexOrThrow(stmt, "firstDueEpochMs")
            val _colCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
            val _colSource = getColumnIndexOrThrow(stmt, "source")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val _colReceivedMinor = getColumnIndexOrThrow(stmt, "receivedMinor")
            val _colEffectiveRateBps = getColumnIndexOrThrow(stmt, "effectiveRateBps")
            val _colRateEstimated = getColumnIndexOrThrow(stmt, "rateEstimated")
            val _colLenderType = getColumnIndexOrThrow(stmt, "lenderType")
            val _colInterestBasis = getColumnIndexOrThrow(stmt, "interestBasis")
            val _colFinancing = getColumnIndexOrThrow(stmt, "financing")
            if (stmt.step()) {
                val _tmpId: Long
                _tmpId = stmt.getLong(_colId)
                val _tmpBankName: String
                _tmpBankName = stmt.getText(_colBankName)
                val _tmpPrincipalMinor: Long
                _tmpPrincipalMinor = stmt.getLong(_colPrincipalMinor)
                val _tmpAnnualRateBps: Int
                // annualRateBps and termMonths are stored as integers and narrowed with toInt.
                _tmpAnnualRateBps = stmt.getLong(_colAnnualRateBps).toInt()
                val _tmpTermMonths: Int
                _tmpTermMonths = stmt.getLong(_colTermMonths).toInt()
                val _tmpFirstDueEpochMs: Long
                _tmpFirstDueEpochMs = stmt.getLong(_colFirstDueEpochMs)
                val _tmpCurrencyCode: String
                _tmpCurrencyCode = stmt.getText(_colCurrencyCode)
                val _tmpSource: String
                _tmpSource = stmt.getText(_colSource)
                val _tmpCreatedAtEpochMs: Long
                _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                // receivedMinor may be NULL, kept as null rather than 0.
                val _tmpReceivedMinor: Long?
                if (stmt.isNull(_colReceivedMinor)) {
                    _tmpReceivedMinor = null
                } else {
                    _tmpReceivedMinor = stmt.getLong(_colReceivedMinor)
                }
                // NULL stays null; only a stored value is narrowed with toInt.
                val _tmpEffectiveRateBps: Int?
                if (stmt.isNull(_colEffectiveRateBps)) {
                    _tmpEffectiveRateBps = null
                } else {
                    _tmpEffectiveRateBps = stmt.getLong(_colEffectiveRateBps).toInt()
                }
                val _tmpRateEstimated: Boolean
                // Any nonzero value means true.
                _tmpRateEstimated = stmt.getLong(_colRateEstimated) != 0L
                val _tmpLenderType: String
                _tmpLenderType = stmt.getText(_colLenderType)
                val _tmpInterestBasis: String
                _tmpInterestBasis = stmt.getText(_colInterestBasis)
                val _tmpFinancing: String
                _tmpFinancing = stmt.getText(_colFinancing)
                // lenderType, interestBasis and financing are passed as raw text without checking
                // their values.
                CreditEntity(
                    id = _tmpId,
                    bankName = _tmpBankName,
                    principalMinor = _tmpPrincipalMinor,
                    annualRateBps = _tmpAnnualRateBps,
                    termMonths = _tmpTermMonths,
                    firstDueEpochMs = _tmpFirstDueEpochMs,
                    currencyCode = _tmpCurrencyCode,
                    source = _tmpSource,
                    createdAtEpochMs = _tmpCreatedAtEpochMs,
                    receivedMinor = _tmpReceivedMinor,
                    effectiveRateBps = _tmpEffectiveRateBps,
                    rateEstimated = _tmpRateEstimated,
                    lenderType = _tmpLenderType,
                    interestBasis = _tmpInterestBasis,
                    financing = _tmpFinancing
                )
            } else {
                // No credit has this id.
                null
            }
        }

        // Reads one expected income by id into ExpectedIncomeEntity, or yields null.
        15 -> (p1 as SQLiteConnection).prepare("SELECT * FROM expected_incomes WHERE id = ? LIMIT 1").use { stmt ->
            stmt.bindLong(1, targetId)
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colTitle = getColumnIndexOrThrow(stmt, "title")
            val _colAmountMinor = getColumnIndexOrThrow(stmt, "amountMinor")
            val _colCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
            // categoryId and accountId are both optional here and are read through isNull below.
            val _colCategoryId = getColumnIndexOrThrow(stmt, "categoryId")
            val _colAccountId = getColumnIndexOrThrow(stmt, "accountId")
            val _colDueEpochMs = getColumnIndexOrThrow(stmt, "dueEpochMs")
            val _colAmountVariable = getColumnIndexOrThrow(stmt, "amountVariable")
            val _colReceivedTransactionId = getColumnIndexOrThrow(stmt, "receivedTransactionId")
            val _colReceivedAmountMinor = getColumnIndexOrThrow(stmt, "receivedAmountMinor")
            val _colReceivedAtEpochMs = getColumnIndexOrThrow(stmt, "receivedAtEpochMs")
            val _colDismissed = getColumnIndexOrThrow(stmt, "dismissed")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val _colUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            if (stmt.step()) {
                val _tmpId: Long
                _tmpId = stmt.getLong(_colId)
                val _tmpTitle: String
                _tmpTitle = stmt.getText(_colTitle)
                val _tmpAmountMinor: Long
                _tmpAmountMinor = stmt.getLong(_colAmountMinor)
                val _tmpCurrencyCode: String
                _tmpCurrencyCode = stmt.getText(_colCurrencyCode)
                val _tmpCategoryId: Long?
                if (stmt.isNull(_colCategoryId)) {
                    _tmpCategoryId = null
                } else {
                    _tmpCategoryId = stmt.getLong(_colCategoryId)
                }
                val _tmpAccountId: Long?
                if (stmt.isNull(_colAccountId)) {
                    _tmpAccountId = null
                } else {
                    _tmpAccountId = stmt.getLong(_colAccountId)
                }
                val _tmpDueEpochMs: Long
                _tmpDueEpochMs = stmt.getLong(_colDueEpochMs)
                val _tmpAmountVariable: Boolean
                // Any nonzero stored value means true.
                _tmpAmountVariable = stmt.getLong(_colAmountVariable) != 0L
                // The three received columns are read independently, each null when its own column
                // is NULL; this mapping does not require them to be set together.
                val _tmpReceivedTransactionId: Long?
                if (stmt.isNull(_colReceivedTransactionId)) {
                    _tmpReceivedTransactionId = null
                } else {
                    _tmpReceivedTransactionId = stmt.getLong(_colReceivedTransactionId)
                }
                val _tmpReceivedAmountMinor: Long?
                if (stmt.isNull(_colReceivedAmountMinor)) {
                    _tmpReceivedAmountMinor = null
                } else {
                    _tmpReceivedAmountMinor = stmt.getLong(_colReceivedAmountMinor)
                }
                val _tmpReceivedAtEpochMs: Long?
                if (stmt.isNull(_colReceivedAtEpochMs)) {
                    _tmpReceivedAtEpochMs = null
                } else {
                    _tmpReceivedAtEpochMs = stmt.getLong(_colReceivedAtEpochMs)
                }
                val _tmpDismissed: Boolean
                // dismissed reads true for any nonzero value.
                _tmpDismissed = stmt.getLong(_colDismissed) != 0L
                val _tmpCreatedAtEpochMs: Long
                _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                val _tmpUpdatedAtEpochMs: Long
                _tmpUpdatedAtEpochMs = stmt.getLong(_colUpdatedAtEpochMs)
                // The trailing comma after the last argument is allowed by Kotlin and has no
                // effect.
                ExpectedIncomeEntity(
                    id = _tmpId,
                    title = _tmpTitle,
                    amountMinor = _tmpAmountMinor,
                    currencyCode = _tmpCurrencyCode,
                    categoryId = _tmpCategoryId,
                    accountId = _tmpAccountId,
                    dueEpochMs = _tmpDueEpochMs,
                    amountVariable = _tmpAmountVariable,
                    receivedTransactionId = _tmpReceivedTransactionId,
                    receivedAmountMinor = _tmpReceivedAmountMinor,
                    receivedAtEpochMs = _tmpReceivedAtEpochMs,
                    dismissed = _tmpDismissed,
                    createdAtEpochMs = _tmpCreatedAtEpochMs,
                    updatedAtEpochMs = _tmpUpdatedAtEpochMs,
                )
            } else {
                // No expected income has this id.
                null
            }
        }

        // Reads one life goal by id into LifeGoalEntity, or yields null.
        16 -> (p1 as SQLiteConnection).prepare("SELECT * FROM life_goals WHERE id = ? LIMIT 1").use { stmt ->
            stmt.bindLong(1, targetId)
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colTitle = getColumnIndexOrThrow(stmt, "title")
            val _colTargetAmountMinor = getColumnIndexOrThrow(stmt, "targetAmountMinor")
            val _colCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
            val _colTargetDateEpochMs = getColumnIndexOrThrow(stmt, "targetDateEpochMs")
            val _colSavedAmountMinor = getColumnIndexOrThrow(stmt, "savedAmountMinor")
            val _colActive = getColumnIndexOrThrow(stmt, "active")
            val _colProjectType = getColumnIndexOrThrow(stmt, "projectType")
            val _colWhyNote = getColumnIndexOrThrow(stmt, "whyNote")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val _colUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            if (stmt.step()) {
                val _tmpId: Long
                _tmpId = stmt.getLong(_colId)
                val _tmpTitle: String
                _tmpTitle = stmt.getText(_colTitle)
                val _tmpTargetAmountMinor: Long
                _tmpTargetAmountMinor = stmt.getLong(_colTargetAmountMinor)
                val _tmpCurrencyCode: String
                _tmpCurrencyCode = stmt.getText(_colCurrencyCode)
                // A goal may have no target date; NULL maps to null instead of 0.
                val _tmpTargetDateEpochMs: Long?
                if (stmt.isNull(_colTargetDateEpochMs)) {
                    _tmpTargetDateEpochMs = null
                } else {
                    _tmpTargetDateEpochMs = stmt.getLong(_colTargetDateEpochMs)
                }
                val _tmpSavedAmountMinor: Long
                // savedAmountMinor is non-null and copied as stored. Nothing here compares it with
                // targetAmountMinor.
                _tmpSavedAmountMinor = stmt.getLong(_colSavedAmountMinor)
                val _tmpActive: Boolean
                _tmpActive = stmt.getLong(_colActive) != 0L
                val _tmpProjectType: String
                _tmpProjectType = stmt.getText(_colProjectType)
                // whyNote is optional text; NULL stays null.
                val _tmpWhyNote: String?
                if (stmt.isNull(_colWhyNote)) {
                    _tmpWhyNote = null
                } else {
                    _tmpWhyNote = stmt.getText(_colWhyNote)
                }
                val _tmpCreatedAtEpochMs: Long
                _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                val _tmpUpdatedAtEpochMs: Long
                _tmpUpdatedAtEpochMs = stmt.getLong(_colUpdatedAtEpochMs)
                LifeGoalEntity(
                    id = _tmpId,
                    title = _tmpTitle,
                    targetAmountMinor = _tmpTargetAmountMinor,
                    currencyCode = _tmpCurrencyCode,
                    targetDateEpochMs = _tmpTargetDateEpochMs,
                    savedAmountMinor = _tmpSavedAmountMinor,
                    active = _tmpActive,
                    projectType = _tmpProjectType,
                    whyNote = _tmpWhyNote,
                    createdAtEpochMs = _tmpCreatedAtEpochMs,
                    updatedAtEpochMs = _tmpUpdatedAtEpochMs
                )
            } else {
                // No life goal has this id.
                null
            }
        }

        // Reads one money account by id into MoneyAccountEntity, or yields null.
        17 -> (p1 as SQLiteConnection).prepare("SELECT * FROM money_accounts WHERE id = ? LIMIT 1").use { stmt ->
            stmt.bindLong(1, targetId)
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colName = getColumnIndexOrThrow(stmt, "name")
            val _colKind = getColumnIndexOrThrow(stmt, "kind")
            val _colCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
            val _colOpeningBalanceMinor = getColumnIndexOrThrow(stmt, "openingBalanceMinor")
            val _colActive = getColumnIndexOrThrow(stmt, "active")
            val _colSharedRemoteId = getColumnIndexOrThrow(stmt, "sharedRemoteId")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val _colUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            if (stmt.step()) {
                val _tmpId: Long
                _tmpId = stmt.getLong(_colId)
                val _tmpName: String
                _tmpName = stmt.getText(_colName)
                val _tmpKind: String
                _tmpKind = stmt.getText(_colKind)
                val _tmpCurrencyCode: String
                _tmpCurrencyCode = stmt.getText(_colCurrencyCode)
                val _tmpOpeningBalanceMinor: Long
                // openingBalanceMinor is copied as stored. The balance query in the fallback
                // branch sums transactions only and does not add this value.
                _tmpOpeningBalanceMinor = stmt.getLong(_colOpeningBalanceMinor)
                val _tmpActive: Boolean
                _tmpActive = stmt.getLong(_colActive) != 0L
                // sharedRemoteId is text, not a number, and may be NULL.
                val _tmpSharedRemoteId: String?
                if (stmt.isNull(_colSharedRemoteId)) {
                    _tmpSharedRemoteId = null
                } else {
                    _tmpSharedRemoteId = stmt.getText(_colSharedRemoteId)
                }
                val _tmpCreatedAtEpochMs: Long
                _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                val _tmpUpdatedAtEpochMs: Long
                _tmpUpdatedAtEpochMs = stmt.getLong(_colUpdatedAtEpochMs)
                MoneyAccountEntity(
                    id = _tmpId,
                    name = _tmpName,
                    kind = _tmpKind,
                    currencyCode = _tmpCurrencyCode,
                    openingBalanceMinor = _tmpOpeningBalanceMinor,
                    active = _tmpActive,
                    sharedRemoteId = _tmpSharedRemoteId,
                    createdAtEpochMs = _tmpCreatedAtEpochMs,
                    updatedAtEpochMs = _tmpUpdatedAtEpochMs
                )
            } else {
                // No account has this id.
                null
            }
        }

        // Removes every obligation_acks row whose transactionId equals targetId, so here targetId
        // is a transaction id rather than an ack id. Several rows or none may be deleted, and the
        // branch returns Unit.
        18 -> (p1 as SQLiteConnection).prepare("DELETE FROM obligation_acks WHERE transactionId = ?")
            .run { use { stmt -> stmt.bindLong(1, targetId); stmt.step(); Unit } }

        // Reads one recurring commitment by id into RecurringCommitmentEntity, or yields null.
        19 -> (p1 as SQLiteConnection).prepare("SELECT * FROM recurring_commitments WHERE id = ? LIMIT 1").use { stmt ->
            stmt.bindLong(1, targetId)
            // Nineteen column names are resolved before stepping; any missing name throws.
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colTitle = getColumnIndexOrThrow(stmt, "title")
            val _colKind = getColumnIndexOrThrow(stmt, "kind")
            val _colAmountMinor = getColumnIndexOrThrow(stmt, "amountMinor")
            val _colCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
            val _colFrequency = getColumnIndexOrThrow(stmt, "frequency")
            val _colPayoutMonth = getColumnIndexOrThrow(stmt, "payoutMonth")
            val _colActive = getColumnIndexOrThrow(stmt, "active")
            val _colSourceEvdaliaId = getColumnIndexOrThrow(stmt, "sourceEvdaliaId")
            val _colDayOfMonth = getColumnIndexOrThrow(stmt, "dayOfMonth")
            val _colAccountId = getColumnIndexOrThrow(stmt, "accountId")
            val _colSourceCreditId = getColumnIndexOrThrow(stmt, "sourceCreditId")
            val _colOptional = getColumnIndexOrThrow(stmt, "optional")
            val _colCategoryId = getColumnIndexOrThrow(stmt, "categoryId")
            val _colBudgetLineId = getColumnIndexOrThrow(stmt, "budgetLineId")
            val _colAmountVariable = getColumnIndexOrThrow(stmt, "amountVariable")
            val _colTrackFromEpochMs = getColumnIndexOrThrow(stmt, "trackFromEpochMs")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val _colUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            if (stmt.step()) {
                val _tmpId: Long
                _tmpId = stmt.getLong(_colId)
                val _tmpTitle: String
                _tmpTitle = stmt.getText(_colTitle)
                val _tmpKind: String
                _tmpKind = stmt.getText(_colKind)
                val _tmpAmountMinor: Long
                _tmpAmountMinor = stmt.getLong(_colAmountMinor)
                val _tmpCurrencyCode: String
                _tmpCurrencyCode = stmt.getText(_colCurrencyCode)
                val _tmpFrequency: String
                _tmpFrequency = stmt.getText(_colFrequency)
                // payoutMonth may be NULL; a stored value is narrowed with toInt.
                val _tmpPayoutMonth: Int?
                if (stmt.isNull(_colPayoutMonth)) {
                    _tmpPayoutMonth = null
                } else {
                    _tmpPayoutMonth = stmt.getLong(_colPayoutMonth).toInt()
                }
                val _tmpActive: Boolean
                _tmpActive = stmt.getLong(_colActive) != 0L
                // sourceEvdaliaId is nullable text and is passed through unchanged.
                val _tmpSourceEvdaliaId: String?
                if (stmt.isNull(_colSourceEvdaliaId)) {
                    _tmpSourceEvdaliaId = null
                } else {
                    _tmpSourceEvdaliaId = stmt.getText(_colSourceEvdaliaId)
                }
                // dayOfMonth may be NULL; a stored value is narrowed with toInt with no range
                // check here.
                val _tmpDayOfMonth: Int?
                if (stmt.isNull(_colDayOfMonth)) {
                    _tmpDayOfMonth = null
                } else {
                    _tmpDayOfMonth = stmt.getLong(_colDayOfMonth).toInt()
                }
                val _tmpAccountId: Long?
                if (stmt.isNull(_colAccountId)) {
                    _tmpAccountId = null
                } else {
                    _tmpAccountId = stmt.getLong(_colAccountId)
                }
                // sourceCreditId, categoryId and budgetLineId are optional links, each null when
                // its column is NULL.
                val _tmpSourceCreditId: Long?
                if (stmt.isNull(_colSourceCreditId)) {
                    _tmpSourceCreditId = null
                } else {
                    _tmpSourceCreditId = stmt.getLong(_colSourceCreditId)
                }
                val _tmpOptional: Boolean
                // optional and amountVariable read true for any nonzero value.
                _tmpOptional = stmt.getLong(_colOptional) != 0L
                val _tmpCategoryId: Long?
                if (stmt.isNull(_colCategoryId)) {
                    _tmpCategoryId = null
                } else {
                    _tmpCategoryId = stmt.getLong(_colCategoryId)
                }
                val _tmpBudgetLineId: Long?
                if (stmt.isNull(_colBudgetLineId)) {
                    _tmpBudgetLineId = null
                } else {
                    _tmpBudgetLineId = stmt.getLong(_colBudgetLineId)
                }
                val _tmpAmountVariable: Boolean
                _tmpAmountVariable = stmt.getLong(_colAmountVariable) != 0L
                // NULL maps to null; otherwise the stored Long is kept.
                val _tmpTrackFromEpochMs: Long?
                if (stmt.isNull(_colTrackFromEpochMs)) {
                    _tmpTrackFromEpochMs = null
                } else {
                    _tmpTrackFromEpochMs = stmt.getLong(_colTrackFromEpochMs)
                }
                val _tmpCreatedAtEpochMs: Long
                _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                val _tmpUpdatedAtEpochMs: Long
                _tmpUpdatedAtEpochMs = stmt.getLong(_colUpdatedAtEpochMs)
                RecurringCommitmentEntity(
                    id = _tmpId,
                    title = _tmpTitle,
                    kind = _tmpKind,
                    amountMinor = _tmpAmountMinor,
                    currencyCode = _tmpCurrencyCode,
                    frequency = _tmpFrequency,
                    payoutMonth = _tmpPayoutMonth,
                    active = _tmpActive,
                    sourceEvdaliaId = _tmpSourceEvdaliaId,
                    dayOfMonth = _tmpDayOfMonth,
                    accountId = _tmpAccountId,
                    sourceCreditId = _tmpSourceCreditId,
                    optional = _tmpOptional,
                    categoryId = _tmpCategoryId,
                    budgetLineId = _tmpBudgetLineId,
                    amountVariable = _tmpAmountVariable,
                    trackFromEpochMs = _tmpTrackFromEpochMs,
                    createdAtEpochMs = _tmpCreatedAtEpochMs,
                    updatedAtEpochMs = _tmpUpdatedAtEpochMs,
                )
            } else {
                // No commitment has this id.
                null
            }
        }

        // Detaches every INCOME recurring commitment from its budget line and stamps
        // updatedAtEpochMs. In this case targetId is bound as that timestamp value, not as an id.
        // Rows whose budgetLineId is already NULL are excluded, so they keep their old
        // updatedAtEpochMs.
        20 -> (p1 as SQLiteConnection).prepare(
            "UPDATE recurring_commitments SET budgetLineId = NULL, updatedAtEpochMs = ? " +
                "WHERE budgetLineId IS NOT NULL AND kind = 'INCOME'"
        ).use { stmt ->
            stmt.bindLong(1, targetId); stmt.step()
            // Reads the changes() count for the most recent statement on p1, so it has to follow
            // step and come before any other statement on this connection. Example: three INCOME
            // commitments with a budget line gives 3; the result is an Int.
            getTotalChangedRows(p1)
        }

        // Detaches transactions whose category kind is anything other than 'EXPENSE' from their
        // budget line and stamps updatedAtEpochMs with targetId. A category with NULL kind is not
        // matched, since NULL <> 'EXPENSE' is not true. Transactions whose categoryId matches no
        // category are not matched either.
        21 -> (p1 as SQLiteConnection).prepare(
            """
        UPDATE transactions SET budgetLineId = NULL, updatedAtEpochMs = ?
        WHERE budgetLineId IS NOT NULL
          AND categoryId IN (SELECT id FROM categories WHERE kind <> 'EXPENSE')
        """
        ).use { stmt ->
            stmt.bindLong(1, targetId); stmt.step()
            // Returns the changed-row count of the UPDATE just run. Example: two income
            // transactions and one expense transaction, all with a budget line, gives 2.
            getTotalChangedRows(p1)
        }

        // Deletes one transaction by id and returns Unit. Its obligation_acks rows are removed by
        // case 18, not by this statement.
        22 -> (p1 as SQLiteConnection).prepare("DELETE FROM transactions WHERE id = ?")
            .run { use { stmt -> stmt.bindLong(1, targetId); stmt.step(); Unit } }

        // Reads one transaction by id into TransactionEntity, or yields null.
        23 -> (p1 as SQLiteConnection).prepare("SELECT * FROM transactions WHERE id = ? LIMIT 1").use { stmt ->
            stmt.bindLong(1, targetId)
            // Sixteen column names are resolved; a missing one throws before stepping.
            val _colId = getColumnIndexOrThrow(stmt, "id")
            val _colAmountMinor = getColumnIndexOrThrow(stmt, "amountMinor")
            val _colCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
            val _colCategoryId = getColumnIndexOrThrow(stmt, "categoryId")
            val _colNote = getColumnIndexOrThrow(stmt, "note")
            val _colOccurredAtEpochMs = getColumnIndexOrThrow(stmt, "occurredAtEpochMs")
            val _colCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
            val _colSource = getColumnIndexOrThrow(stmt, "source")
            val _colLedgerScope = getColumnIndexOrThrow(stmt, "ledgerScope")
            val _colSplitGroupId = getColumnIndexOrThrow(stmt, "splitGroupId")
            val _colBudgetLineId = getColumnIndexOrThrow(stmt, "budgetLineId")
            val _colAccountId = getColumnIndexOrThrow(stmt, "accountId")
            val _colTransferPairId = getColumnIndexOrThrow(stmt, "transferPairId")
            val _colCommitmentId = getColumnIndexOrThrow(stmt, "commitmentId")
            val _colAttachmentUri = getColumnIndexOrThrow(stmt, "attachmentUri")
            val _colUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
            if (stmt.step()) {
                val _tmpId: Long
                _tmpId = stmt.getLong(_colId)
                val _tmpAmountMinor: Long
                _tmpAmountMinor = stmt.getLong(_colAmountMinor)
                val _tmpCurrencyCode: String
                _tmpCurrencyCode = stmt.getText(_colCurrencyCode)
                // categoryId is read without an isNull check, so the entity field is non-null; a
                // stored NULL would come back as 0.
                val _tmpCategoryId: Long
                _tmpCategoryId = stmt.getLong(_colCategoryId)
                val _tmpNote: String?
                if (stmt.isNull(_colNote)) {
                    _tmpNote = null
                } else {
                    _tmpNote = stmt.getText(_colNote)
                }
                val _tmpOccurredAtEpochMs: Long
                _tmpOccurredAtEpochMs = stmt.getLong(_colOccurredAtEpochMs)
                val _tmpCreatedAtEpochMs: Long
                _tmpCreatedAtEpochMs = stmt.getLong(_colCreatedAtEpochMs)
                val _tmpSource: String
                _tmpSource = stmt.getText(_colSource)
                val _tmpLedgerScope: String
                _tmpLedgerScope = stmt.getText(_colLedgerScope)
                // splitGroupId is nullable text, not a number.
                val _tmpSplitGroupId: String?
                if (stmt.isNull(_colSplitGroupId)) {
                    _tmpSplitGroupId = null
                } else {
                    _tmpSplitGroupId = stmt.getText(_colSplitGroupId)
                }
                val _tmpBudgetLineId: Long?
                if (stmt.isNull(_colBudgetLineId)) {
                    _tmpBudgetLineId = null
                } else {
                    _tmpBudgetLineId = stmt.getLong(_colBudgetLineId)
                }
                val _tmpAccountId: Long?
                if (stmt.isNull(_colAccountId)) {
                    _tmpAccountId = null
                } else {
                    _tmpAccountId = stmt.getLong(_colAccountId)
                }
                // transferPairId is nullable text; the balance query below tests it for NULL.
                val _tmpTransferPairId: String?
                if (stmt.isNull(_colTransferPairId)) {
                    _tmpTransferPairId = null
                } else {
                    _tmpTransferPairId = stmt.getText(_colTransferPairId)
                }
                val _tmpCommitmentId: Long?
                if (stmt.isNull(_colCommitmentId)) {
                    _tmpCommitmentId = null
                } else {
                    _tmpCommitmentId = stmt.getLong(_colCommitmentId)
                }
                val _tmpAttachmentUri: String?
                if (stmt.isNull(_colAttachmentUri)) {
                    _tmpAttachmentUri = null
                } else {
                    _tmpAttachmentUri = stmt.getText(_colAttachmentUri)
                }
                // Unlike the other tables read here, this updatedAtEpochMs is nullable and goes
                // through isNull.
                val _tmpUpdatedAtEpochMs: Long?
                if (stmt.isNull(_colUpdatedAtEpochMs)) {
                    _tmpUpdatedAtEpochMs = null
                } else {
                    _tmpUpdatedAtEpochMs = stmt.getLong(_colUpdatedAtEpochMs)
                }
                TransactionEntity(
                    id = _tmpId,
                    amountMinor = _tmpAmountMinor,
                    currencyCode = _tmpCurrencyCode,
                    categoryId = _tmpCategoryId,
                    note = _tmpNote,
                    occurredAtEpochMs = _tmpOccurredAtEpochMs,
                    createdAtEpochMs = _tmpCreatedAtEpochMs,
                    source = _tmpSource,
                    ledgerScope = _tmpLedgerScope,
                    splitGroupId = _tmpSplitGroupId,
                    budgetLineId = _tmpBudgetLineId,
                    accountId = _tmpAccountId,
                    transferPairId = _tmpTransferPairId,
                    commitmentId = _tmpCommitmentId,
                    attachmentUri = _tmpAttachmentUri,
                    updatedAtEpochMs = _tmpUpdatedAtEpochMs
                )
            } else {
                // No transaction has this id.
                null
            }
        }

        else -> (p1 as SQLiteConnection).prepare(
            """
        SELECT COALESCE(SUM(
          CASE
            WHEN t.transferPairId IS NOT NULL AND c.kind = 'INCOME' THEN t.amountMinor
            WHEN t.transferPairId IS NOT NULL AND c.kind = 'EXPENSE' THEN -t.amountMinor
            WHEN c.kind = 'INCOME' THEN t.amountMinor
            ELSE -t.amountMinor
          END
        ), 0)
        FROM transactions t
        INNER JOIN categories c ON c.id = t.categoryId
        WHERE t.accountId = ?
        """
        ).use { stmt ->
            stmt.bindLong(1, targetId)
            // Sums signed transaction amounts for the account id in targetId. Rows whose category
            // kind is INCOME add amountMinor; every other kind, NULL included, subtracts it, with
            // or without a transferPairId. Example: INCOME 5000, EXPENSE 1200 and an EXPENSE
            // transfer of 300 gives 3500. INNER JOIN leaves out transactions with no matching
            // category, and COALESCE turns SUM over no rows into 0. An aggregate without GROUP BY
            // always returns one row, so step is true and 0L only guards.
            if (stmt.step()) stmt.getLong(0) else 0L
        }
    }
}
