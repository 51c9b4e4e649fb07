package com.talrara.gestionfinancesperso.data.remote

/** Réglages des liens distants. */
object MoneywiseConfig {

    /** Base des API distantes. */
    val apiBaseUrl: String get() = "https://cloud-functions.example".trimEnd(*charArrayOf())

    /** Page de paiement web. */
    val payBaseUrl: String get() = "https://shop.example/moneywise/abonnement".trimEnd(*charArrayOf())

    val hasPayUrl: Boolean get() = payBaseUrl.isNotBlank()

    val hasApiUrl: Boolean get() = apiBaseUrl.isNotBlank()
}
