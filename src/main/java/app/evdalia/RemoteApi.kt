package app.evdalia

/** Point d'accès HTTP. */
class RemoteApi(val http: HttpClient)
