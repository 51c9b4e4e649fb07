package com.talrara.gestionfinancesperso.presentation.settings

// Fiches modales de l'écran Paramètres.

internal enum class SettingsSheet {
    /**
     * Each constant names one modal sheet the Settings screen can open.
     */
    SUBSCRIPTION, SPONSOR, ACCOUNT, CATEGORIES, ACCOUNTS, PRIVACY, ABOUT, COUNTRY, CURRENCY
}
