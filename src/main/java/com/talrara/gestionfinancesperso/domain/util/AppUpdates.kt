package com.talrara.gestionfinancesperso.domain.util

/** Décide si la version publiée est plus récente que l’application installée, donc si la
 *  mise à jour est forcée ou recommandée. */
object AppUpdates {
    fun decide(installedCode: Long, published: PublishedVersion?): UpdateStatus = when {
        // A missing published version reports Failed, never UpToDate.
        published == null -> UpdateStatus.Failed
        published.versionCode > installedCode -> {
            // With no minimum set, the update is forced only if installedCode is negative.
            val forceMin = published.minSupportedVersionCode ?: 0L
            UpdateStatus.Available(published, forced = forceMin > installedCode)
        }
        else -> UpdateStatus.UpToDate
    }
}
