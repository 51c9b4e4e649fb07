package app.evdalia

import org.json.JSONObject

/**
 * HTTP response: status code, parsed JSON body and raw text.
 */
data class HttpResult(val code: Int, val body: JSONObject?, val raw: String?)
