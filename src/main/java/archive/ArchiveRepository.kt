package archive

import javax.inject.Inject
import javax.inject.Singleton

/** The start's archiving step. */
@Singleton
class ArchiveRepository @Inject constructor() {
    /** This version keeps every entry in its live tables, so there is nothing to archive. */
    suspend fun archiveIfNeeded() = Unit
}
