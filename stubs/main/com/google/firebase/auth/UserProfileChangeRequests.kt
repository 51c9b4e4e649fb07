// Stand-in for Firebase Auth's Kotlin builder `userProfileChangeRequest { }` (not served by the registry).
package com.google.firebase.auth

fun userProfileChangeRequest(init: UserProfileChangeRequest.Builder.() -> Unit): UserProfileChangeRequest =
    UserProfileChangeRequest.Builder().apply(init).build()
