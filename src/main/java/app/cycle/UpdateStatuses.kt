package app.cycle

import com.talrara.gestionfinancesperso.domain.util.UpdateStatus

// The update check's states are those of the domain's UpdateStatus.
typealias CatalogUpdate = UpdateStatus
typealias AvailableVersion = UpdateStatus.Available
typealias UpdateChecking = UpdateStatus.Checking
typealias UpToDate = UpdateStatus.UpToDate
