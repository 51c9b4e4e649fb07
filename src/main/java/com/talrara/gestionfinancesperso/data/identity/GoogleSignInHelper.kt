/*
 * Asks Credential Manager for a Sign in with Google credential and converts it into a
 * GoogleAccount. The call suspends, and runCatching wraps any thrown exception into a failed
 * Result. User cancellation instead yields a successful Result holding null.
 */
package com.talrara.gestionfinancesperso.data.identity

import android.content.Context

import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.talrara.gestionfinancesperso.R

object GoogleSignInHelper {
    suspend fun pickAccount(activityContext: Context): Result<GoogleAccount?> = runCatching {
        val clientId = activityContext.getString(R.string.default_web_client_id)
        val option = GetSignInWithGoogleOption.Builder(clientId).build()
        val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
        val credentialManager = CredentialManager.create(activityContext)
        // Cancellation is caught inside runCatching, so it returns null as a success rather than a
        // failure. Other getCredential exceptions still reach runCatching and become failures.
        val response = try {
            credentialManager.getCredential(activityContext, request)
        } catch (e: GetCredentialCancellationException) {
            return@runCatching null  // annulation utilisateur, pas une erreur
        }
        val credential = response.credential
        // If the credential is anything other than a Google ID token, require throws, and
        // runCatching turns that into a failure.
        require(
            credential is CustomCredential &&
                credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL,
        ) { "unexpected credential" }
        val idTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
        // A missing given or family name becomes an empty string, and the email comes from the
        // credential id.
        GoogleAccount(
            idToken = idTokenCredential.idToken,
            email = idTokenCredential.id,
            givenName = idTokenCredential.givenName ?: "",
            familyName = idTokenCredential.familyName ?: "",
        )
    }
}
