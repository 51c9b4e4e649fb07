package com.talrara.gestionfinancesperso.domain.model

/**
 * Libelles multilingues d'un modele du catalogue. [fr] sert de texte de repli. [en] peut etre null
 * lorsque aucune traduction anglaise n'est fournie : l'interface bascule alors sur le libelle [fr]
 * (cf. [forLang]).
 */
data class CatalogLabels(
    val fr: String,
    val en: String?,
) {
    /** Libelle a afficher pour la langue d'interface [lang] ("en..." => anglais si present, sinon [fr]). */
    fun forLang(lang: String): String =
        if (lang.startsWith("en")) en?.takeIf { it.isNotBlank() } ?: fr else fr
}
