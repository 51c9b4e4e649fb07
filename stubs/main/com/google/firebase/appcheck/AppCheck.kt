// Stand-in for Firebase App Check's Kotlin entry point `Firebase.appCheck` (not served by the registry).
package com.google.firebase.appcheck

import com.google.firebase.Firebase

val Firebase.appCheck: FirebaseAppCheck
    get() = FirebaseAppCheck.getInstance()
