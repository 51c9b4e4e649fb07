package app.finance

/** El contrato pide más partes que la capacidad. */
data class ContractTooLarge(val memberId: String, val parts: Int, val capacity: Int) : Marker
