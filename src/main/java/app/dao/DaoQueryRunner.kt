/*
 * Reads rows from the evdalia_members, evdalia_groups and transactions tables into entity objects,
 * or deletes transactions or sums their amounts, depending on the integer selector held by the
 * instance. Every branch of invoke follows the same path: it prepares one SQL statement, binds the
 * single text argument to its only placeholder, resolves column positions by name, steps through
 * the rows to build entities, and closes the statement in a finally block. The instance holds no
 * state besides its two constructor values, and each call prepares a new statement, so the same
 * runner can be invoked more than once. The result type depends on the branch: a list, a nullable
 * entity, a Long or Unit. Callers must cast the returned Any? accordingly.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

/** Runs one of the DAO's single-String-argument queries, chosen by [queryIndex], on the given connection. */
class DaoQueryRunner(
    val argument: String,
    val queryIndex: Int,
) : (Any?) -> Any? {

    /**
     * The connection is typed Any? so the class fits the plain (Any?) -> Any? function type.
     * Branches 0, 3 and 5 return a List of EvdaliaMemberEntity. Branches 1 and 2 return an
     * EvdaliaGroupEntity or null. Branch 4 returns an EvdaliaMemberEntity or null. Branches 6 and
     * 7 return a List of TransactionEntity. Branch 9 returns a Long, and branch 8 and the fallback
     * branch return Unit.
     */
    override fun invoke(connAny: Any?): Any? {
        // The unchecked cast throws if the argument is null or is not an SQLiteConnection, before
        // any statement is prepared.
        val conn = connAny as SQLiteConnection
        // The value of this when expression is the method's result. queryIndex is not
        // range-checked, so any value without its own branch falls through to the final else
        // branch.
        return when (queryIndex) {
            // Returns every member of the group whose id is the argument, active or not, in
            // ascending payoutOrder. SQL leaves the relative order of rows with equal payoutOrder
            // unspecified.
            0 -> {
                // Because the query uses SELECT *, column positions follow the table definition.
                // That is why each column is looked up by name below rather than by a fixed
                // position.
                val stmt =
                    conn.prepare("SELECT * FROM evdalia_members WHERE groupId = ? ORDER BY payoutOrder ASC")
                // The list starts empty and is returned as is when no member matches, so callers
                // get an empty list rather than null.
                val out = mutableListOf<EvdaliaMemberEntity>()
                // The try/finally makes sure the statement is closed even when binding, a column
                // lookup or row mapping throws. In that case the exception propagates and the
                // partly filled list is dropped.
                try {
                    // Placeholder indexes are 1-based, so 1 is the only ? in the query. The
                    // argument is bound as text and compared against groupId as text.
                    stmt.bindText(1, argument)
                    // Column positions are resolved once, before stepping, and reused for every
                    // row. getColumnIndexOrThrow throws if a named column is absent from the
                    // result, so a missing column fails before any row is read.
                    val cId = getColumnIndexOrThrow(stmt, "id")
                    val cGroupId = getColumnIndexOrThrow(stmt, "groupId")
                    val cDisplayName = getColumnIndexOrThrow(stmt, "displayName")
                    val cMwCode = getColumnIndexOrThrow(stmt, "mwCode")
                    val cRole = getColumnIndexOrThrow(stmt, "role")
                    val cPayoutOrder = getColumnIndexOrThrow(stmt, "payoutOrder")
                    val cExpectedPayoutEpochMs =
                        getColumnIndexOrThrow(stmt, "expectedPayoutEpochMs")
                    val cActive = getColumnIndexOrThrow(stmt, "active")
                    val cParts = getColumnIndexOrThrow(stmt, "parts")
                    val cPayoutPeriod = getColumnIndexOrThrow(stmt, "payoutPeriod")
                    val cPayoutLocked = getColumnIndexOrThrow(stmt, "payoutLocked")
                    val cGuaranteed = getColumnIndexOrThrow(stmt, "guaranteed")
                    val cPhone = getColumnIndexOrThrow(stmt, "phone")
                    val cEmail = getColumnIndexOrThrow(stmt, "email")
                    val cWhatsapp = getColumnIndexOrThrow(stmt, "whatsapp")
                    // step moves to the next row and returns true while one exists. The loop
                    // therefore visits each matching row once, in the ORDER BY order.
                    while (stmt.step()) {
                        // Columns read directly with getText or getLong are the ones the entity
                        // treats as non-null. Only columns checked with isNull can become Kotlin
                        // null.
                        val id = stmt.getText(cId)
                        val groupId = stmt.getText(cGroupId)
                        val displayName = stmt.getText(cDisplayName)
                        // isNull is checked first so that an SQL NULL maps to Kotlin null instead
                        // of being read as text.
                        val mwCode: String? = if (stmt.isNull(cMwCode)) null else stmt.getText(cMwCode)
                        val role = stmt.getText(cRole)
                        // SQLite integers are read as 64-bit and narrowed with toInt, which keeps
                        // the low 32 bits. For example, 2147483648 would become -2147483648.
                        val payoutOrder = stmt.getLong(cPayoutOrder).toInt()
                        // The timestamp stays a Long with no narrowing. It is null when the column
                        // holds SQL NULL.
                        val expectedPayoutEpochMs: Long? =
                            if (stmt.isNull(cExpectedPayoutEpochMs)) null else stmt.getLong(cExpectedPayoutEpochMs)
                        // Flags are stored as integers. Any value whose Int form is nonzero maps
                        // to true, so 1 and 2 both give true and 0 gives false.
                        val active = stmt.getLong(cActive).toInt() != 0
                        val parts = stmt.getLong(cParts).toInt()
                        // payoutPeriod is the only nullable Int among the member's numeric
                        // columns. NULL maps to null, and any other value is narrowed like
                        // payoutOrder.
                        val payoutPeriod: Int? =
                            if (stmt.isNull(cPayoutPeriod)) null else stmt.getLong(cPayoutPeriod).toInt()
                        val payoutLocked = stmt.getLong(cPayoutLocked).toInt() != 0
                        val guaranteed = stmt.getLong(cGuaranteed).toInt() != 0
                        val phone: String? =
                            if (stmt.isNull(cPhone)) null else stmt.getText(cPhone)
                        val email: String? =
                            if (stmt.isNull(cEmail)) null else stmt.getText(cEmail)
                        // whatsapp is read as a non-null flag, unlike phone and email, which may
                        // be null.
                        val whatsapp = stmt.getLong(cWhatsapp).toInt() != 0
                        // Rows are appended in step order, so the list keeps the ascending
                        // payoutOrder produced by the query.
                        out += EvdaliaMemberEntity(
                            id = id,
                            groupId = groupId,
                            displayName = displayName,
                            mwCode = mwCode,
                            role = role,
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
                } finally {
                    // Closing the statement releases it whether the loop finished normally or
                    // threw.
                    stmt.close()
                }
                // The list becomes the value of this branch, and so the method's result.
                out
            }
            // Looks up one group by its id. LIMIT 1 caps the result at one row, and the branch
            // returns null when no group has that id.
            1 -> {
                val stmt = conn.prepare("SELECT * FROM evdalia_groups WHERE id = ? LIMIT 1")
                // result stays null unless step finds a row below.
                var result: EvdaliaGroupEntity? = null
                try {
                    // The argument is bound as text to the only placeholder and compared with the
                    // group's id column.
                    stmt.bindText(1, argument)
                    // As with members, positions are resolved by name once, before reading the
                    // single row.
                    val cId = getColumnIndexOrThrow(stmt, "id")
                    val cName = getColumnIndexOrThrow(stmt, "name")
                    val cInviteCode = getColumnIndexOrThrow(stmt, "inviteCode")
                    val cManagerMwCode = getColumnIndexOrThrow(stmt, "managerMwCode")
                    val cFrequency = getColumnIndexOrThrow(stmt, "frequency")
                    val cCycleMonths = getColumnIndexOrThrow(stmt, "cycleMonths")
                    val cContributionMinor = getColumnIndexOrThrow(stmt, "contributionMinor")
                    val cCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
                    val cStartEpochMs = getColumnIndexOrThrow(stmt, "startEpochMs")
                    val cMyRole = getColumnIndexOrThrow(stmt, "myRole")
                    val cRemoteId = getColumnIndexOrThrow(stmt, "remoteId")
                    val cSyncStatus = getColumnIndexOrThrow(stmt, "syncStatus")
                    val cCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
                    val cUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
                    val cPeriods = getColumnIndexOrThrow(stmt, "periods")
                    val cManagementFeeMinor = getColumnIndexOrThrow(stmt, "managementFeeMinor")
                    val cGoalLabel = getColumnIndexOrThrow(stmt, "goalLabel")
                    val cMode = getColumnIndexOrThrow(stmt, "mode")
                    val cTiersCsv = getColumnIndexOrThrow(stmt, "tiersCsv")
                    val cFeePolicy = getColumnIndexOrThrow(stmt, "feePolicy")
                    val cMyParts = getColumnIndexOrThrow(stmt, "myParts")
                    val cAmountRange = getColumnIndexOrThrow(stmt, "amountRange")
                    val cLockedAtEpochMs = getColumnIndexOrThrow(stmt, "lockedAtEpochMs")
                    // if is used instead of while because LIMIT 1 allows at most one row. A false
                    // step leaves result null.
                    if (stmt.step()) {
                        val id = stmt.getText(cId)
                        val name = stmt.getText(cName)
                        val inviteCode = stmt.getText(cInviteCode)
                        val managerMwCode = stmt.getText(cManagerMwCode)
                        val frequency = stmt.getText(cFrequency)
                        // cycleMonths is narrowed to Int with toInt, which keeps only the low 32
                        // bits of the stored integer.
                        val cycleMonths = stmt.getLong(cCycleMonths).toInt()
                        // contributionMinor is kept as a full Long, without the narrowing applied
                        // to cycleMonths and periods.
                        val contributionMinor = stmt.getLong(cContributionMinor)
                        val currencyCode = stmt.getText(cCurrencyCode)
                        val startEpochMs = stmt.getLong(cStartEpochMs)
                        val myRole = stmt.getText(cMyRole)
                        // remoteId may be NULL in the table and is mapped to null in that case.
                        val remoteId: String? =
                            if (stmt.isNull(cRemoteId)) null else stmt.getText(cRemoteId)
                        // syncStatus, mode, tiersCsv and feePolicy are read as non-null text
                        // exactly as stored, with no parsing here.
                        val syncStatus = stmt.getText(cSyncStatus)
                        val createdAtEpochMs = stmt.getLong(cCreatedAtEpochMs)
                        val updatedAtEpochMs = stmt.getLong(cUpdatedAtEpochMs)
                        val periods = stmt.getLong(cPeriods).toInt()
                        val managementFeeMinor = stmt.getLong(cManagementFeeMinor)
                        val goalLabel: String? =
                            if (stmt.isNull(cGoalLabel)) null else stmt.getText(cGoalLabel)
                        val mode = stmt.getText(cMode)
                        val tiersCsv = stmt.getText(cTiersCsv)
                        val feePolicy = stmt.getText(cFeePolicy)
                        val myParts = stmt.getLong(cMyParts).toInt()
                        // amountRange is a stored integer turned into a flag. Any nonzero Int
                        // value gives true.
                        val amountRange = stmt.getLong(cAmountRange).toInt() != 0
                        // lockedAtEpochMs is nullable. SQL NULL maps to null, and any other value
                        // stays a full Long.
                        val lockedAtEpochMs: Long? =
                            if (stmt.isNull(cLockedAtEpochMs)) null else stmt.getLong(cLockedAtEpochMs)
                        // result is assigned only when a row was found, so it is either a fully
                        // built group or null.
                        result = EvdaliaGroupEntity(
                            id = id,
                            name = name,
                            inviteCode = inviteCode,
                            managerMwCode = managerMwCode,
                            frequency = frequency,
                            cycleMonths = cycleMonths,
                            contributionMinor = contributionMinor,
                            currencyCode = currencyCode,
                            startEpochMs = startEpochMs,
                            myRole = myRole,
                            remoteId = remoteId,
                            syncStatus = syncStatus,
                            createdAtEpochMs = createdAtEpochMs,
                            updatedAtEpochMs = updatedAtEpochMs,
                            periods = periods,
                            managementFeeMinor = managementFeeMinor,
                            goalLabel = goalLabel,
                            mode = mode,
                            tiersCsv = tiersCsv,
                            feePolicy = feePolicy,
                            myParts = myParts,
                            amountRange = amountRange,
                            lockedAtEpochMs = lockedAtEpochMs,
                        )
                    }
                } finally {
                    // The statement is closed in finally whether or not a row was found.
                    stmt.close()
                }
                // The nullable group becomes the branch result.
                result
            }
            // Same SQL text and column mapping as branch 1, so for the same argument both branches
            // return equal results.
            2 -> {
                val stmt = conn.prepare("SELECT * FROM evdalia_groups WHERE id = ? LIMIT 1")
                // Starts null and is set only if the single step below finds a row.
                var result: EvdaliaGroupEntity? = null
                try {
                    stmt.bindText(1, argument)
                    val cId = getColumnIndexOrThrow(stmt, "id")
                    val cName = getColumnIndexOrThrow(stmt, "name")
                    val cInviteCode = getColumnIndexOrThrow(stmt, "inviteCode")
                    val cManagerMwCode = getColumnIndexOrThrow(stmt, "managerMwCode")
                    val cFrequency = getColumnIndexOrThrow(stmt, "frequency")
                    val cCycleMonths = getColumnIndexOrThrow(stmt, "cycleMonths")
                    val cContributionMinor = getColumnIndexOrThrow(stmt, "contributionMinor")
                    val cCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
                    val cStartEpochMs = getColumnIndexOrThrow(stmt, "startEpochMs")
                    val cMyRole = getColumnIndexOrThrow(stmt, "myRole")
                    val cRemoteId = getColumnIndexOrThrow(stmt, "remoteId")
                    val cSyncStatus = getColumnIndexOrThrow(stmt, "syncStatus")
                    val cCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
                    val cUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
                    val cPeriods = getColumnIndexOrThrow(stmt, "periods")
                    val cManagementFeeMinor = getColumnIndexOrThrow(stmt, "managementFeeMinor")
                    val cGoalLabel = getColumnIndexOrThrow(stmt, "goalLabel")
                    val cMode = getColumnIndexOrThrow(stmt, "mode")
                    val cTiersCsv = getColumnIndexOrThrow(stmt, "tiersCsv")
                    val cFeePolicy = getColumnIndexOrThrow(stmt, "feePolicy")
                    val cMyParts = getColumnIndexOrThrow(stmt, "myParts")
                    val cAmountRange = getColumnIndexOrThrow(stmt, "amountRange")
                    val cLockedAtEpochMs = getColumnIndexOrThrow(stmt, "lockedAtEpochMs")
                    // At most one row is read, because of LIMIT 1.
                    if (stmt.step()) {
                        val id = stmt.getText(cId)
                        val name = stmt.getText(cName)
                        val inviteCode = stmt.getText(cInviteCode)
                        val managerMwCode = stmt.getText(cManagerMwCode)
                        val frequency = stmt.getText(cFrequency)
                        val cycleMonths = stmt.getLong(cCycleMonths).toInt()
                        val contributionMinor = stmt.getLong(cContributionMinor)
                        val currencyCode = stmt.getText(cCurrencyCode)
                        val startEpochMs = stmt.getLong(cStartEpochMs)
                        val myRole = stmt.getText(cMyRole)
                        val remoteId: String? =
                            if (stmt.isNull(cRemoteId)) null else stmt.getText(cRemoteId)
                        val syncStatus = stmt.getText(cSyncStatus)
                        val createdAtEpochMs = stmt.getLong(cCreatedAtEpochMs)
                        val updatedAtEpochMs = stmt.getLong(cUpdatedAtEpochMs)
                        val periods = stmt.getLong(cPeriods).toInt()
                        val managementFeeMinor = stmt.getLong(cManagementFeeMinor)
                        val goalLabel: String? =
                            if (stmt.isNull(cGoalLabel)) null else stmt.getText(cGoalLabel)
                        val mode = stmt.getText(cMode)
                        val tiersCsv = stmt.getText(cTiersCsv)
                        val feePolicy = stmt.getText(cFeePolicy)
                        val myParts = stmt.getLong(cMyParts).toInt()
                        val amountRange = stmt.getLong(cAmountRange).toInt() != 0
                        val lockedAtEpochMs: Long? =
                            if (stmt.isNull(cLockedAtEpochMs)) null else stmt.getLong(cLockedAtEpochMs)
                        // Built only inside the if, so an unmatched id leaves result null.
                        result = EvdaliaGroupEntity(
                            id = id,
                            name = name,
                            inviteCode = inviteCode,
                            managerMwCode = managerMwCode,
                            frequency = frequency,
                            cycleMonths = cycleMonths,
                            contributionMinor = contributionMinor,
                            currencyCode = currencyCode,
                            startEpochMs = startEpochMs,
                            myRole = myRole,
                            remoteId = remoteId,
                            syncStatus = syncStatus,
                            createdAtEpochMs = createdAtEpochMs,
                            updatedAtEpochMs = updatedAtEpochMs,
                            periods = periods,
                            managementFeeMinor = managementFeeMinor,
                            goalLabel = goalLabel,
                            mode = mode,
                            tiersCsv = tiersCsv,
                            feePolicy = feePolicy,
                            myParts = myParts,
                            amountRange = amountRange,
                            lockedAtEpochMs = lockedAtEpochMs,
                        )
                    }
                } finally {
                    // The statement is closed in every outcome.
                    stmt.close()
                }
                // Returns the group, or null when no row matched.
                result
            }
            // Returns only the group's members whose active column equals 1, in ascending
            // payoutOrder. A row storing another nonzero value such as 2 is excluded by the SQL,
            // even though the mapping would read it as true.
            3 -> {
                val stmt =
                    conn.prepare("SELECT * FROM evdalia_members WHERE groupId = ? AND active = 1 ORDER BY payoutOrder ASC")
                // Empty when the group has no active members or does not exist.
                val out = mutableListOf<EvdaliaMemberEntity>()
                try {
                    // The single text argument is matched against groupId, and the active filter
                    // is fixed in the SQL.
                    stmt.bindText(1, argument)
                    val cId = getColumnIndexOrThrow(stmt, "id")
                    val cGroupId = getColumnIndexOrThrow(stmt, "groupId")
                    val cDisplayName = getColumnIndexOrThrow(stmt, "displayName")
                    val cMwCode = getColumnIndexOrThrow(stmt, "mwCode")
                    val cRole = getColumnIndexOrThrow(stmt, "role")
                    val cPayoutOrder = getColumnIndexOrThrow(stmt, "payoutOrder")
                    val cExpectedPayoutEpochMs =
                        getColumnIndexOrThrow(stmt, "expectedPayoutEpochMs")
                    val cActive = getColumnIndexOrThrow(stmt, "active")
                    val cParts = getColumnIndexOrThrow(stmt, "parts")
                    val cPayoutPeriod = getColumnIndexOrThrow(stmt, "payoutPeriod")
                    val cPayoutLocked = getColumnIndexOrThrow(stmt, "payoutLocked")
                    val cGuaranteed = getColumnIndexOrThrow(stmt, "guaranteed")
                    val cPhone = getColumnIndexOrThrow(stmt, "phone")
                    val cEmail = getColumnIndexOrThrow(stmt, "email")
                    val cWhatsapp = getColumnIndexOrThrow(stmt, "whatsapp")
                    // Each row that passes the active = 1 filter is mapped, so every returned
                    // member has active set to true.
                    while (stmt.step()) {
                        val id = stmt.getText(cId)
                        val groupId = stmt.getText(cGroupId)
                        val displayName = stmt.getText(cDisplayName)
                        val mwCode: String? = if (stmt.isNull(cMwCode)) null else stmt.getText(cMwCode)
                        val role = stmt.getText(cRole)
                        val payoutOrder = stmt.getLong(cPayoutOrder).toInt()
                        val expectedPayoutEpochMs: Long? =
                            if (stmt.isNull(cExpectedPayoutEpochMs)) null else stmt.getLong(cExpectedPayoutEpochMs)
                        // Always reads 1 here because of the WHERE clause. It is still mapped the
                        // same way as in branch 0.
                        val active = stmt.getLong(cActive).toInt() != 0
                        val parts = stmt.getLong(cParts).toInt()
                        val payoutPeriod: Int? =
                            if (stmt.isNull(cPayoutPeriod)) null else stmt.getLong(cPayoutPeriod).toInt()
                        val payoutLocked = stmt.getLong(cPayoutLocked).toInt() != 0
                        val guaranteed = stmt.getLong(cGuaranteed).toInt() != 0
                        val phone: String? =
                            if (stmt.isNull(cPhone)) null else stmt.getText(cPhone)
                        val email: String? =
                            if (stmt.isNull(cEmail)) null else stmt.getText(cEmail)
                        val whatsapp = stmt.getLong(cWhatsapp).toInt() != 0
                        // Appended in step order, which preserves the ascending payoutOrder.
                        out += EvdaliaMemberEntity(
                            id = id,
                            groupId = groupId,
                            displayName = displayName,
                            mwCode = mwCode,
                            role = role,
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
                } finally {
                    // The statement is closed even if mapping a row throws.
                    stmt.close()
                }
                // The filtered list becomes the branch result.
                out
            }
            // Looks up one member by the member's own id, not by groupId. Returns null when no
            // member has that id.
            4 -> {
                val stmt = conn.prepare("SELECT * FROM evdalia_members WHERE id = ? LIMIT 1")
                // Stays null unless the single step finds a row.
                var result: EvdaliaMemberEntity? = null
                try {
                    // The argument is compared as text with the member id column.
                    stmt.bindText(1, argument)
                    val cId = getColumnIndexOrThrow(stmt, "id")
                    val cGroupId = getColumnIndexOrThrow(stmt, "groupId")
                    val cDisplayName = getColumnIndexOrThrow(stmt, "displayName")
                    val cMwCode = getColumnIndexOrThrow(stmt, "mwCode")
                    val cRole = getColumnIndexOrThrow(stmt, "role")
                    val cPayoutOrder = getColumnIndexOrThrow(stmt, "payoutOrder")
                    val cExpectedPayoutEpochMs =
                        getColumnIndexOrThrow(stmt, "expectedPayoutEpochMs")
                    val cActive = getColumnIndexOrThrow(stmt, "active")
                    val cParts = getColumnIndexOrThrow(stmt, "parts")
                    val cPayoutPeriod = getColumnIndexOrThrow(stmt, "payoutPeriod")
                    val cPayoutLocked = getColumnIndexOrThrow(stmt, "payoutLocked")
                    val cGuaranteed = getColumnIndexOrThrow(stmt, "guaranteed")
                    val cPhone = getColumnIndexOrThrow(stmt, "phone")
                    val cEmail = getColumnIndexOrThrow(stmt, "email")
                    val cWhatsapp = getColumnIndexOrThrow(stmt, "whatsapp")
                    // A single step is enough because LIMIT 1 allows at most one row.
                    if (stmt.step()) {
                        val id = stmt.getText(cId)
                        val groupId = stmt.getText(cGroupId)
                        val displayName = stmt.getText(cDisplayName)
                        val mwCode: String? = if (stmt.isNull(cMwCode)) null else stmt.getText(cMwCode)
                        val role = stmt.getText(cRole)
                        val payoutOrder = stmt.getLong(cPayoutOrder).toInt()
                        val expectedPayoutEpochMs: Long? =
                            if (stmt.isNull(cExpectedPayoutEpochMs)) null else stmt.getLong(cExpectedPayoutEpochMs)
                        val active = stmt.getLong(cActive).toInt() != 0
                        val parts = stmt.getLong(cParts).toInt()
                        val payoutPeriod: Int? =
                            if (stmt.isNull(cPayoutPeriod)) null else stmt.getLong(cPayoutPeriod).toInt()
                        val payoutLocked = stmt.getLong(cPayoutLocked).toInt() != 0
                        val guaranteed = stmt.getLong(cGuaranteed).toInt() != 0
                        val phone: String? =
                            if (stmt.isNull(cPhone)) null else stmt.getText(cPhone)
                        val email: String? =
                            if (stmt.isNull(cEmail)) null else stmt.getText(cEmail)
                        val whatsapp = stmt.getLong(cWhatsapp).toInt() != 0
                        // Assigned only when a row exists, so an unknown id gives null.
                        result = EvdaliaMemberEntity(
                            id = id,
                            groupId = groupId,
                            displayName = displayName,
                            mwCode = mwCode,
                            role = role,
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
                } finally {
                    // The statement is closed whether or not a member was found.
                    stmt.close()
                }
                // The nullable member becomes the branch result.
                result
            }
            // Same SQL text and mapping as branch 3: only members whose active column equals 1, in
            // ascending payoutOrder.
            5 -> {
                val stmt =
                    conn.prepare("SELECT * FROM evdalia_members WHERE groupId = ? AND active = 1 ORDER BY payoutOrder ASC")
                // Empty when the group has no active members.
                val out = mutableListOf<EvdaliaMemberEntity>()
                try {
                    stmt.bindText(1, argument)
                    val cId = getColumnIndexOrThrow(stmt, "id")
                    val cGroupId = getColumnIndexOrThrow(stmt, "groupId")
                    val cDisplayName = getColumnIndexOrThrow(stmt, "displayName")
                    val cMwCode = getColumnIndexOrThrow(stmt, "mwCode")
                    val cRole = getColumnIndexOrThrow(stmt, "role")
                    val cPayoutOrder = getColumnIndexOrThrow(stmt, "payoutOrder")
                    val cExpectedPayoutEpochMs =
                        getColumnIndexOrThrow(stmt, "expectedPayoutEpochMs")
                    val cActive = getColumnIndexOrThrow(stmt, "active")
                    val cParts = getColumnIndexOrThrow(stmt, "parts")
                    val cPayoutPeriod = getColumnIndexOrThrow(stmt, "payoutPeriod")
                    val cPayoutLocked = getColumnIndexOrThrow(stmt, "payoutLocked")
                    val cGuaranteed = getColumnIndexOrThrow(stmt, "guaranteed")
                    val cPhone = getColumnIndexOrThrow(stmt, "phone")
                    val cEmail = getColumnIndexOrThrow(stmt, "email")
                    val cWhatsapp = getColumnIndexOrThrow(stmt, "whatsapp")
                    // Each active member row is mapped in the query's order.
                    while (stmt.step()) {
                        val id = stmt.getText(cId)
                        val groupId = stmt.getText(cGroupId)
                        val displayName = stmt.getText(cDisplayName)
                        val mwCode: String? = if (stmt.isNull(cMwCode)) null else stmt.getText(cMwCode)
                        val role = stmt.getText(cRole)
                        val payoutOrder = stmt.getLong(cPayoutOrder).toInt()
                        val expectedPayoutEpochMs: Long? =
                            if (stmt.isNull(cExpectedPayoutEpochMs)) null else stmt.getLong(cExpectedPayoutEpochMs)
                        val active = stmt.getLong(cActive).toInt() != 0
                        val parts = stmt.getLong(cParts).toInt()
                        val payoutPeriod: Int? =
                            if (stmt.isNull(cPayoutPeriod)) null else stmt.getLong(cPayoutPeriod).toInt()
                        val payoutLocked = stmt.getLong(cPayoutLocked).toInt() != 0
                        val guaranteed = stmt.getLong(cGuaranteed).toInt() != 0
                        val phone: String? =
                            if (stmt.isNull(cPhone)) null else stmt.getText(cPhone)
                        val email: String? =
                            if (stmt.isNull(cEmail)) null else stmt.getText(cEmail)
                        val whatsapp = stmt.getLong(cWhatsapp).toInt() != 0
                        // Appended in step order, keeping payoutOrder ascending.
                        out += EvdaliaMemberEntity(
                            id = id,
                            groupId = groupId,
                            displayName = displayName,
                            mwCode = mwCode,
                            role = role,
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
                } finally {
                    // The statement is closed in every outcome.
                    stmt.close()
                }
                // The list becomes the branch result.
                out
            }
            // Finds transactions whose note contains the argument, newest occurredAtEpochMs first,
            // with id DESC breaking ties. The argument is wrapped in % on both sides inside the
            // SQL. Any % or _ in the argument itself still acts as a wildcard, so "a_c" matches a
            // note containing "abc". SQLite LIKE ignores ASCII case by default. An empty argument
            // gives the pattern '%%', which matches every non-null note. A NULL note never
            // matches.
            6 -> {
                val stmt = conn.prepare("""
        SELECT * FROM transactions
        WHERE note LIKE '%' || ? || '%'
        ORDER BY occurredAtEpochMs DESC, id DESC
        """)
                // Empty when no note contains the argument.
                val out = mutableListOf<TransactionEntity>()
                try {
                    // The argument fills only the middle of the pattern. The surrounding % signs
                    // come from the SQL concatenation.
                    stmt.bindText(1, argument)
                    // Transaction columns are resolved by name once, before stepping, the same way
                    // as for groups and members.
                    val cId = getColumnIndexOrThrow(stmt, "id")
                    val cAmountMinor = getColumnIndexOrThrow(stmt, "amountMinor")
                    val cCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
                    val cCategoryId = getColumnIndexOrThrow(stmt, "categoryId")
                    val cNote = getColumnIndexOrThrow(stmt, "note")
                    val cOccurredAtEpochMs = getColumnIndexOrThrow(stmt, "occurredAtEpochMs")
                    val cCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
                    val cSource = getColumnIndexOrThrow(stmt, "source")
                    val cLedgerScope = getColumnIndexOrThrow(stmt, "ledgerScope")
                    val cSplitGroupId = getColumnIndexOrThrow(stmt, "splitGroupId")
                    val cBudgetLineId = getColumnIndexOrThrow(stmt, "budgetLineId")
                    val cAccountId = getColumnIndexOrThrow(stmt, "accountId")
                    val cTransferPairId = getColumnIndexOrThrow(stmt, "transferPairId")
                    val cCommitmentId = getColumnIndexOrThrow(stmt, "commitmentId")
                    val cAttachmentUri = getColumnIndexOrThrow(stmt, "attachmentUri")
                    val cUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
                    while (stmt.step()) {
                        // Transaction ids are integers, unlike the text ids of evdalia groups and
                        // members.
                        val id = stmt.getLong(cId)
                        // amountMinor is kept as a full Long.
                        val amountMinor = stmt.getLong(cAmountMinor)
                        val currencyCode = stmt.getText(cCurrencyCode)
                        // categoryId is read as a non-null Long, so the entity always carries a
                        // category id.
                        val categoryId = stmt.getLong(cCategoryId)
                        // The note is mapped as nullable. In this branch a NULL note cannot match
                        // the LIKE filter, so every returned note is non-null.
                        val note: String? = if (stmt.isNull(cNote)) null else stmt.getText(cNote)
                        val occurredAtEpochMs = stmt.getLong(cOccurredAtEpochMs)
                        val createdAtEpochMs = stmt.getLong(cCreatedAtEpochMs)
                        val source = stmt.getText(cSource)
                        val ledgerScope = stmt.getText(cLedgerScope)
                        // splitGroupId and transferPairId are nullable text, while budgetLineId,
                        // accountId and commitmentId are nullable Longs. Each NULL becomes Kotlin
                        // null.
                        val splitGroupId: String? =
                            if (stmt.isNull(cSplitGroupId)) null else stmt.getText(cSplitGroupId)
                        val budgetLineId: Long? =
                            if (stmt.isNull(cBudgetLineId)) null else stmt.getLong(cBudgetLineId)
                        val accountId: Long? =
                            if (stmt.isNull(cAccountId)) null else stmt.getLong(cAccountId)
                        val transferPairId: String? =
                            if (stmt.isNull(cTransferPairId)) null else stmt.getText(cTransferPairId)
                        val commitmentId: Long? =
                            if (stmt.isNull(cCommitmentId)) null else stmt.getLong(cCommitmentId)
                        val attachmentUri: String? =
                            if (stmt.isNull(cAttachmentUri)) null else stmt.getText(cAttachmentUri)
                        // updatedAtEpochMs is nullable for transactions, unlike the non-null
                        // updatedAtEpochMs read for groups.
                        val updatedAtEpochMs: Long? =
                            if (stmt.isNull(cUpdatedAtEpochMs)) null else stmt.getLong(cUpdatedAtEpochMs)
                        // Rows are appended in step order, so the list stays newest first.
                        out += TransactionEntity(
                            id = id,
                            amountMinor = amountMinor,
                            currencyCode = currencyCode,
                            categoryId = categoryId,
                            note = note,
                            occurredAtEpochMs = occurredAtEpochMs,
                            createdAtEpochMs = createdAtEpochMs,
                            source = source,
                            ledgerScope = ledgerScope,
                            splitGroupId = splitGroupId,
                            budgetLineId = budgetLineId,
                            accountId = accountId,
                            transferPairId = transferPairId,
                            commitmentId = commitmentId,
                            attachmentUri = attachmentUri,
                            updatedAtEpochMs = updatedAtEpochMs,
                        )
                    }
                } finally {
                    // The statement is closed even if a row fails to map.
                    stmt.close()
                }
                // The list becomes the branch result.
                out
            }
            // Returns all transactions whose splitGroupId equals the argument, in ascending id.
            // Rows with a NULL splitGroupId never match the = comparison.
            7 -> {
                val stmt = conn.prepare("SELECT * FROM transactions WHERE splitGroupId = ? ORDER BY id")
                // Empty when no transaction carries that splitGroupId.
                val out = mutableListOf<TransactionEntity>()
                try {
                    // The argument is compared as text with splitGroupId.
                    stmt.bindText(1, argument)
                    val cId = getColumnIndexOrThrow(stmt, "id")
                    val cAmountMinor = getColumnIndexOrThrow(stmt, "amountMinor")
                    val cCurrencyCode = getColumnIndexOrThrow(stmt, "currencyCode")
                    val cCategoryId = getColumnIndexOrThrow(stmt, "categoryId")
                    val cNote = getColumnIndexOrThrow(stmt, "note")
                    val cOccurredAtEpochMs = getColumnIndexOrThrow(stmt, "occurredAtEpochMs")
                    val cCreatedAtEpochMs = getColumnIndexOrThrow(stmt, "createdAtEpochMs")
                    val cSource = getColumnIndexOrThrow(stmt, "source")
                    val cLedgerScope = getColumnIndexOrThrow(stmt, "ledgerScope")
                    val cSplitGroupId = getColumnIndexOrThrow(stmt, "splitGroupId")
                    val cBudgetLineId = getColumnIndexOrThrow(stmt, "budgetLineId")
                    val cAccountId = getColumnIndexOrThrow(stmt, "accountId")
                    val cTransferPairId = getColumnIndexOrThrow(stmt, "transferPairId")
                    val cCommitmentId = getColumnIndexOrThrow(stmt, "commitmentId")
                    val cAttachmentUri = getColumnIndexOrThrow(stmt, "attachmentUri")
                    val cUpdatedAtEpochMs = getColumnIndexOrThrow(stmt, "updatedAtEpochMs")
                    // Each matching row is mapped in ascending id order.
                    while (stmt.step()) {
                        val id = stmt.getLong(cId)
                        val amountMinor = stmt.getLong(cAmountMinor)
                        val currencyCode = stmt.getText(cCurrencyCode)
                        val categoryId = stmt.getLong(cCategoryId)
                        val note: String? = if (stmt.isNull(cNote)) null else stmt.getText(cNote)
                        val occurredAtEpochMs = stmt.getLong(cOccurredAtEpochMs)
                        val createdAtEpochMs = stmt.getLong(cCreatedAtEpochMs)
                        val source = stmt.getText(cSource)
                        val ledgerScope = stmt.getText(cLedgerScope)
                        // In this branch every returned row has splitGroupId equal to the
                        // argument. It still goes through the generic nullable read.
                        val splitGroupId: String? =
                            if (stmt.isNull(cSplitGroupId)) null else stmt.getText(cSplitGroupId)
                        val budgetLineId: Long? =
                            if (stmt.isNull(cBudgetLineId)) null else stmt.getLong(cBudgetLineId)
                        val accountId: Long? =
                            if (stmt.isNull(cAccountId)) null else stmt.getLong(cAccountId)
                        val transferPairId: String? =
                            if (stmt.isNull(cTransferPairId)) null else stmt.getText(cTransferPairId)
                        val commitmentId: Long? =
                            if (stmt.isNull(cCommitmentId)) null else stmt.getLong(cCommitmentId)
                        val attachmentUri: String? =
                            if (stmt.isNull(cAttachmentUri)) null else stmt.getText(cAttachmentUri)
                        val updatedAtEpochMs: Long? =
                            if (stmt.isNull(cUpdatedAtEpochMs)) null else stmt.getLong(cUpdatedAtEpochMs)
                        // Appended in step order, so ids stay ascending.
                        out += TransactionEntity(
                            id = id,
                            amountMinor = amountMinor,
                            currencyCode = currencyCode,
                            categoryId = categoryId,
                            note = note,
                            occurredAtEpochMs = occurredAtEpochMs,
                            createdAtEpochMs = createdAtEpochMs,
                            source = source,
                            ledgerScope = ledgerScope,
                            splitGroupId = splitGroupId,
                            budgetLineId = budgetLineId,
                            accountId = accountId,
                            transferPairId = transferPairId,
                            commitmentId = commitmentId,
                            attachmentUri = attachmentUri,
                            updatedAtEpochMs = updatedAtEpochMs,
                        )
                    }
                } finally {
                    // The statement is closed in every outcome.
                    stmt.close()
                }
                // The list becomes the branch result.
                out
            }
            // Deletes every transaction whose transferPairId equals the argument. No row count is
            // returned, and zero matching rows is not an error.
            8 -> {
                val stmt =
                    conn.prepare("DELETE FROM transactions WHERE transferPairId = ?")
                // The try/finally closes the statement even if binding or executing the delete
                // throws.
                try {
                    stmt.bindText(1, argument)
                    // A single step executes the whole DELETE. The statement yields no rows, so
                    // the Boolean returned by step is ignored.
                    stmt.step()
                } finally {
                    // The statement is closed whether the delete succeeded or threw.
                    stmt.close()
                }
                // Unit is written out so the branch's value is Unit rather than the last
                // expression inside the try.
                Unit
            }
            // Sums signed amounts in one currency over transactions that have no accountId and no
            // transferPairId. A category whose kind is exactly 'INCOME' adds the amount, and every
            // other kind subtracts it. For example, income 5000, expense 1200 and another kind 300
            // give 5000 − 1200 − 300 = 3500. The INNER JOIN leaves out transactions whose
            // categoryId has no category row. COALESCE turns the NULL that SUM gives over zero
            // rows into 0.
            9 -> {
                val stmt = conn.prepare("""
        SELECT COALESCE(SUM(CASE WHEN c.kind = 'INCOME' THEN t.amountMinor ELSE -t.amountMinor END), 0)
        FROM transactions t
        INNER JOIN categories c ON c.id = t.categoryId
        WHERE t.accountId IS NULL
          AND t.transferPairId IS NULL
          AND t.currencyCode = ?
        """)
                // The try expression's value, a Long, is the branch result, because it is the last
                // expression in the branch.
                try {
                    // The argument is compared as text with currencyCode, so only transactions in
                    // that exact currency code are summed.
                    stmt.bindText(1, argument)
                    // An aggregate query returns one row even when no transactions match, so step
                    // normally succeeds and the COALESCE yields 0. The 0L fallback covers a step
                    // that finds no row. Column 0 is the only expression selected.
                    if (stmt.step()) stmt.getLong(0) else 0L
                } finally {
                    // The statement is closed after the sum is read, or if reading it throws.
                    stmt.close()
                }
            }
            else -> {
                // Reached for every queryIndex without its own branch, including negative values
                // and values above 9. It deletes every transaction whose splitGroupId equals the
                // argument. Rows with a NULL splitGroupId are never deleted here.
                val stmt =
                    conn.prepare("DELETE FROM transactions WHERE splitGroupId = ?")
                // The try/finally closes the statement even if the delete throws.
                try {
                    stmt.bindText(1, argument)
                    // One step runs the DELETE. Its Boolean result is ignored because a DELETE
                    // returns no rows.
                    stmt.step()
                } finally {
                    // The statement is closed in every outcome.
                    stmt.close()
                }
                // The branch returns Unit, matching branch 8.
                Unit
            }
        }
    }
}
