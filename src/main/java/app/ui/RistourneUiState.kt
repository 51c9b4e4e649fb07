/*
 * Holds what the user enters while creating or joining a ristourne, and derives the amounts each
 * step shows from that input. Amount texts are parsed into minor units using the currency's
 * minorUnits, so most derived amounts are null, empty or 0 until a currency is set. On the
 * creation side, buildFrequencyPlans counts the periods between start and deadline, and
 * getContributionMinor and computePeriods combine those counts with any fixed contribution or
 * periods override. outstandingMinor then multiplies the two and removes fees. On the join side,
 * selectedAmount picks one of the invitation preview's amounts, and previewNetTotal derives from
 * that choice.
 */
package app.ui

import app.budget3.BudgetMath
import app.budget3.Goal
import app.budget3.MinorRange
import app.budget3.PaymentCalculator
import app.budget3.RhythmOption
import app.finance.AmountMode
import app.finance.Currency2
import app.finance.FeePolicy
import app.finance.Frequency
import app.finance.EvdaliaInvitePreview
import app.util.TierMath
import app.util.parseAmount

/**
 * L'état saisi par l'utilisateur pendant la création d'une ristourne ou
 * l'adhésion à l'une d'elles. On le passe à chaque étape.
 */
data class RistourneUiState(
    val step: RistourneStep = RistourneStep.START,
    val path: JoinStatus = JoinStatus.SOLO,
    val goal: Goal? = null,
    val name: String = "",
    val nameEdited: Boolean = false,
    val targetText: String = "",
    val deadlineEpochMs: Long,
    val startEpochMs: Long,
    val frequency: Frequency = Frequency.MONTHLY,
    val fixedContributionMinor: Long? = null,
    val periodsOverride: Int? = null,
    val feeMinor: Long = 0L,
    val feeEnabled: Boolean? = null,
    val inDream: Boolean = true,
    val dreamTitle: String? = null,
    val sameAmount: Boolean? = null,
    val tiersMinor: List<Long> = emptyList(),
    val feePolicy: FeePolicy = FeePolicy.PER_CONTRACT,
    val joinCode: String = "",
    val preview: EvdaliaInvitePreview? = null,
    val previewLoading: Boolean = false,
    val previewMissing: Boolean = false,
    val joinByGoal: Boolean = false,
    val joinTargetText: String = "",
    val joinAmountMinor: Long? = null,
    val groupAmountText: String = "",
    val minText: String = "",
    val maxText: String = "",
    val myAmountMinor: Long? = null,
    val turns: Int = 10,
    val roster: List<RosterDraft> = emptyList(),
    val fromPhoto: Boolean = false,
    val scanBusy: Boolean = false,
    val scanFailed: Boolean = false,
    val recapBack: RistourneStep = RistourneStep.SCHEDULE,
    val currency: Currency2? = null,
    val monthlyIncomeMinor: Long = 0L,
    val profileName: String = "",
) {
    /**
     * A null feeEnabled counts as disabled, so feeAmountMinor stays 0 until the user turns fees
     * on.
     */
    val feeIsEnabled: Boolean get() = feeEnabled ?: false

    /**
     * A fixed contribution wins, then a periods override, then the plan matching the chosen
     * frequency. computePeriods checks the override before the fixed contribution, so when both
     * are set the contribution is fixed while the period count comes from the override.
     */
    fun getContributionMinor(): Long {
        if (fixedContributionMinor != null) return fixedContributionMinor
        if (periodsOverride != null) {
            val target = targetMinor ?: 0L
            return PaymentCalculator.self(periodsOverride, currency?.minorUnits ?: 0, target, feeAmountMinor)
        }
        return buildFrequencyPlans().firstOrNull { it.frequency == frequency }?.contributionMinor ?: 0L
    }

    /**
     * Returns one option per frequency in PaymentCalculator.frequencies, or an empty list while
     * the target or currency is missing.
     */
    fun buildFrequencyPlans(): List<RhythmOption> {
        val target = targetMinor ?: return emptyList()
        val c = currency ?: return emptyList()
        val fee = feeAmountMinor
        return PaymentCalculator.frequencies.map { frequency ->
            // Nombre de tours que ce rythme ferait tenir dans le délai, relatif au départ.
            var periods = 0
            // Counts indices in order until addPeriods passes the deadline, stopping at 520, and
            // forces at least 1 even when the deadline is before the start.
            while (periods < 520 &&
                BudgetMath.addPeriods(periods, startEpochMs, frequency) <= deadlineEpochMs
            ) periods++
            if (periods < 1) periods = 1
            RhythmOption(frequency, periods, PaymentCalculator.self(periods, c.minorUnits, target, fee))
        }
    }

    // ─── CIBLE ET DÉFINITION RACINE ─────────────────────────────────────
    val targetMinor: Long? get() = parseAmount(currency?.minorUnits ?: return null, targetText)

    /** Fourchette min/max saisie ; le plafond est ramené à un multiple du minimum, au plus 100 fois celui-ci. */
    val amountRange: MinorRange?
        get() {
            val units = currency?.minorUnits ?: return null
            val minAmount = parseAmount(units, minText)?.takeIf { it > 0 } ?: return null
            val maxAmount = parseAmount(units, maxText)?.takeIf { it > 0 } ?: return null
            val low = minOf(minAmount, maxAmount)
            // The maximum is rounded down to a multiple of the minimum, capped at 100 multiples.
            // For example, with min 500 and max 2300, 2300 / 500 = 4, giving a range of 500 to
            // 2000; swapping min and max gives the same result.
            val high = (maxOf(minAmount, maxAmount) / low).coerceIn(1L, 100L) * low
            return MinorRange(unitMinor = low, maxMinor = high)
        }

    /** Ma part arrondie au palier le plus proche de la fourchette, sinon le montant commun du groupe. */
    val roundedMyAmountMinor: Long
        get() {
            if (isCustomAmount) {
                val range = amountRange ?: return 0L
                val unit = range.unitMinor
                // With no amount of my own yet, my share is a single unit.
                val mine = myAmountMinor ?: return unit
                // Rounds to the nearest multiple of the unit, then clamps it between 1 and
                // stepCount units. For example, with unit 500 and mine 1300, (250 + 1300) / 500 =
                // 3, giving 1500.
                return ((unit / 2 + mine) / unit).coerceIn(1L, range.stepCount()) * unit
            }
            return getGroupAmountMinor() ?: 0L
        }

    // ─── JOIN ──────────────────────────────────────────────────────────────
    val activeMembers: List<RosterDraft> get() = roster.filter { !it.isMe && !it.name.isBlank() }

    val previewItems: List<Long> get() = preview?.paymentAmountsMinor ?: emptyList()

    /**
     * Only MULTI mode with at least two offered amounts counts as multiple.
     */
    val hasMultipleAmounts: Boolean get() = preview?.amountMode == AmountMode.MULTI && previewItems.size > 1

    /** Nombre de tours annoncé par l'aperçu, 12 à défaut. */
    val previewTurns: Int get() = preview?.turnCount?.takeIf { it > 0 } ?: 12

    /** Montant retenu parmi ceux proposés par l'aperçu de l'invitation. */
    val selectedAmount: Long
        get() {
            val list = previewItems
            if (list.isEmpty()) return 0L
            val p = preview ?: return 0L
            // The user's chosen amount is kept only if the preview still offers it; otherwise the
            // first offered amount is used.
            if (!joinByGoal) {
                val amount = joinAmountMinor
                if (amount != null && list.contains(amount)) return amount
                return list.first()
            }
            val target = joinTargetMinor ?: return list.first()
            val fee = p.managementFeeMinor
            // The preview's first and last amounts form a range, built the same way as
            // amountRange.
            if (p.isRange) {
                val low = list.firstOrNull()?.takeIf { it > 0 }
                val high = list.lastOrNull()?.takeIf { it > 0 }
                val range = if (low != null && high != null) {
                    val unit = minOf(low, high)
                    MinorRange(unitMinor = unit, maxMinor = (maxOf(low, high) / unit).coerceIn(1L, 100L) * unit)
                } else {
                    null
                }
                if (range != null) {
                    val n = previewTurns
                    val unit = range.unitMinor
                    if (target > 0L && n > 0) {
                        // Part par tour arrondie au palier supérieur.
                        val perTurn = (target + (if (fee >= 0L) fee else 0L) + n - 1) / n
                        return ((perTurn + unit - 1) / unit).coerceIn(1L, range.stepCount()) * unit
                    }
                    return unit
                }
            }
            // Picks the first amount whose total over the turns, minus the fee, reaches the
            // target. For example, with amounts 500 and 1000, 12 turns, fee 500 and target 10000,
            // the result is 1000; if no amount reaches the target, the last entry is used.
            return list.firstOrNull { it * previewTurns - fee >= target } ?: list.last()
        }

    /**
     * Null while the currency is missing or the text is not a positive amount.
     */
    val joinTargetMinor: Long? get() = parseAmount(currency?.minorUnits ?: return null, joinTargetText)?.takeIf { it > 0 }
    val feeAmountMinor: Long get() = if (feeIsEnabled) feeMinor else 0L
    val hasActiveAmountRange: Boolean get() = if (isCustomAmount) amountRange != null else getGroupAmountMinor() != null
    /**
     * The net total never goes below zero.
     */
    val previewNetTotal: Long get() = (selectedAmount * previewTurns - (preview?.managementFeeMinor ?: 0L)).coerceAtLeast(0L)

    // ─── RECAP ──────────────────────────────────────────────────────────────
    /**
     * Pot net des frais : en groupe à montants variables avec frais par part,
     * les frais sont multipliés par le nombre de parts de la cotisation.
     */
    val outstandingMinor: Long
        get() {
            val pot = getContributionMinor() * computePeriods()
            // Per-part fees apply only in a group with varying tiers. For example, tiers 1000,
            // 2000 and 3000 share a gcd of 1000, so a 3000 contribution counts as 3 parts, and a
            // fee of 200 becomes 600, capped at the pot.
            val fees = if (path == JoinStatus.GROUP && sameAmount == false && tiersMinor.size > 1 &&
                feePolicy == FeePolicy.PER_PART
            ) {
                val g = TierMath.gcdOf(tiersMinor)
                val parts = if (g <= 0L) 0 else (getContributionMinor() / g).toInt()
                (feeAmountMinor * parts).coerceIn(0L, if (pot < 0L) 0L else pot)
            } else {
                feeAmountMinor.coerceIn(0L, pot)
            }
            return pot - fees
        }

    fun computePeriods(): Int {
        if (periodsOverride != null) return periodsOverride
        if (fixedContributionMinor != null) {
            val target = targetMinor ?: 0L
            val fee = feeAmountMinor
            // Number of fixed contributions needed to cover the target plus a non-negative fee,
            // rounded up. For example, 10500 covered by 3000 per period takes 4 periods, kept
            // within 1 to 520.
            val down = target + if (fee < 0L) 0L else fee
            if (fixedContributionMinor <= 0L) return 1
            val ceil = if (fixedContributionMinor > 0) (down + fixedContributionMinor - 1) / fixedContributionMinor else down
            return ceil.toInt().coerceIn(1, 520)
        }
        // Falls back to 1 when no plan exists for the frequency.
        return buildFrequencyPlans().firstOrNull { it.frequency == frequency }?.periods ?: 1
    }

    fun getGroupAmountMinor(): Long? = parseAmount(currency?.minorUnits ?: return null, groupAmountText)?.takeIf { it > 0 }
    /**
     * Only an explicit false counts as custom; a null sameAmount keeps the group amount.
     */
    val isCustomAmount: Boolean get() = sameAmount == false
}
