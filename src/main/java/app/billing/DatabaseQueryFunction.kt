/*
 * Holds one string and an integer, and when invoked applies one operation, chosen by the integer,
 * to an input of whatever type that operation expects. Some operations write the string into a
 * preference editor, a semantics scope or a JSON object that the caller passed in. Others return a
 * copy of an immutable form state with one field replaced by the string, possibly filtered first.
 * The rest run a single-parameter SQL statement on a SQLite connection, bind the string as that
 * parameter, map the rows into entity objects or a scalar, and close the statement in a finally
 * block. Both fields are read-only, so one instance can be invoked any number of times with the
 * same effect for the same input.
 */
package app.billing

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import b4.PreferenceEditor
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaContributionEntity
import g2.SemanticsScope
import g2.semanticsLabel
import app.budget.BudgetEditorState
import app.finance.Expense
import app.finance.PriorityTemplate
import org.json.JSONObject
import account.AccountForm
import ub.StringUtils
import app.charges.ChargeDraft

/**
 * Single-argument function capturing one string; [variant] selects which operation is applied to the input.
 */
class DatabaseQueryFunction(
    val argument: String,
    val variant: Int,
) : (Any?) -> Any? {

    /**
     * The repository parameter is not used; this constructor always produces variant 0, the
     * preference-writing operation, for the given string.
     */
    constructor(repository: SettingsRepository, argument: String) : this(argument, 0)

    /**
     * The variant picks the branch, and each branch casts input to the one type it needs, so a
     * mismatched input throws ClassCastException. Any variant outside 0..28, negative ones
     * included, falls through to the evdalia contributions query.
     */
    override fun invoke(input: Any?): Any? = when (variant) {
        // Variant 0 stores the string under SettingsRepository.preferenceKey first and then passes
        // the same editor and string to applyValue. It returns null, while the other
        // side-effect-only variants return Unit.
        0 -> {
            val editor = input as PreferenceEditor
            editor.set(SettingsRepository.preferenceKey, argument)
            SettingsRepository.applyValue(editor, argument)
            null
        }

        // Variants 1 and 11 run the same code: the string becomes the semantics label of the scope
        // passed in.
        1 -> {
            (input as SemanticsScope).semanticsLabel(argument)
            Unit
        }

        // Variants 2 and 3 both call forLanguage with the string, on an expense's label and on a
        // template's labels respectively; the result type is whatever forLanguage returns.
        2 -> (input as Expense).label.forLanguage(argument)
        3 -> (input as PriorityTemplate).labels.forLanguage(argument)

        // The invite code is trimmed and then uppercased, so " ab12 " is stored as "AB12". put
        // changes the caller's JSONObject in place, and the branch returns Unit, so the caller
        // must keep its own reference to the object.
        4 -> {
            (input as JSONObject).put("inviteCode", argument.trim().uppercase())
            Unit
        }

        // The group id is stored exactly as given, with none of the trimming or uppercasing
        // applied to the invite code.
        5 -> {
            (input as JSONObject).put("groupId", argument)
            Unit
        }

        // The identifier is also stored verbatim.
        6 -> {
            (input as JSONObject).put("identifier", argument)
            Unit
        }

        // Variants 7 to 10 each return a new state with a single field replaced; the input state
        // is left as it was.
        7 -> (input as BudgetEditorState).copy(title = argument)
        8 -> (input as BudgetEditorState).copy(editingPostId = argument)
        9 -> (input as BudgetEditorState).copy(amountText = argument)
        10 -> (input as BudgetEditorState).copy(minimumActionableAmountText = argument)

        11 -> {
            (input as SemanticsScope).semanticsLabel(argument)
            Unit
        }

        // Variant 12 takes a String input and always returns a String.
        12 -> {
            val text = input as String
            // A blank input is replaced by the captured text when the latter is longer
            if (text.isBlank()) {
                // With input "  " (length 2) and argument "abc" the result is "abc". With input "
                // " (length 3) and argument "ab" the blank input is returned unchanged.
                if (text.length < argument.length) argument else text
            } else {
                // For non-blank input the captured string is passed first and the input second.
                StringUtils.merge(argument, text)
            }
        }

        // The country code is uppercased and then cut to two characters, so "fra" gives "FR", "f"
        // gives "F" and an empty string stays empty.
        13 -> (input as AccountForm).copy(phoneCountryIso2 = argument.uppercase().take(2))
        // Only digits are kept, up to 15 of them, so "+33 6 12-34" becomes "3361234".
        14 -> (input as AccountForm).copy(phoneNumber = argument.filter { it.isDigit() }.take(15))
        // The category keeps at most two digits, so "a1b23" becomes "12".
        15 -> (input as ChargeDraft).copy(category = argument.filter { it.isDigit() }.take(2))
        // Variants 16 and 17 run the same code and store the amount text unfiltered.
        16 -> (input as ChargeDraft).copy(amount = argument)
        17 -> (input as ChargeDraft).copy(amount = argument)

        18 -> {
            val connection = input as SQLiteConnection
            // Variant 18 returns the highest sortOrder among categories of the given kind.
            // COALESCE turns the NULL from an empty match into 0, so "no category of this kind"
            // and "highest order is 0" give the same result. The Long is narrowed with toInt,
            // which wraps values outside the Int range.
            val statement = connection.prepare("SELECT COALESCE(MAX(sortOrder), 0) FROM categories WHERE kind = ?")
            try {
                statement.bindText(1, argument)
                val result = if (statement.step()) statement.getLong(0).toInt() else 0
                result
            } finally {
                // Closing in finally releases the statement even when binding, stepping or reading
                // throws; every database branch below follows the same pattern.
                statement.close()
            }
        }

        19 -> {
            val connection = input as SQLiteConnection
            // Variant 19 looks up a category by its code. Column positions are resolved by name
            // before the first step, and getColumnIndexOrThrow throws if the result lacks any of
            // these columns.
            val statement = connection.prepare("SELECT * FROM categories WHERE code = ? LIMIT 1")
            try {
                statement.bindText(1, argument)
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
                // The statement is stepped once: a matching row yields an entity, and no match
                // yields null. Integer columns archived and isUserDefined count as true for any
                // nonzero value. Only displayName and groupId are checked for NULL; the other
                // columns are read directly.
                if (statement.step()) CategoryEntity(
                    id = statement.getLong(idIndex),
                    code = statement.getText(codeIndex),
                    nameResName = statement.getText(nameResNameIndex),
                    kind = statement.getText(kindIndex),
                    iconName = statement.getText(iconNameIndex),
                    sortOrder = statement.getLong(sortOrderIndex).toInt(),
                    archived = statement.getLong(archivedIndex).toInt() != 0,
                    obligationTier = statement.getText(obligationTierIndex),
                    displayName = if (statement.isNull(displayNameIndex)) null else statement.getText(displayNameIndex),
                    isUserDefined = statement.getLong(isUserDefinedIndex).toInt() != 0,
                    groupId = if (statement.isNull(groupIdIndex)) null else statement.getLong(groupIdIndex),
                ) else null
            } finally {
                statement.close()
            }
        }

        20 -> {
            val connection = input as SQLiteConnection
            // Variant 20 returns the single country whose iso2 equals the string as given. No
            // uppercasing is applied here, unlike variant 13.
            val statement = connection.prepare("SELECT * FROM countries WHERE iso2 = ? LIMIT 1")
            try {
                statement.bindText(1, argument)
                val iso2Index = getColumnIndexOrThrow(statement, "iso2")
                val iso3Index = getColumnIndexOrThrow(statement, "iso3")
                val nameFrIndex = getColumnIndexOrThrow(statement, "nameFr")
                val nameEnIndex = getColumnIndexOrThrow(statement, "nameEn")
                val currencyCodeIndex = getColumnIndexOrThrow(statement, "currencyCode")
                val flagEmojiIndex = getColumnIndexOrThrow(statement, "flagEmoji")
                if (statement.step()) CountryEntity(
                    iso2 = statement.getText(iso2Index),
                    iso3 = statement.getText(iso3Index),
                    nameFr = statement.getText(nameFrIndex),
                    nameEn = statement.getText(nameEnIndex),
                    currencyCode = statement.getText(currencyCodeIndex),
                    flagEmoji = statement.getText(flagEmojiIndex),
                ) else null
            } finally {
                statement.close()
            }
        }

        21 -> {
            val connection = input as SQLiteConnection
            // Variant 21 returns the currency with the given isoCode, or null. numericCode and
            // minorUnits are read as Long and narrowed to Int.
            val statement = connection.prepare("SELECT * FROM currencies WHERE isoCode = ? LIMIT 1")
            try {
                statement.bindText(1, argument)
                val isoCodeIndex = getColumnIndexOrThrow(statement, "isoCode")
                val numericCodeIndex = getColumnIndexOrThrow(statement, "numericCode")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val symbolIndex = getColumnIndexOrThrow(statement, "symbol")
                val minorUnitsIndex = getColumnIndexOrThrow(statement, "minorUnits")
                if (statement.step()) CurrencyEntity(
                    isoCode = statement.getText(isoCodeIndex),
                    numericCode = statement.getLong(numericCodeIndex).toInt(),
                    name = statement.getText(nameIndex),
                    symbol = statement.getText(symbolIndex),
                    minorUnits = statement.getLong(minorUnitsIndex).toInt(),
                ) else null
            } finally {
                statement.close()
            }
        }

        22 -> {
            val connection = input as SQLiteConnection
            // Variant 22 counts the exchange-rate rows stored for one dayKey. COUNT always
            // produces a row, so the result is 0 when none match.
            val statement = connection.prepare("SELECT COUNT(*) FROM fx_rates WHERE dayKey = ?")
            try {
                statement.bindText(1, argument)
                val result = if (statement.step()) statement.getLong(0).toInt() else 0
                result
            } finally {
                statement.close()
            }
        }

        23 -> {
            val connection = input as SQLiteConnection
            // Variant 23 returns the label hint whose normalizedLabel equals the string exactly,
            // or null. The string is bound unchanged, so any normalizing must happen before it is
            // captured.
            val statement = connection.prepare("SELECT * FROM label_hints WHERE normalizedLabel = ? LIMIT 1")
            try {
                statement.bindText(1, argument)
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val normalizedLabelIndex = getColumnIndexOrThrow(statement, "normalizedLabel")
                val categoryIdIndex = getColumnIndexOrThrow(statement, "categoryId")
                val hitCountIndex = getColumnIndexOrThrow(statement, "hitCount")
                val updatedAtEpochMsIndex = getColumnIndexOrThrow(statement, "updatedAtEpochMs")
                if (statement.step()) LabelHintEntity(
                    id = statement.getLong(idIndex),
                    normalizedLabel = statement.getText(normalizedLabelIndex),
                    categoryId = statement.getLong(categoryIdIndex),
                    hitCount = statement.getLong(hitCountIndex).toInt(),
                    updatedAtEpochMs = statement.getLong(updatedAtEpochMsIndex),
                ) else null
            } finally {
                statement.close()
            }
        }

        24 -> {
            val connection = input as SQLiteConnection
            // Variant 24 collects every acknowledgement with the given sourceType into a list,
            // which is empty when nothing matches. There is no ORDER BY, so callers cannot count
            // on any row order.
            val statement = connection.prepare("SELECT * FROM obligation_acks WHERE sourceType = ?")
            try {
                statement.bindText(1, argument)
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val periodYmIndex = getColumnIndexOrThrow(statement, "periodYm")
                val sourceTypeIndex = getColumnIndexOrThrow(statement, "sourceType")
                val sourceIdIndex = getColumnIndexOrThrow(statement, "sourceId")
                val ackedAtEpochMsIndex = getColumnIndexOrThrow(statement, "ackedAtEpochMs")
                val transactionIdIndex = getColumnIndexOrThrow(statement, "transactionId")
                val entities = mutableListOf<ObligationAckEntity>()
                while (statement.step()) {
                    entities.add(
                        ObligationAckEntity(
                            id = statement.getLong(idIndex),
                            periodYm = statement.getText(periodYmIndex),
                            sourceType = statement.getText(sourceTypeIndex),
                            sourceId = statement.getText(sourceIdIndex),
                            ackedAtEpochMs = statement.getLong(ackedAtEpochMsIndex),
                            transactionId = if (statement.isNull(transactionIdIndex)) null else statement.getLong(transactionIdIndex),
                        ),
                    )
                }
                // The mapping above is repeated in variant 25, so a change to
                // ObligationAckEntity's columns has to be made in both places.
                entities
            } finally {
                statement.close()
            }
        }

        25 -> {
            val connection = input as SQLiteConnection
            // Variant 25 selects acknowledgements by periodYm instead, with the same mapping, the
            // same empty-list result and no ordering.
            val statement = connection.prepare("SELECT * FROM obligation_acks WHERE periodYm = ?")
            try {
                statement.bindText(1, argument)
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val periodYmIndex = getColumnIndexOrThrow(statement, "periodYm")
                val sourceTypeIndex = getColumnIndexOrThrow(statement, "sourceType")
                val sourceIdIndex = getColumnIndexOrThrow(statement, "sourceId")
                val ackedAtEpochMsIndex = getColumnIndexOrThrow(statement, "ackedAtEpochMs")
                val transactionIdIndex = getColumnIndexOrThrow(statement, "transactionId")
                val entities = mutableListOf<ObligationAckEntity>()
                while (statement.step()) {
                    entities.add(
                        ObligationAckEntity(
                            id = statement.getLong(idIndex),
                            periodYm = statement.getText(periodYmIndex),
                            sourceType = statement.getText(sourceTypeIndex),
                            sourceId = statement.getText(sourceIdIndex),
                            ackedAtEpochMs = statement.getLong(ackedAtEpochMsIndex),
                            transactionId = if (statement.isNull(transactionIdIndex)) null else statement.getLong(transactionIdIndex),
                        ),
                    )
                }
                entities
            } finally {
                statement.close()
            }
        }

        26 -> {
            val connection = input as SQLiteConnection
            // Rows are sorted by riskLevel ascending and, within a risk level, by yieldMaxPct
            // descending. For example, rows (risk 1, 5%), (risk 2, 12%) and (risk 1, 8%) come back
            // as 8%, 5%, 12%. The whitespace inside the SQL text has no effect on the query.
            val statement = connection.prepare("\n        SELECT * FROM opportunity_cache\n        WHERE countryCode = ?\n        ORDER BY riskLevel ASC, yieldMaxPct DESC\n        ")
            try {
                statement.bindText(1, argument)
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val countryCodeIndex = getColumnIndexOrThrow(statement, "countryCode")
                val titleIndex = getColumnIndexOrThrow(statement, "title")
                val sectorIndex = getColumnIndexOrThrow(statement, "sector")
                val yieldMinPctIndex = getColumnIndexOrThrow(statement, "yieldMinPct")
                val yieldMaxPctIndex = getColumnIndexOrThrow(statement, "yieldMaxPct")
                val riskLevelIndex = getColumnIndexOrThrow(statement, "riskLevel")
                val horizonDaysIndex = getColumnIndexOrThrow(statement, "horizonDays")
                val liquidityScoreIndex = getColumnIndexOrThrow(statement, "liquidityScore")
                val sourceLabelIndex = getColumnIndexOrThrow(statement, "sourceLabel")
                val fetchedAtEpochMsIndex = getColumnIndexOrThrow(statement, "fetchedAtEpochMs")
                val entities = mutableListOf<OpportunityCacheEntity>()
                while (statement.step()) {
                    entities.add(
                        OpportunityCacheEntity(
                            id = statement.getText(idIndex),
                            countryCode = statement.getText(countryCodeIndex),
                            title = statement.getText(titleIndex),
                            sector = statement.getText(sectorIndex),
                            yieldMinPct = statement.getDouble(yieldMinPctIndex),
                            yieldMaxPct = statement.getDouble(yieldMaxPctIndex),
                            riskLevel = statement.getLong(riskLevelIndex).toInt(),
                            horizonDays = statement.getLong(horizonDaysIndex).toInt(),
                            liquidityScore = statement.getLong(liquidityScoreIndex).toInt(),
                            sourceLabel = statement.getText(sourceLabelIndex),
                            fetchedAtEpochMs = statement.getLong(fetchedAtEpochMsIndex),
                        ),
                    )
                }
                entities
            } finally {
                statement.close()
            }
        }

        27 -> {
            val connection = input as SQLiteConnection
            // Variant 27 deletes every cached opportunity for the country code. A single step
            // executes the DELETE; the number of deleted rows is not read, and the branch returns
            // Unit.
            val statement = connection.prepare("DELETE FROM opportunity_cache WHERE countryCode = ?")
            try {
                statement.bindText(1, argument)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }

        28 -> {
            val connection = input as SQLiteConnection
            // Variant 28 returns the latest fetchedAtEpochMs for the country as a Long. MAX over
            // no rows yields one NULL row, which the isNull check turns into null, unlike variant
            // 18, which maps that case to 0.
            val statement = connection.prepare("SELECT MAX(fetchedAtEpochMs) FROM opportunity_cache WHERE countryCode = ?")
            try {
                statement.bindText(1, argument)
                val result = if (statement.step() && !statement.isNull(0)) statement.getLong(0) else null
                result
            } finally {
                statement.close()
            }
        }

        else -> {
            // Variant 29 and any other value outside 0..28 arrive here, so an unexpected variant
            // is treated as a contributions query and its input is cast to SQLiteConnection.
            val connection = input as SQLiteConnection
            // Contributions for the group are returned in ascending periodIndex order; rows that
            // share a periodIndex have no defined order between them.
            val statement = connection.prepare("SELECT * FROM evdalia_contributions WHERE groupId = ? ORDER BY periodIndex ASC")
            try {
                statement.bindText(1, argument)
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val groupIdIndex = getColumnIndexOrThrow(statement, "groupId")
                val memberIdIndex = getColumnIndexOrThrow(statement, "memberId")
                val periodIndexIndex = getColumnIndexOrThrow(statement, "periodIndex")
                val amountMinorIndex = getColumnIndexOrThrow(statement, "amountMinor")
                val paidAtEpochMsIndex = getColumnIndexOrThrow(statement, "paidAtEpochMs")
                val sourceIndex = getColumnIndexOrThrow(statement, "source")
                val receiptRefsIndex = getColumnIndexOrThrow(statement, "receiptRefs")
                val entities = mutableListOf<EvdaliaContributionEntity>()
                while (statement.step()) {
                    entities.add(
                        EvdaliaContributionEntity(
                            id = statement.getText(idIndex),
                            groupId = statement.getText(groupIdIndex),
                            memberId = statement.getText(memberIdIndex),
                            periodIndex = statement.getLong(periodIndexIndex).toInt(),
                            amountMinor = statement.getLong(amountMinorIndex),
                            paidAtEpochMs = statement.getLong(paidAtEpochMsIndex),
                            source = statement.getText(sourceIndex),
                            receiptRefs = if (statement.isNull(receiptRefsIndex)) null else statement.getText(receiptRefsIndex),
                        ),
                    )
                }
                // The list is empty when the group has no contributions.
                entities
            } finally {
                statement.close()
            }
        }
    }
}
