package com.talrara.gestionfinancesperso.presentation.daf

/** Message ponctuel affiché après une action de l'écran DAF. */
enum class DafMessage { APPLIED, TRACK_ADDED, SHARED, SHARE_FAILED }
