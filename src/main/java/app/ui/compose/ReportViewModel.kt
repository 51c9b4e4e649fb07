package app.ui.compose

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.evdalia.AdvisorClient
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.presentation.daf.DafUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import report.AnnualReportBuilder
import report.ReportStyles

/** The hub's report page: a year's report built from the store, written as a PDF and a CSV. */
@HiltViewModel
class ReportViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val repository: FinanceRepository,
    val reportCache: AnnualReportBuilder,
    val advisor: AdvisorClient,
    val preferences: UserPreferencesDataStore,
) : ViewModel() {
    val reportState = MutableStateFlow(ReportUiState())

    /** Exports [year]'s report for the hub's [state]; nothing before its currency is known. */
    fun export(state: DafUiState, year: Int) {
        val currency = state.currency ?: return
        reportState.update { it.copy(pageNumber = year, building = true, failed = false) }
        viewModelScope.launch { exportReport(state, this@ReportViewModel, year, currency) }
    }
}

/** Offers [file] to the apps that take [mimeType], through the app's FileProvider. */
fun Context.shareReport(file: File, mimeType: String) {
    val send = Intent(Intent.ACTION_SEND)
        .setType(mimeType)
        .putExtra(Intent.EXTRA_STREAM, ReportStyles.getFileUri(this, file))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(send, file.name))
}
