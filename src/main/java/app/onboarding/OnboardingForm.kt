/*
 * Holds everything the onboarding flow collects as one immutable value, starting at the CURRENCY
 * step. Every field is a val, so each edit must produce a new instance, for example through the
 * data class copy.
 */
package app.onboarding

import app.finance.IncomeType
import app.finance.ProjectType

/**
 * Numeric inputs such as incomeText, projectAmount and the charge amounts stay as raw typed
 * strings, and a fresh form starts with payDay 30, incomeReceived true and neither the saving nor
 * the error flag set.
 */
internal data class OnboardingForm(
    val step: OnboardingStep = OnboardingStep.CURRENCY,
    // ── Currency ───────────────────────────────────────────────────────────────
    val query: String = "",
    val selectedCode: String? = null,
    // ── Income ────────────────────────────────────────────────────────────────
    val incomeText: String = "",
    val incomeCategoryId: Long? = null,
    val incomeReceived: Boolean = true,
    // ── Payment cycle ─────────────────────────────────────────────────────────
    val payStyle: IncomeType = IncomeType.SALARIED,
    val payDay: Int = 30,
    val payLastBusinessDay: Boolean = false,
    // Amounts typed by the user, keyed by charge suggestion key.
    val charges: Map<String, String> = emptyMap(),
    // ── Evdalia (envelopes) ──────────────────────────────────────────────────
    val projectType: ProjectType = ProjectType.HOUSE,
    val projectTitle: String = "",
    val projectWhy: String = "",
    val projectAmount: String = "",
    val evdaliaChoice: EditorEvent = EditorEvent.LATER,
    val popoteMode: String = "envelope",
    // ── UI state ──────────────────────────────────────────────────────────────
    val saving: Boolean = false,
    val error: Boolean = false,
)
