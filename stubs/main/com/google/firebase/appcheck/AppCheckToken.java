// Stand-in for Firebase App Check's token (not served by the registry): the HTTP client reads its text.
package com.google.firebase.appcheck;

public abstract class AppCheckToken {
    public abstract String getToken();
}
