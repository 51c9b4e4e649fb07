// Stand-in for Firebase App Check's provider factory type (not served by the registry).
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
