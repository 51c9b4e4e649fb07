/*
 * Turns a raw JSON catalog string into the domain Catalog, or returns null when the text cannot be
 * decoded or its version is below 1. Decoding goes into private DTOs whose defaults fill in any
 * missing field. parse then filters each list, keeping entries whose code matches CODE and whose
 * French label is not blank, and maps the rest to model types. Numeric settings outside their
 * accepted ranges become null or fall back to DafSettings defaults. Zones and investment tracks
 * are sorted by sortOrder.
 */
package com.talrara.gestionfinancesperso.data.catalog

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Catalog
import com.talrara.gestionfinancesperso.domain.model.CatalogCategory
import com.talrara.gestionfinancesperso.domain.model.CatalogGroup
import com.talrara.gestionfinancesperso.domain.model.CatalogLabels
import com.talrara.gestionfinancesperso.domain.model.CatalogZone
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.ChargeTemplate
import com.talrara.gestionfinancesperso.domain.model.DafSettings
import com.talrara.gestionfinancesperso.domain.model.InvestmentTrack
import com.talrara.gestionfinancesperso.domain.model.ObligationTier
import com.talrara.gestionfinancesperso.domain.model.PriorityTemplate
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

object CatalogJson {

    /**
     * Unknown keys are skipped. Lenient mode accepts looser JSON syntax. coerceInputValues swaps
     * an explicit null in a non-nullable DTO field for that field's default instead of failing the
     * whole decode.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * Any decode exception becomes null rather than propagating. For example, {"version":1} yields
     * a Catalog with every list empty and default DafSettings. A category kind other than exactly
     * "INCOME" becomes EXPENSE. A tier or envelopeKind that matches no enum name becomes SECONDARY
     * or null respectively.
     */
    fun parse(raw: String): Catalog? {
        val d = runCatching { json.decodeFromString<CatalogDto>(raw) }.getOrNull() ?: return null
        // A missing version decodes as the DTO default 0, so documents without one are rejected
        // here.
        if (d.version < 1) return null
        return Catalog(
            version = d.version,
            groups = d.groups.filter { it.code.ok() && it.labels.ok() }.map { g ->
                CatalogGroup(
                    code = g.code,
                    labels = g.labels.toModel(),
                    envelopeKind = g.envelopeKind?.let { k -> BudgetLineKind.entries.find { it.name == k } },
                    sortOrder = g.sortOrder,
                )
            },
            categories = d.categories.filter { it.code.ok() && it.labels.ok() }.map { c ->
                CatalogCategory(
                    code = c.code,
                    kind = if (c.kind == "INCOME") CategoryKind.INCOME else CategoryKind.EXPENSE,
                    groupCode = c.group,
                    tier = ObligationTier.entries.find { it.name == c.tier } ?: ObligationTier.SECONDARY,
                    icon = c.icon,
                    labels = c.labels.toModel(),
                )
            },
            chargeTemplates = d.chargeTemplates.filter { it.code.ok() && it.labels.ok() && CODE.matches(it.categoryCode) }.map { t ->
                ChargeTemplate(
                    code = t.code,
                    categoryCode = t.categoryCode,
                    labels = t.labels.toModel(),
                    optional = t.optional,
                    sortOrder = t.sortOrder,
                )
            },
            priorities = d.priorities.filter { it.code.ok() && it.labels.ok() }.map { p ->
                PriorityTemplate(
                    code = p.code,
                    categoryCodes = p.categoryCodes.filter { CODE.matches(it) }.toSet(),
                    fundsInvestment = p.fundsInvestment,
                    labels = p.labels.toModel(),
                    sortOrder = p.sortOrder,
                )
            },
            foodFloorCategoryCode = d.settings.foodFloorCategoryCode?.takeIf { CODE.matches(it) },
            creditReferenceRateBps = d.settings.creditReferenceRateBps?.takeIf { it in 1..10_000 },
            zones = d.zones.filter { it.code.ok() && it.labels.ok() }.map { z ->
                CatalogZone(
                    code = z.code,
                    labels = z.labels.toModel(),
                    countries = z.countries.map { it.uppercase() }.toSet(),
                    currencies = z.currencies.map { it.uppercase() }.toSet(),
                    isDefault = z.isDefault,
                    sortOrder = z.sortOrder,
                )
            }.sortedBy { it.sortOrder },
            investmentTracks = d.investmentTracks
                .filter {
                    // A track needs a valid code, a French label, at least one zone and a
                    // non-inverted yield range. With min 4.0 and max 3.5 it is dropped. If both
                    // yields are missing they default to 0.0 and the track is kept. Risk and
                    // liquidity are clamped into 1..5, so 7 becomes 5 and 0 becomes 1.
                    it.code.ok() && it.labels.ok() && it.zones.isNotEmpty() &&
                        it.yieldMaxPct >= it.yieldMinPct
                }
                .map { t ->
                    InvestmentTrack(
                        code = t.code,
                        zones = t.zones.toSet(),
                        labels = t.labels.toModel(),
                        descriptions = t.descriptions?.takeIf { it.fr.isNotBlank() }?.toModel(),
                        yieldMinPct = t.yieldMinPct,
                        yieldMaxPct = t.yieldMaxPct,
                        riskLevel = t.riskLevel.coerceIn(1, 5),
                        liquidityScore = t.liquidityScore.coerceIn(1, 5),
                        horizonMonths = t.horizonMonths.coerceAtLeast(0),
                        minTicketMajor = t.minTicketMajor?.takeIf { it > 0 },
                        sortOrder = t.sortOrder,
                    )
                }
                .sortedBy { it.sortOrder },
            daf = with(DafSettings()) {
                // Out-of-range values fall back to the built-in defaults.
                DafSettings(
                    cushionMonths = d.settings.cushionMonths?.takeIf { it in 1..12 } ?: cushionMonths,
                    savingsRateTargetPct = d.settings.savingsRateTargetPct?.takeIf { it in 1..80 }
                        ?: savingsRateTargetPct,
                    expensiveCreditRateBps = d.settings.expensiveCreditRateBps?.takeIf { it in 100..10_000 }
                        ?: expensiveCreditRateBps,
                    debtRatioLimitPct = d.settings.debtRatioLimitPct?.takeIf { it in 10..80 }
                        ?: debtRatioLimitPct,
                )
            },
        )
    }

    /**
     * ok() has already rejected a blank fr, so the trimmed French label is never empty. A blank or
     * whitespace-only English label becomes null, so callers see either a real translation or
     * nothing.
     */
    private fun LabelsDto.toModel() = CatalogLabels(fr = fr.trim(), en = en?.trim()?.takeIf { it.isNotBlank() })

    /**
     * Applied to group, category, charge, priority, zone and track codes. A rejected code drops
     * the whole entry rather than just the field.
     */
    private fun String.ok() = CODE.matches(this)

    private fun LabelsDto.ok(): Boolean = fr.isNotBlank()

    /**
     * Accepts 1 to 40 characters of uppercase ASCII letters, digits and underscore. "FOOD_1"
     * passes, while "food" and the empty default code fail.
     */
    private val CODE = Regex("^[A-Z0-9_]{1,40}$")

    /**
     * Every field has a default, so a partial document still decodes. The filtering and range
     * checks happen afterwards in parse.
     */
    @Serializable
    private data class CatalogDto(
        val version: Int = 0,
        val groups: List<GroupDto> = emptyList(),
        val categories: List<CategoryDto> = emptyList(),
        val chargeTemplates: List<ChargeDto> = emptyList(),
        val priorities: List<PriorityDto> = emptyList(),
        val settings: SettingsDto = SettingsDto(),
        val zones: List<ZoneDto> = emptyList(),
        val investmentTracks: List<TrackDto> = emptyList(),
    )

    @Serializable
    private data class GroupDto(
        val code: String = "",
        val labels: LabelsDto = LabelsDto(),
        val envelopeKind: String? = null,
        val sortOrder: Int = 0,
    )

    /**
     * The defaults mean a category with only a code and labels becomes a SECONDARY expense with
     * icon "more" and no group.
     */
    @Serializable
    private data class CategoryDto(
        val code: String = "",
        val kind: String = "EXPENSE",
        val group: String? = null,
        val tier: String = "SECONDARY",
        val icon: String = "more",
        val labels: LabelsDto = LabelsDto(),
    )

    @Serializable
    private data class ChargeDto(
        val code: String = "",
        val categoryCode: String = "",
        val optional: Boolean = false,
        val sortOrder: Int = 0,
        val labels: LabelsDto = LabelsDto(),
    )

    @Serializable
    private data class PriorityDto(
        val code: String = "",
        val categoryCodes: List<String> = emptyList(),
        val fundsInvestment: Boolean = false,
        val sortOrder: Int = 0,
        val labels: LabelsDto = LabelsDto(),
    )

    @Serializable
    private data class ZoneDto(
        val code: String = "",
        val labels: LabelsDto = LabelsDto(),
        val countries: List<String> = emptyList(),
        val currencies: List<String> = emptyList(),
        val isDefault: Boolean = false,
        val sortOrder: Int = 0,
    )

    /**
     * Missing numbers default to risk 3, liquidity 3 and a 12-month horizon. descriptions stays
     * null unless given, and parse also drops it when its fr text is blank.
     */
    @Serializable
    private data class TrackDto(
        val code: String = "",
        val zones: List<String> = emptyList(),
        val labels: LabelsDto = LabelsDto(),
        val descriptions: LabelsDto? = null,
        val yieldMinPct: Double = 0.0,
        val yieldMaxPct: Double = 0.0,
        val riskLevel: Int = 3,
        val liquidityScore: Int = 3,
        val horizonMonths: Int = 12,
        val minTicketMajor: Long? = null,
        val sortOrder: Int = 0,
    )

    /**
     * Each setting is nullable so that an absent key differs from a supplied value. In parse, a
     * null or out-of-range value turns into null or the DafSettings default.
     */
    @Serializable
    private data class SettingsDto(
        val foodFloorCategoryCode: String? = null,
        val creditReferenceRateBps: Int? = null,
        val cushionMonths: Int? = null,
        val savingsRateTargetPct: Int? = null,
        val expensiveCreditRateBps: Int? = null,
        val debtRatioLimitPct: Int? = null,
    )

    /**
     * fr defaults to the empty string, so an entry whose labels lack fr fails the label check in
     * parse and is dropped.
     */
    @Serializable
    private data class LabelsDto(val fr: String = "", val en: String? = null)
}
