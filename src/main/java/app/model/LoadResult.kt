package app.model

/**
 * What deactivating a budget line gave: [NotFound], [Deleted], or [Blocked] with the count of
 * transactions still linked to it.
 */
abstract class LoadResult

typealias BudgetUpdateResult = LoadResult

object NotFound : LoadResult()

object Deleted : LoadResult()

typealias LoadResultEmpty = NotFound

typealias LoadResultSuccess = Deleted
