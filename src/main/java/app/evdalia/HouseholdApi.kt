/*
 * Calls the moneywise_household endpoint through HttpClient, choosing the operation with an
 * "action" field: create, join, list_mine or move. Every response goes through checkResponse,
 * which returns the JSON body or throws ApiException. Successful bodies are mapped to
 * RemoteHousehold by parseHousehold and to RemoteEnvelope inline. Missing optional fields become
 * empty strings or defaults.
 */
package app.evdalia

import com.talrara.gestionfinancesperso.data.remote.HouseholdFunctionsApi.ApiException
import org.json.JSONObject

class HouseholdApi(private val http: HttpClient) {
  companion object {
    /**
     * Only "id" is required, and getString throws if it is absent. Other fields fall back to empty
     * strings, and a missing memberUids array gives an empty list.
     */
    private fun parseHousehold(json: JSONObject): RemoteHousehold {
      val members = buildList {
        val arr = json.optJSONArray("memberUids")
        if (arr != null) {
          for (i in 0 until arr.length()) add(arr.optString(i))
        }
      }
      return RemoteHousehold(
        id = json.getString("id"),
        inviteCode = json.optString("inviteCode"),
        ownerUid = json.optString("ownerUid"),
        memberUids = members,
        name = json.optString("name"),
      )
    }

    /** Returns the body of a 2xx response; otherwise throws with the server's error code. */
    private fun checkResponse(res: HttpResult): JSONObject {
      // A 2xx response with no parsed body also counts as failure. For example, a 404 whose body
      // has error "not_found" throws ApiException("not_found"), while a blank or missing error
      // throws "request_failed".
      if (res.code !in 200..299 || res.body == null) {
        val msg = res.body?.optString("error").orEmpty().ifBlank { "request_failed" }
        throw ApiException(msg)
      }
      return res.body
    }
  }

  suspend fun createHousehold(name: String): RemoteHousehold {
    val res = http.post("moneywise_household", JSONObject().put("action", "create").put("name", name))
    return parseHousehold(checkResponse(res))
  }

  suspend fun joinHousehold(inviteCode: String): RemoteHousehold {
    val res = http.post("moneywise_household",
      JSONObject().put("action", "join").put("inviteCode", inviteCode.uppercase()))
    return parseHousehold(checkResponse(res))
  }

  suspend fun listMyHouseholds(): List<Pair<RemoteHousehold, List<RemoteEnvelope>>> {
    val res = http.post("moneywise_household", JSONObject().put("action", "list_mine"))
    val data = checkResponse(res)
    // A body without a households array yields an empty list rather than an error.
    val arr = data.optJSONArray("households") ?: return emptyList()
    val out = ArrayList<Pair<RemoteHousehold, List<RemoteEnvelope>>>()
    for (i in 0 until arr.length()) {
      // Entries that are not JSON objects are skipped, so the result can be shorter than the
      // array.
      val item = arr.optJSONObject(i) ?: continue
      val envs = item.optJSONArray("envelopes")
      val envList = ArrayList<RemoteEnvelope>()
      // A household with no envelopes array gets an empty envelope list.
      for (j in 0 until (envs?.length() ?: 0)) {
        val env = envs?.optJSONObject(j) ?: continue
        envList.add(RemoteEnvelope(
          id = env.optString("id"),
          title = env.optString("title"),
          balanceMinor = env.optLong("balanceMinor", 0),
          currencyCode = env.optString("currencyCode", "XAF"),
        ))
      }
      out.add(parseHousehold(item) to envList)
    }
    return out
  }

  suspend fun moveEnvelope(
    householdId: String,
    envelopeId: String,
    kind: String,
    amountMinor: Long,
    title: String,
    currencyCode: String,
  ): RemoteEnvelope {
    val res = http.post("moneywise_household", JSONObject()
      .put("action", "move")
      .put("householdId", householdId)
      .put("envelopeId", envelopeId)
      .put("kind", kind)
      .put("amountMinor", amountMinor)
      .put("title", title)
      .put("currencyCode", currencyCode)
      .put("note", ""))
    // Unlike the list response, this id is required. A missing balanceMinor reads as 0 and a
    // missing currency as XAF.
    val data = checkResponse(res)
    return RemoteEnvelope(
      id = data.getString("id"),
      title = data.optString("title"),
      balanceMinor = data.optLong("balanceMinor"),
      currencyCode = data.optString("currencyCode", "XAF"),
    )
  }
}
