/*
 * Turns raw catalog JSON into a domain Catalog in one pass. The text is first decoded into DTOs.
 * Each section (groups, categories, charges, priorities, zones and investment tracks) is then
 * filtered and mapped on its own through the shared isValidEntry check and toMoney conversion, and
 * the settings are range-checked last. The only shared state is the Json instance and
 * CODE_PATTERN, and no section reads another section's parsed results.
 */
package catalog

import app.finance.Catalog
import app.finance.CatalogLabels
import app.finance.EnvelopeKind
import app.finance.Priority
import app.finance.TransactionType
import kotlinx.serialization.json.Json

import java.util.Locale

/**
 * Parses and sanitizes a JSON catalog into a [Catalog], or null if it can't be
 * used. Invalid entries are dropped instead of rejecting the whole catalog, and
 * out-of-range settings fall back to defaults.
 */
object BudgetConfigParser {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Codes must be 1 to 40 characters of uppercase ASCII letters, digits or underscores, so
     * FOOD_1 passes while food or FOOD-1 fails.
     */
    private val CODE_PATTERN = Regex("^[A-Z0-9_]{1,40}$")

    fun parse(raw: String): Catalog? {
        // Any exception thrown while decoding yields null instead of propagating, and a version
        // below 1 rejects the whole catalog.
        val dto = runCatching { json.decodeFromString(CatalogDto.serializer(), raw) }.getOrNull() ?: return null
        if (dto.version < 1) return null

        // An unrecognised envelopeKind name maps to a null kind rather than dropping the group.
        val groups = dto.groups.mapNotNull { g ->
            if (!isValidEntry(g.code, g.labels)) return@mapNotNull null
            app.finance.CatalogGroup(
                code = g.code,
                labels = g.labels.toMoney(),
                envelopeKind = EnvelopeKind.entries.find { it.name == g.envelopeKind },
                sortOrder = g.sortOrder,
            )
        }
        val categories = dto.categories.mapNotNull { c ->
            if (!isValidEntry(c.code, c.labels)) return@mapNotNull null
            // Only the exact string INCOME gives an income category, so any other or misspelled
            // kind becomes EXPENSE, and an unknown tier falls back to SECONDARY.
            val type = if (c.kind == "INCOME") TransactionType.INCOME else TransactionType.EXPENSE
            app.finance.CatalogCategory(
                code = c.code,
                kind = type,
                groupCode = c.group,
                priority = Priority.entries.find { it.name == c.tier } ?: Priority.SECONDARY,
                icon = c.icon,
                labels = c.labels.toMoney(),
            )
        }
        val defaultCharges = dto.chargeTemplates.mapNotNull { it ->
            if (!isValidEntry(it.code, it.labels)) return@mapNotNull null
            // The linked category code is only checked for format, not for presence among the
            // parsed categories.
            if (!CODE_PATTERN.matches(it.categoryCode)) return@mapNotNull null
            app.finance.Expense(
                code = it.code,
                categoryCode = it.categoryCode,
                labels = it.labels.toMoney(),
                optional = it.optional,
                sortOrder = it.sortOrder,
            )
        }
        val priorities = dto.priorities.mapNotNull { it ->
            if (!isValidEntry(it.code, it.labels)) return@mapNotNull null
            // Malformed category codes are removed from the set instead of rejecting the template,
            // which can leave the set empty.
            val validCodes = it.categoryCodes.filter { c -> CODE_PATTERN.matches(c) }.toSet()
            app.finance.PriorityTemplate(
                code = it.code,
                categoryCodes = validCodes,
                fundsInvestment = it.fundsInvestment,
                labels = it.labels.toMoney(),
                sortOrder = it.sortOrder,
            )
        }
        // Seasonality is kept only with exactly 12 factors all within 0.5..2.5, so eleven months
        // or a factor of 3.0 discards it but keeps the zone. Events outside months 1..12 or
        // without a French label are dropped, and countries and currencies are uppercased with the
        // root locale.
        val zones = dto.zones.mapNotNull { z ->
            if (!isValidEntry(z.code, z.labels)) return@mapNotNull null
            app.finance.CatalogZone(
                code = z.code,
                labels = z.labels.toMoney(),
                countries = z.countries.map { it.uppercase(Locale.ROOT) }.toSet(),
                currencies = z.currencies.map { it.uppercase(Locale.ROOT) }.toSet(),
                isDefault = z.isDefault,
                sortOrder = z.sortOrder,
                seasonality = z.seasonality?.takeIf { s ->
                    s.months.size == 12 && s.months.all { w -> w in 0.5..2.5 }
                }?.let { s ->
                    app.finance.ZoneSeasonality(
                        monthFactors = s.months,
                        events = s.events
                            .filter { it.month in 1..12 && it.labels.french.isNotBlank() }
                            .map { it ->
                                app.finance.SeasonEvent(
                                    month = it.month,
                                    kind = it.kind,
                                    labels = it.labels.toMoney(),
                                )
                            },
                    )
                },
            )
        }.sortedBy { it.sortOrder }
        val investmentTracks = dto.investmentTracks.mapNotNull { t ->
            if (!isValidEntry(t.code, t.labels)) return@mapNotNull null
            // A track needs at least one zone and a maximum yield not below the minimum. Risk and
            // liquidity are clamped to 1..5 (7 becomes 5), negative horizons become 0, and a
            // non-positive minimum ticket becomes null.
            if (t.zones.isEmpty() || !(t.yieldMaxPct >= t.yieldMinPct)) return@mapNotNull null
            app.finance.InvestmentTrack(
                code = t.code,
                zones = t.zones.toSet(),
                labels = t.labels.toMoney(),
                descriptions = t.descriptions
                    ?.takeIf { it.french.isNotBlank() }?.toMoney(),
                yieldMinPct = t.yieldMinPct,
                yieldMaxPct = t.yieldMaxPct,
                riskLevel = t.riskLevel.coerceIn(1, 5),
                liquidityScore = t.liquidityScore.coerceIn(1, 5),
                horizonMonths = t.horizonMonths.coerceAtLeast(0),
                minTicketMajor = t.minTicketMajor?.takeIf { it > 0L },
                sortOrder = t.sortOrder,
                isCustom = false,
            )
        }.sortedBy { it.sortOrder }
        // Each setting that is absent or outside its range falls back to a fixed default, so a
        // savings target of 90 becomes 10 and a cushion of 0 months becomes 3.
        val daf = dto.settings.let { s ->
            app.finance.DafSettings(
                emergencyCushionMonths = s.emergencyCushionMonths
                    ?.takeIf { it in 1..12 } ?: 3,
                savingsRateTargetPct = s.savingsRateTargetPct
                    ?.takeIf { it in 1..80 } ?: 10,
                expensiveCreditRateBps = s.expensiveCreditRateBps
                    ?.takeIf { it in 100..10_000 } ?: 1500,
                debtRatioLimitPct = s.debtRatioLimitPct
                    ?.takeIf { it in 10..80 } ?: 33,
            )
        }
        // The food-floor code and the reference rate become null when malformed or out of range
        // instead of taking a default.
        return Catalog(
            version = dto.version,
            groups = groups,
            categories = categories,
            defaultCharges = defaultCharges,
            priorities = priorities,
            foodFloorCategoryCode = dto.settings.foodFloorCategoryCode?.takeIf { CODE_PATTERN.matches(it) },
            creditReferenceRateBps = dto.settings.creditReferenceRateBps?.takeIf { it in 1..10_000 },
            zones = zones,
            investmentTracks = investmentTracks,
            dafSettings = daf,
        )
    }

    /**
     * Both labels are trimmed, and a missing or blank English label becomes null.
     */
    private fun LabelsDto.toMoney(): CatalogLabels =
        CatalogLabels(french.trim(), english?.trim().takeIf { !it.isNullOrBlank() })

    private fun isValidEntry(code: String, labels: LabelsDto): Boolean =
        CODE_PATTERN.matches(code) && labels.french.isNotBlank()
}
