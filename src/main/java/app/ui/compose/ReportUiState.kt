package app.ui.compose

import java.io.File

/** UI state for the report screen: selected year + generation progress + produced files. */
data class ReportUiState(
    val pageNumber: Int? = null,
    val building: Boolean = false,
    val file: File? = null,
    val csv: File? = null,
    val readyPageNumber: Int? = null,
    val byAi: Boolean = false,
    val failed: Boolean = false,
)
