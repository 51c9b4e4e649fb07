/*
 * Optional JSON data paired with its last update time in epoch milliseconds.
 */
package app.evdalia

import org.json.JSONObject

data class Vault(
  val data: JSONObject?,
  val updatedAtEpochMs: Long,
)
