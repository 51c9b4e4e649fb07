package app.actions

/** A licensed professional from the directory. */
data class DirectoryEntry(
    val name: String,
    val category: String,
    val country: String?,
    val licenceNo: String?,
    val address: String?,
    val phone: String?,
    val email: String?,
    val website: String?,
    val regulator: String?,
    val sourceLabel: String?,
    val sourceUrl: String?,
    val verifiedAtEpochMs: Long?,
)
