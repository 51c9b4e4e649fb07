package com.talrara.gestionfinancesperso.presentation.forecast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ForecastViewModel(
    private val repository: FinanceRepository,
    private val licenseGateway: LicenseGateway
) : ViewModel() {

    private val _ui = MutableStateFlow(ForecastUiState())

    fun onActivationDraft(value: String) {
        // Editing the draft clears the previous ok/fail result so it no longer shows.
        _ui.update { it.copy(activationDraft = value, activationResultRaw = null) }
    }

    fun openPayment() {
        viewModelScope.launch {
            val sponsor = repository.observeSponsorCode().first()
            licenseGateway.openPaymentPage(sponsorCode = sponsor)
        }
    }

    fun refreshLicense() {
        viewModelScope.launch {
            licenseGateway.refreshLicenseStatus()
            refreshPlan()
        }
    }

    fun redeemActivation() {
        viewModelScope.launch {
            val code = _ui.value.activationDraft.trim()
            if (code.isBlank()) return@launch
            // A thrown exception counts as a failed redemption rather than escaping the coroutine.
            val ok = runCatching { licenseGateway.redeemActivationCode(code) }.getOrElse { false }
            _ui.update {
                it.copy(activationResultRaw = if (ok) "ok" else "fail")
            }
            if (ok) {
                refreshPlan()
            }
        }
    }

    private fun updateEditor(transform: (BudgetEditorState) -> BudgetEditorState) {
        _ui.update { state ->
            val current = state.editor ?: return@update state
            state.copy(editor = transform(current))
        }
    }

    private fun formatMinorPlain(amountMinor: Long, minorUnits: Int): String {
        if (minorUnits <= 0) return amountMinor.toString()
        var scale = 1L
        // The scale is capped at 10^6, which keeps it within Long range.
        repeat(minorUnits.coerceIn(0, 6)) { scale *= 10L }
        val units = amountMinor / scale
        val fraction = abs(amountMinor % scale)
        if (fraction == 0L) return units.toString()
        // Negative amounts below one whole unit would otherwise lose their sign.
        val sign = if (amountMinor < 0L && units == 0L) "-" else ""
        // Trailing zeros are trimmed, so 1250 with 2 minor units gives "12.5", and -5 gives
        // "-0.05".
        return sign + "%d.%0${minorUnits}d".format(units, fraction).trimEnd('0').trimEnd('.')
    }

    private fun pow10(exp: Int): Double {
        // A negative exponent gives 1.0, and anything above 6 gives 10^6.
        val pow = exp.coerceIn(0, 6)
        var v = 1.0
        repeat(pow) { v *= 10.0 }
        return v
    }

}
