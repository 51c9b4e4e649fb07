package app.finance

import com.talrara.gestionfinancesperso.R

/** What a paywall unlocks, with the title it shows. */
enum class PaywallFeature(val titleRes: Int) {
    DAF(R.string.paywall_daf_title),
}
