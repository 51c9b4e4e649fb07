package app.budget3

import app.finance.Frequency
import java.util.Calendar

internal object PaymentCalculator {

    /** Fréquences proposées, de la plus lente à la plus rapide. */
    val frequencies = listOf(
        Frequency.MONTHLY,
        Frequency.BIWEEKLY,
        Frequency.WEEKLY,
    )

    /** Mensualisé d'un montant payé selon une fréquence. */
    fun monthlyEquivalent(amountMinor: Long, frequency: Frequency): Long = when (frequency) {
        Frequency.DAILY -> amountMinor * 30
        // Multiplying before dividing keeps precision: 1 000 weekly gives 52 000 / 12 = 4 333, not
        // 4 000.
        Frequency.WEEKLY -> amountMinor * 52 / 12
        // 1 000 biweekly gives 26 000 / 12 = 2 166.
        Frequency.BIWEEKLY -> amountMinor * 26 / 12
        Frequency.MONTHLY -> amountMinor
        Frequency.BIMONTHLY -> amountMinor / 2
        Frequency.QUARTERLY -> amountMinor / 3
        Frequency.YEARLY -> amountMinor / 12
    }

    /**
     * Part du revenu mensuel (en pourcentage arrondi) qu'absorberait ce paiement :
     * la mensualité ramenée à un mois. Null si aucun revenu n'est posé — on
     * n'invente pas un curseur sur 0.
     */
    fun paymentRatio(amountMinor: Long, frequency: Frequency, incomeMinor: Long): Int? {
        if (incomeMinor <= 0L) return null
        val monthly = monthlyEquivalent(amountMinor, frequency)
        // Adding half the income rounds to nearest: 125 monthly on 1 000 income gives (12 500 +
        // 500) / 1 000 = 13.
        return ((monthly * 100 + incomeMinor / 2) / incomeMinor).toInt()
    }

    /** Seuils du curseur : <= 20 % confortable, <= 35 % lourd, au-delà trop lourd. */
    fun debtBurdenLevel(ratioPct: Int): DebtBurden = when {
        ratioPct <= 20 -> DebtBurden.COMFORTABLE
        ratioPct <= 35 -> DebtBurden.HEAVY
        else -> DebtBurden.TOO_HEAVY
    }

    /**
     * Arrondi UX d'un paiement par tranche : conservateur (toujours vers le haut) et
     * rangé. Le total est réparti sur [count] tranches puis arrondi au pas
     * 10^[minorDigits]. Avec [minorDigits] <= 0 (monnaie sans décimales) : pas de 50
     * au-dessous de 1 000, 100 de 1 000 à 10 000, 500 au-delà.
     */
    fun roundPayment(
        count: Int,
        minorDigits: Int,
        rawAmountMinor: Long,
        overpayMinor: Long,
    ): Long {
        // A negative overpay is ignored, so it never lowers the total.
        val total = rawAmountMinor + overpayMinor.coerceAtLeast(0L)
        val parts = count.coerceAtLeast(1).toLong()
        // Ceiling division: 1 001 over 2 parts gives 501 per part.
        val perPart = if (parts > 0L) (total + parts - 1L) / parts else total
        val step = when {
            // With no decimals, the step grows with the amount: 1 234 uses step 100 and becomes 1
            // 300.
            minorDigits <= 0 ->
                if (perPart >= 10_000L) 500L else if (perPart >= 1_000L) 100L else 50L
            else -> pow10(minorDigits.coerceIn(0, 6))
        }
        // Rounds up to the next multiple of the step, never down.
        val rounded = if (step > 0L) (perPart + step - 1L) / step else perPart
        return rounded * step
    }

    private fun pow10(exponent: Int): Long {
        var value = 1L
        repeat(exponent) { value *= 10L }
        return value
    }

    /**
     * Avance le [epochMs] de [months] mois dans le calendrier local.
     * [Calendar.add] clampe au dernier jour du mois si besoin (31 janvier + 1 mois
     * = 28/29 février).
     */
    fun addMonths(months: Int, epochMs: Long): Long {
        // Uses the default time zone, so results depend on the device's zone.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = epochMs
        calendar.add(Calendar.MONTH, months)
        return calendar.timeInMillis
    }

    /**
     * Prochaine échéance d'une récurrence : +6 mois pour les tontines semestrielles
     * et trimestrielles, le prochain 1ᵉʳ septembre à midi pour la fin d'année,
     * +12 mois sinon.
     */
    fun nextDueDate(repeat: RepeatFrequency?, epochMs: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = epochMs
        return when (repeat) {
            // Semiannual and quarterly both advance by six months.
            RepeatFrequency.TONTINE_SEMIANNUAL,
            RepeatFrequency.TONTINE_QUARTERLY -> {
                addMonths(6, epochMs)
            }
            RepeatFrequency.TONTINE_YEAR_END -> {
                // Ancré au 1ᵉʳ septembre de l'année en cours ; s'il reste moins de
                // 120 jours (ou s'il est passé), on saute à l'année suivante.
                val anchor = Calendar.getInstance().apply {
                    // clear() zeroes minutes, seconds and milliseconds, so the anchor is exactly
                    // 12:00 local time.
                    clear()
                    set(Calendar.YEAR, calendar.get(Calendar.YEAR))
                    set(Calendar.MONTH, Calendar.SEPTEMBER)
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.HOUR_OF_DAY, 12)
                }
                // 120 days are taken as 4 × 30 days, which is 10 368 000 000 ms; an anchor already
                // past gives a negative gap and also moves a year.
                if ((anchor.timeInMillis - epochMs) < 30L * 24 * 3_600_000 * 4) {
                    anchor.add(Calendar.YEAR, 1)
                }
                anchor.timeInMillis
            }
            else -> addMonths(12, epochMs)
        }
    }
}
