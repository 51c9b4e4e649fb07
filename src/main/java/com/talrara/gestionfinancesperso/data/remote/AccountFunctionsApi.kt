package com.talrara.gestionfinancesperso.data.remote

/** The app's `moneywise_account` function, as its clients in app.evdalia call it. */
object AccountFunctionsApi {
    /** A refusal or failure of the function; the message is the error code it gave. */
    class ApiException(code: String) : Exception(code)
}
