/*
 * Holds the readiness, the country, the directory list and reading text with their loading flags,
 * and a directory error flag.
 */
package app.actions

import app.finance.DataReadiness

data class DreamProjectUiState(
    val readiness: DataReadiness?,
    val country: String,
    val directory: List<DirectoryEntry>?,
    val directoryLoading: Boolean,
    val directoryError: Boolean,
    val reading: String?,
    val readingLoading: Boolean,
)
