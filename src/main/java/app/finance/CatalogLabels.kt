package app.finance

/** Per-language labels of a catalog entry: French, and optionally English. */
data class CatalogLabels(val fr: String, val en: String?) {
    /** The English label for an English [lang] when it is set and not blank, else the French one. */
    fun forLanguage(lang: String): String =
        if (lang.equals("en", ignoreCase = true) && en != null && !en.isBlank()) en else fr
}
