package app.nav

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.PreferencesRepository
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import install.referrer.InstallReferrerClient
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The app shell's state: whether onboarding is done. It also seeds the reference data and the
 * bundled catalog on first run (the work FinanceStore.seedIfEmpty does) and reads the install
 * referrer's invite.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    prefs: PreferencesRepository,
    installReferrerClient: InstallReferrerClient,
    database: AppDatabase,
    catalogManager: CatalogManager,
) : ViewModel() {
    /** Null until the stored flag is first read. */
    val onboardingDone: StateFlow<Boolean?> = prefs.isOnboardingDone
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        viewModelScope.launch {
            database.seedReferenceData()
            catalogManager.seedIfEmpty()
        }
        viewModelScope.launch { runCatching { installReferrerClient.fetchInstallReferrer() } }
    }
}
