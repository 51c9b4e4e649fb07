/*
 * Builds a credential request with a single Google ID option, fetches a credential and checks that
 * it is a Google ID-token credential. It then parses the credential's data bundle into a
 * GoogleAccount, all inside runCatching so thrown errors become a failed Result.
 */
package app.auth

import android.content.Context
import android.os.Bundle
import androidx.credentials.exceptions.GetCredentialCancellationException
import app.util.GoogleIdParser
import com.talrara.gestionfinancesperso.R
import credentials.CredentialFetcher
import credentials.CredentialRequest
import credentials.ExternalCredential
import googleid.GoogleIdOption

object GoogleCredentialReader {
    // A cancelled sign-in yields a successful null result; other errors yield a failure.
    suspend fun fetchGoogleAccount(context: Context): Result<GoogleAccount?> = runCatching {
        // The option is built from the default_web_client_id string resource, and its
        // single-element list becomes the request.
        val request = GoogleIdOption(context.getString(R.string.default_web_client_id))
            .let { listOf(it) }
            .let(::CredentialRequest)
        val response = try {
            CredentialFetcher.fetch(context, request)
        } catch (e: GetCredentialCancellationException) {
            return@runCatching null
        }
        val credential = response.credential
        // Any other credential class or type is thrown here, which runCatching turns into a failed
        // Result.
        if (credential !is ExternalCredential ||
            credential.type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        ) {
            throw IllegalArgumentException("unexpected credential")
        }
        val idCredential = GoogleIdParser.parse(credential.data as Bundle)
        // The email is taken from the parsed credential's id, and missing names become empty
        // strings.
        GoogleAccount(
            idToken = idCredential.idToken,
            email = idCredential.id,
            givenName = idCredential.givenName.orEmpty(),
            familyName = idCredential.familyName.orEmpty(),
        )
    }
}
