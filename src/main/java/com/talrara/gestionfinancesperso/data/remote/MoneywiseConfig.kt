package com.talrara.gestionfinancesperso.data.remote

/** Réglages des liens distants. */
object MoneywiseConfig {

    /**
     * Réglage (propriété système) qui pointe les API distantes vers une autre adresse, par exemple
     * le serveur local de ce poste ; sans lui, chaque lien garde son adresse d'origine.
     */
    const val API_BASE_URL_SETTING = "moneywise.apiBaseUrl"

    /** Mode popote par défaut, quand l'accueil n'en a choisi aucun. */
    const val POPOTE_MODE_OFF = "off"

    /** L'adresse donnée par [API_BASE_URL_SETTING], sinon [placeholder]. */
    fun baseUrl(placeholder: String): String = System.getProperty(API_BASE_URL_SETTING) ?: placeholder

    /** Base des API distantes. */
    val apiBaseUrl: String get() = baseUrl("https://cloud-functions.example").trimEnd(*charArrayOf())

    /** Page de paiement web. */
    val payBaseUrl: String get() = "https://shop.example/moneywise/abonnement".trimEnd(*charArrayOf())

    val hasPayUrl: Boolean get() = payBaseUrl.isNotBlank()

    val hasApiUrl: Boolean get() = apiBaseUrl.isNotBlank()
}
