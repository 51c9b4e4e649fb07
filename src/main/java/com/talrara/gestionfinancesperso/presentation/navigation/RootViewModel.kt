/*
 * Exposes whether onboarding is finished as a StateFlow built from the repository's flow and
 * shared in the view model scope. Upstream collection stops five seconds after the last subscriber
 * leaves.
 */
package com.talrara.gestionfinancesperso.presentation.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Hilt supplies the repository. The five-second window keeps the upstream subscription alive
 * across short gaps between subscribers, so the repository is not collected again each time.
 */
@HiltViewModel
class RootViewModel @Inject constructor(repository: FinanceRepository) : ViewModel() {
    // null until the repository has emitted its first value
    val onboardingDone: StateFlow<Boolean?> = repository.observeOnboardingDone()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
}
