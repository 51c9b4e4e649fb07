package com.talrara.gestionfinancesperso.domain.util

/** The published version is the one of app.cycle. */
typealias PublishedVersion = app.cycle.PublishedVersion

/**
 * Where the app update check stands: not run yet, running, up to date, an update [Available]
 * ([Available.forced] when the installed version is below the published minimum), or failed.
 */
sealed interface UpdateStatus {
    data object Idle : UpdateStatus
    data object Checking : UpdateStatus
    data object UpToDate : UpdateStatus
    data object Failed : UpdateStatus
    data class Available(val version: PublishedVersion, val forced: Boolean) : UpdateStatus
}
