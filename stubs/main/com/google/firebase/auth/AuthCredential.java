// Stand-in for Firebase Auth's credential (Firebase Auth is not served by the registry).
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String email;
    final String secret;

    AuthCredential(String provider, String email, String secret) {
        this.provider = provider;
        this.email = email;
        this.secret = secret;
    }

    public String getProvider() {
        return provider;
    }
}
