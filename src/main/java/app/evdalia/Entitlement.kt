/*
 * Holds an optional trial start, the license expiry in epoch milliseconds, and optional pricing
 * JSON.
 */
package app.evdalia

import org.json.JSONObject

data class Entitlement(
  val trialStartedAtEpochMs: Long?,
  val licenseActiveUntilEpochMs: Long,
  val pricing: JSONObject?,
)
