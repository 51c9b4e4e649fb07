package com.talrara.gestionfinancesperso.data.identity

/** An identity failure, carrying the key of the string resource that explains it. */
class IdentityAuthException(val messageKey: String) : Exception(messageKey)
