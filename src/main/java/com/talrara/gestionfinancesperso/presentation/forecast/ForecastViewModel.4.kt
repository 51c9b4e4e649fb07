package com.talrara.gestionfinancesperso.presentation.forecast

import androidx.lifecycle.ViewModel
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class ForecastViewModel(
    private val repository: FinanceRepository,
    private val opportunitiesApi: OpportunitiesApi
) : ViewModel() {

    private val _ui = MutableStateFlow(ForecastUiState())

    private suspend fun loadOpportunitiesAndFx() {
        val country = repository.observeCountryCode().first()
        val user = repository.observeUserCode().first() ?: "anon"
        // Only the hash string of the user code is sent; every user without a code shares the hash
        // of "anon".
        val code = user.hashCode().toString()

        // 1) Enregistrer la demande du pays (anonymisée)
        runCatching {
            opportunitiesApi.demandCountry(country, code)
        }

        // 2) Contrôle TTL ~ 1/jour minimum pour ce pays
        val last = repository.latestOpportunityFetch(country) ?: 0L
        val now = System.currentTimeMillis()
        // With no recorded fetch, last is 0, so the one-day check always passes and the first load
        // fetches.
        val tooOld = (now - last) >= TimeUnit.DAYS.toMillis(1)

        if (tooOld) {
            // 3) Récupérer la liste filtrée (serveur)
            val localCode = repository.observeUserCode().first().orEmpty()
            if (localCode.isNotBlank() && MoneywiseConfig.hasApiUrl) {
                val list = runCatching { opportunitiesApi.fetchOpportunities(country, localCode) }.getOrDefault(emptyList())
                // An empty result, including a failed request, keeps the existing cache instead of
                // wiping it.
                if (list.isNotEmpty()) {
                    repository.replaceOpportunityCache(country, list)
                }
            }
        }

        // FX du jour (si nécessaire)
        runCatching { repository.ensureFxRatesForToday() }

        // Compute USD conversion hint if default currency is not USD
        var fxUsdHintComputed: String? = null
        run {
            val base = repository.defaultCurrency()
            if (!base.isoCode.equals("USD", ignoreCase = true)) {
                val oneUsdMinor = 100L // 1.00 USD in minor units (2 decimals standard)
                val converted = repository.convertMinor(oneUsdMinor, fromIso = "USD", toIso = base.isoCode, fromMinorUnits = 2, toMinorUnits = base.minorUnits)
                if (converted != null) {
                    // Example: 6000 minor units with 2 minor units gives 60.0.
                    val value = converted.toDouble() / pow10(base.minorUnits)
                    fxUsdHintComputed = "1 USD ≈ $value ${base.isoCode}"
                }
            }
        }
        // The hint is null when the base is USD or conversion fails, clearing any earlier hint.
        _ui.update { it.copy(fxUsdHint = fxUsdHintComputed) }
    }

}
