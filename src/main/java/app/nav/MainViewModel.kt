package app.nav

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.PreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import install.referrer.InstallReferrerClient
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The app shell's state: whether onboarding is done, and the install referrer's invite. */
@HiltViewModel
class MainViewModel @Inject constructor(
    prefs: PreferencesRepository,
    installReferrerClient: InstallReferrerClient,
) : ViewModel() {
    /** Null until the stored flag is first read. */
    val onboardingDone: StateFlow<Boolean?> = prefs.isOnboardingDone
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        viewModelScope.launch { runCatching { installReferrerClient.fetchInstallReferrer() } }
    }
}
