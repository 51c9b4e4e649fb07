package com.talrara.gestionfinancesperso.presentation.account

import android.content.Context
import com.talrara.gestionfinancesperso.data.identity.GoogleSignInHelper

/**
 * Opens the Google account picker and forwards the picked account to the ViewModel.
 * A cancelled pick (no account) does nothing; any failure reports Google as unavailable.
 */
internal suspend fun signInFromGooglePicker(context: Context, vm: AccountViewModel) {
    // A null result still counts as success, so a cancelled pick reaches neither signInWithGoogle
    // nor onGoogleUnavailable.
    GoogleSignInHelper.pickAccount(context)
        .onSuccess { result -> if (result != null) vm.signInWithGoogle(result) }
        .onFailure { vm.onGoogleUnavailable() }
}
