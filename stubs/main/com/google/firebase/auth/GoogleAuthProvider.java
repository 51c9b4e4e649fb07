// Stand-in for Firebase Auth's Google provider (Firebase Auth is not served by the registry). The
// credential is only carried: the stand-in FirebaseAuth refuses it, as Google's service is out of reach.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, null, idToken);
    }
}
