package app.finance

/** Una pista del catálogo de inversión según zona. */
data class InvestmentTrack(
    val code: String,
    val zones: Set<ContinentZone>,
    /** Nombre y descripción localizables. */
    val labels: CatalogLabels,
    val descriptions: CatalogLabels?,
    /** Rango de rendimiento, en %. */
    val yieldMinPct: Double,
    val yieldMaxPct: Double,
    val riskLevel: Int,
    val liquidityScore: Int,
    /** Plazo, en meses. */
    val horizonMonths: Int,
    /** Monto mínimo de entrada, en unidades mayores. */
    val minTicketMajor: Long?,
    val sortOrder: Int,
    val custom: Boolean,
)
