package app.finance

/** 可行与否 + 建议 + 为什么，存成一段话。 */
data class CapacityAdvice(val canAfford: Boolean, val availableMinor: Long, val shortfallMinor: Long,
                          val tips: List<String>, val narrative: String)
