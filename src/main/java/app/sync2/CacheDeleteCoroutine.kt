/*
 * Builds a Room-backed flow over one table, chosen by variant, and forwards what it emits into the
 * given collector. Variants 0 and 1 both query obligation_acks, differing only in the ParamQuery
 * code and the mapping object they collect with. Variant 2 queries opportunity_cache, and every
 * other variant queries transactions through TextQuery. Each branch calls FlowSupport.ensureActive
 * on the collector before collecting.
 */
package app.sync2

import app.dao.TextQuery
import app.flowutil.FlowSupport
import app.flow.EntityMappingLambda
import app.room.RoomFlows
import app.billing.ParamQuery
import kotlinx.coroutines.flow.FlowCollector

// Streams the rows matching [argument] into [scope]; [variant] picks the table.
suspend fun cacheDeleteCoroutine(variant: Int, argument: String, database: FinanceStore, scope: FlowCollector<Any?>) {
    when (variant) {
        0 -> {
            val tagDao2 = database.appDatabase.tagDao()
            val flow = RoomFlows.createFlow(tagDao2.db, false, arrayOf("obligation_acks"), ParamQuery(argument, 24))
            FlowSupport.ensureActive(scope)
            flow.collect(EntityMappingLambda(scope, 18))
        }
        1 -> {
            val tagDao = database.appDatabase.tagDao()
            val flow = RoomFlows.createFlow(tagDao.db, false, arrayOf("obligation_acks"), ParamQuery(argument, 25))
            FlowSupport.ensureActive(scope)
            flow.collect(EntityMappingContinuation(scope, 2))
        }
        2 -> {
            val leaderboardDao = database.appDatabase.leaderboardDao()
            // The lookup code is uppercased first, so an argument of "ab12" is queried as "AB12".
            val code = argument.uppercase()
            val flow = RoomFlows.createFlow(leaderboardDao.db, false, arrayOf("opportunity_cache"), ParamQuery(code, 26))
            FlowSupport.ensureActive(scope)
            flow.collect(EntityMappingContinuation(scope, 3))
        }
        else -> {
            // Any variant other than 0, 1 or 2, negatives included, ends up here.
            val userDao = database.appDatabase.userDao()
            // Leading and trailing whitespace is stripped, so " rent " is searched as "rent".
            val fragment = argument.trim()
            val flow = RoomFlows.createFlow(userDao.db, false, arrayOf("transactions"), TextQuery(fragment, 6))
            FlowSupport.ensureActive(scope)
            flow.collect(EntityMappingContinuation(scope, 6))
        }
    }
}
