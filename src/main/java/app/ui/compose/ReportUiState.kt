package app.ui.compose

import java.io.File

/** UI state for the report screen: selected year + generation progress + produced file. */
internal data class ReportUi(
    val year: Int? = null,
    val building: Boolean = false,
    val file: File? = null,
    val fileYear: Int? = null,
    val byAi: Boolean = false,
    val failed: Boolean = false,
)
