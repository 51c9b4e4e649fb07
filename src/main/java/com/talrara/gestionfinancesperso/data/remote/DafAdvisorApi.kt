package com.talrara.gestionfinancesperso.data.remote

/** The DAF advisor's cloud function, `moneywise_daf`, that app.evdalia.AdvisorClient calls. */
object DafAdvisorApi {
    /** A refused or failed call: [code] is the server's error code, or `request_failed`. */
    class ApiException(val code: String) : Exception(code)
}
