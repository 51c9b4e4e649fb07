/*
 * Manages the premium licence around a per-install user code kept in FinanceRepository.
 * ensureUserCode creates that code once and then reuses it. openPaymentPage puts the code in the
 * payment link, and refreshLicenseStatus later asks OpportunitiesApi for the expiry tied to it.
 * isPremiumActive reads only the stored expiry, so its answer changes only after a refresh or a
 * redemption writes a new one.
 */
package com.talrara.gestionfinancesperso.data.license

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class LicenseGateway @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: FinanceRepository,
    private val api: OpportunitiesApi
) {
    suspend fun ensureUserCode(): String {
        val existing = repository.observeUserCode().first()
        if (!existing.isNullOrBlank()) return existing
        // Appends the first 8 hex digits of a random UUID in upper case, giving for example
        // MW-LOCAL3F9A0C1B.
        val code = "MW-LOCAL" + UUID.randomUUID().toString().replace("-", "").take(8).uppercase()
        repository.setUserCode(code)
        return code
    }

    suspend fun openPaymentPage(sponsorCode: String?): Boolean {
        if (!MoneywiseConfig.hasPayUrl) return false

        val userCode = ensureUserCode()
        val uri = Uri.parse(MoneywiseConfig.payBaseUrl).buildUpon()
            .appendQueryParameter("app", "moneywise")
            .appendQueryParameter("plan", "investisseur")
            .appendQueryParameter("code", userCode)
            .apply {
                if (!sponsorCode.isNullOrBlank()) {
                    // A sponsor of " ab12 " is sent as AB12, and a null or blank sponsor leaves
                    // the parameter out.
                    appendQueryParameter("sponsor", sponsorCode.trim().uppercase())
                }
            }
            .build()

        // NEW_TASK is required because the injected context is the application context, not an
        // Activity.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return true
    }

    suspend fun refreshLicenseStatus(): Boolean {
        // This does not create a code, so it returns false until ensureUserCode has stored one.
        val userCode = repository.observeUserCode().first() ?: return false
        val activeUntil = api.checkLicense(userCode) ?: return false
        repository.setLicenseActiveUntil(activeUntil)
        // The expiry is stored even if it has already passed, and the result compares it with the
        // current epoch milliseconds.
        return activeUntil > System.currentTimeMillis()
    }

    suspend fun redeemActivationCode(activationCode: String?): Boolean {
        val activeUntil = api.redeemActivationCode(activationCode) ?: return false
        repository.setLicenseActiveUntil(activeUntil)
        return activeUntil > System.currentTimeMillis()
    }

    suspend fun isPremiumActive(): Boolean {
        val until = repository.observeLicenseActiveUntil().first() ?: return false
        return until > System.currentTimeMillis()
    }
}
