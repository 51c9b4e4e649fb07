package com.talrara.gestionfinancesperso.data.ai

import com.talrara.gestionfinancesperso.domain.model.BudgetAssistantInput
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.BudgetPlan
import com.talrara.gestionfinancesperso.domain.model.CategoryAverage
import com.talrara.gestionfinancesperso.domain.model.PlanEnvelope
import com.talrara.gestionfinancesperso.domain.model.PlanPost
import com.talrara.gestionfinancesperso.domain.model.PlanSource

import java.math.BigDecimal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Lenient parser for a JSON budget plan. It is **tolerant**: unknown keys ignored, numbers
 * coerced, and every value is **validated and clamped** before it reaches the [BudgetPlan]:
 *  - `kind` strings map onto [BudgetLineKind]; unknown → that envelope is dropped (never throws).
 *  - amounts convert to minor units; negative/NaN → 0.
 *  - posts keyed by `categoryCode` are re-resolved against the [BudgetAssistantInput] averages, so
 *    an unknown code is dropped instead of creating a category.
 * Returns null if the JSON can't be parsed or yields no usable envelopes.
 */
object BudgetPlanJson {

    /**
     * coerceInputValues turns an explicit null for a list into its empty default instead of
     * failing.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

    fun parse(raw: String, input: BudgetAssistantInput, source: PlanSource): BudgetPlan? {
        val text = extractObject(raw) ?: return null
        val dto = runCatching { json.decodeFromString(PlanDto.serializer(), text) }.getOrNull()
            ?: return null

        // Keys are uppercased so model codes match case-insensitively; if two averages share a
        // code, the last one wins.
        val averagesByCode: Map<String, CategoryAverage> =
            input.averages.associateBy { it.category.code.uppercase() }

        // An envelope whose posts all fail to resolve is still kept, with an empty post list.
        val envelopes = dto.envelopes.mapNotNull { e ->
            val kind = e.kind?.trim()?.uppercase()?.let { k -> BudgetLineKind.entries.find { it.name == k } }
                ?: return@mapNotNull null
            val monthly = e.monthly.minorUnits(input.minorUnits)
            val posts = e.posts.mapNotNull { p ->
                val avg = p.categoryCode?.trim()?.uppercase()?.let { averagesByCode[it] }
                    ?: return@mapNotNull null
                // Re-resolve every code against known data (id + catalogue code).
                PlanPost(
                    title = avg.category.code,
                    categoryId = avg.category.id,
                    monthlyMinor = p.monthly.minorUnits(input.minorUnits),
                )
            }
            PlanEnvelope(kind = kind, monthlyMinor = monthly, posts = posts)
        }
        // A plan with no envelopes is reported as unparseable rather than returned empty.
        if (envelopes.isEmpty()) return null

        // Keeps at most 4 non-blank, trimmed lines.
        val rationale = dto.rationale.map { it.trim() }.filter { it.isNotBlank() }.take(4)
        return BudgetPlan(envelopes = envelopes, rationale = rationale, source = source)
    }

    private fun Double?.minorUnits(minorUnits: Int): Long {
        val v = this ?: return 0L
        if (v.isNaN() || v < 0) return 0L
        // valueOf goes through the shortest decimal string, so 12.5 with 2 minor units gives 1250;
        // toLong truncates extra digits (12.345 → 1234), and a negative minorUnits counts as 0.
        return BigDecimal.valueOf(v).movePointRight(minorUnits.coerceAtLeast(0)).toLong()
    }

    /** Extract the span from the first '{' to the last '}'; tolerates ``` fences / leading / trailing prose. */
    private fun extractObject(raw: String): String? {
        val start = raw.indexOf('{')
        val end = raw.lastIndexOf('}')
        // Also rejects text with no braces or with the last '}' before the first '{'.
        if (start < 0 || end <= start) return null
        return raw.substring(start, end + 1)
    }

    // --- DTOs: intermediate, lenient — validated and mapped above before reaching the domain ---

    @Serializable
    private data class PlanDto(
        val envelopes: List<EnvelopeDto> = emptyList(),
        val rationale: List<String> = emptyList(),
    )

    @Serializable
    private data class EnvelopeDto(
        val kind: String? = null,
        val monthly: Double? = null,
        val posts: List<PostDto> = emptyList(),
    )

    @Serializable
    private data class PostDto(
        val categoryCode: String? = null,
        val monthly: Double? = null,
    )
}
