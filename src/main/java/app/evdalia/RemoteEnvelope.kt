/*
 * Envelope snapshot from the server, with its balance in minor currency units.
 */
package app.evdalia

data class RemoteEnvelope(
  val id: String,
  val title: String,
  val balanceMinor: Long,
  val currencyCode: String,
)
