package com.talrara.gestionfinancesperso.presentation.assistant

/** Type de contenu par défaut des éléments de l’étape résultat : aucun. */
private val ResultStepItemsDefault: (Any?) -> Any? = { null }
