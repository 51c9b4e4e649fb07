// Stand-in for the app's own HTTP API (its cloud functions, whose addresses the code holds only as
// placeholders) and for the public exchange-rate API: a small server on this machine's loopback
// interface, on a free port. Tests and the start run it in the app's process, so that it shares the
// in-memory Firestore stand-in with the app, and point MoneywiseConfig's setting at it. It does the
// work of each endpoint from the data it holds or is given; what would need a model or a person
// (the budget assistant, reading an annex scan, narrating advice) answers that it
// is not available, and the licence endpoints and the DAF advisor, which is behind the licence,
// always refuse.
package moneywise.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

class LocalApiServer private constructor(private val http: HttpServer) {

    val baseUrl: String = "http://127.0.0.1:${http.address.port}"

    /** Public price grid served by moneywise_pricing; none until given. */
    @Volatile var pricing: JSONObject? = null

    /** Published release for moneywise_app_version: versionCode, versionName, downloadUrl, minSupportedVersionCode, notes by language. */
    @Volatile var release: JSONObject? = null

    /** Catalog document served by moneywise_catalog; none until given. */
    @Volatile var catalog: String? = null

    /** Units of each currency for one US dollar, served as the exchange-rate API's latest quotes. */
    val usdRates = ConcurrentHashMap<String, Double>()

    /** Install demands received: country by installation hash. */
    val demands = ConcurrentHashMap<String, String>()

    /** Investment opportunities served by moneywise_opportunities, by country code; none until given. */
    val opportunities = ConcurrentHashMap<String, List<JSONObject>>()

    /** Licensed professionals served by moneywise_directory, by country code; none until given. */
    val directory = ConcurrentHashMap<String, List<JSONObject>>()

    /** Tracks that members offered to share through moneywise_suggest_track. */
    val suggestedTracks: MutableList<JSONObject> = Collections.synchronizedList(mutableListOf())

    val accounts = AccountFunction()
    val evdalia = EvdaliaFunction(accounts)
    val household = HouseholdFunction()
    val daf = DafFunction()

    fun stop() {
        System.clearProperty(MoneywiseConfig.API_BASE_URL_SETTING)
        http.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            route(exchange)
        } catch (e: ApiError) {
            e.status to JSONObject().put("error", e.code).toString()
        } catch (e: Exception) {
            400 to JSONObject().put("error", "bad_request").toString()
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Pair<Int, String> {
        val path = exchange.requestURI.path.trimStart('/')
        val query = exchange.requestURI.query.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        if (exchange.requestMethod == "GET") {
            return 200 to when (path) {
                "moneywise_pricing" -> pricing?.toString() ?: throw ApiError(404, "no_pricing")
                "moneywise_catalog" -> catalog ?: throw ApiError(404, "no_catalog")
                "moneywise_app_version" -> releaseFor(query["lang"].orEmpty()).toString()
                "moneywise_directory" -> JSONObject()
                    .put("items", JSONArray(directory[query["country"].orEmpty().uppercase()].orEmpty())).toString()
                "v6/latest/USD" -> JSONObject().put("result", "success").put("base_code", "USD")
                    .put("rates", JSONObject((usdRates + ("USD" to 1.0)).toMap())).toString()
                else -> throw ApiError(404, "not_found")
            }
        }
        val body = exchange.requestBody.use { JSONObject(it.readBytes().toString(Charsets.UTF_8).ifBlank { "{}" }) }
        val caller = caller(exchange)
        return 200 to when (path) {
            "moneywise_account" -> accounts.handle(body, caller.required())
            "moneywise_evdalia" -> evdalia.handle(body, caller)
            "moneywise_household" -> household.handle(body, caller.linked())
            "moneywise_demand" -> {
                demands[body.getString("installationHash")] = body.optString("country")
                JSONObject().put("ok", true)
            }
            "moneywise_opportunities" -> JSONObject()
                .put("items", JSONArray(opportunities[body.optString("country").uppercase()].orEmpty()))
            "moneywise_suggest_track" -> {
                suggestedTracks += body
                JSONObject().put("accepted", true)
            }
            "moneywise_license_until", "moneywise_license_redeem" -> throw ApiError(403, "license_refused")
            "moneywise_daf" -> daf.handle(body, caller)
            "moneywise_budget_assistant" -> throw ApiError(503, "assistant_unavailable")
            "moneywise_annex_scan" -> throw ApiError(503, "ai_unavailable")
            "moneywise_capacity_advice" -> throw ApiError(503, "narration_unavailable")
            else -> throw ApiError(404, "not_found")
        }.toString()
    }

    private fun releaseFor(lang: String): JSONObject {
        val published = release ?: throw ApiError(404, "no_release")
        val notes = published.optJSONObject("notes")
        return JSONObject(published.toString())
            .put("notes", notes?.optString(lang)?.ifBlank { null } ?: notes?.optString("fr").orEmpty())
    }

    /** The user named by the bearer token that the Auth stand-in issues, if any. */
    private fun caller(exchange: HttpExchange): Caller? {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return null
        val claims = runCatching { JSONObject(String(Base64.getUrlDecoder().decode(token), Charsets.UTF_8)) }
            .getOrNull() ?: return null
        return Caller(claims.getString("user_id"), claims.optBoolean("anonymous", true))
    }

    companion object {
        /** Starts a server on a free loopback port and points the app's API setting at it. */
        fun start(): LocalApiServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = LocalApiServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool()
            http.start()
            System.setProperty(MoneywiseConfig.API_BASE_URL_SETTING, server.baseUrl)
            return server
        }
    }
}

class Caller(val uid: String, val anonymous: Boolean)

class ApiError(val status: Int, val code: String) : Exception(code)

fun Caller?.required(): Caller = this ?: throw ApiError(401, "auth_required")

fun Caller?.linked(): Caller = required().also { if (it.anonymous) throw ApiError(403, "linked_account_required") }
