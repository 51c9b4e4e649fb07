package com.talrara.gestionfinancesperso.presentation.credit

import com.talrara.gestionfinancesperso.domain.model.CreditDiagnosis
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor

/**
 * ## Guide « suivi de crédit »
 *
 * Assistant en 7 étapes courtes, une donnée par écran. Le montant du contrat
 * et le montant réellement versé peuvent être déclarés inconnus ; ce qu'on
 * ne connaît pas reste inconnu.
 */
data class CreditWizardUiState(
    val step: WizardStep = WizardStep.BANK,

    // ── réponses saisies ───────────────────────────────────────────────────
    val bank: String = "",
    val purpose: String = "",

    /** Mensualité, saisie libre. */
    val paymentText: String = "",

    /** Nombre de mensualités saisi en chiffres. */
    val termText: String = "",

    /** Date de 1re échéance (epoch ms). */
    val firstDueEpochMs: Long = System.currentTimeMillis(),

    /** Montant du contrat. */
    val contractText: String = "",
    /** Montant du contrat déclaré inconnu : ne bloque pas l'étape. */
    val contractUnknown: Boolean = false,

    /** Montant réellement versé. */
    val receivedText: String = "",
    val receivedUnknown: Boolean = false,

    val knownBanks: List<String> = emptyList(),

    // ── dérivés / calculs ─────────────────────────────────────────────────
    val currency: Currency? = null,
    /** Taux de référence en points de base ; null = inconnu. */
    val referenceRateBps: Int? = null,
    val diagnosis: CreditDiagnosis? = null,

    // ── options ─────────────────────────────────────────
    /** Marquer comme payées les échéances déjà passées. */
    val markPastPaid: Boolean = true,

    /** Ajouter une obligation pour ce crédit. */
    val addObligation: Boolean = true,

    val saving: Boolean = false,
    val savedCreditId: Long? = null,
    val duplicate: Boolean = false,
    val error: String? = null,
) {
    /** Label composé « Banque · Objet » (parties vides omises). */
    val label: String get() = listOf(bank.trim(), purpose.trim())
        .filter { it.isNotBlank() }
        .joinToString(" · ")

    /**
     * Until a currency is known, amounts are parsed with 0 minor units, so the derived amounts can
     * change once the currency arrives.
     */
    private val minorUnits: Int get() = currency?.minorUnits ?: 0

    /** Mensualité en unités mineures (`null` si vide ou non positive). */
    val paymentMinor: Long? get() = parseAmountToMinor(paymentText, minorUnits)
        ?.takeIf { it > 0 }

    /** Nombre de mensualités (entre 1 et 480). */
    val termMonths: Int? get() = termText.toIntOrNull()?.takeIf { it in 1..480 }

    /** Montant du contrat (`null` si inconnu ou non positif). */
    val contractMinor: Long? get() =
        if (contractUnknown) null
        else parseAmountToMinor(contractText, minorUnits)?.takeIf { it > 0 }

    /** Montant réellement versé (`null` si inconnu ou non positif). */
    val receivedMinor: Long? get() =
        if (receivedUnknown) null
        else parseAmountToMinor(receivedText, minorUnits)?.takeIf { it > 0 }

    /** L'étape courante est-elle valide (bouton suivant actif) ? */
    val canGoNext: Boolean get() = when (step) {
        WizardStep.BANK -> bank.isNotBlank()
        // Blocks on empty or unparseable text, and on zero or negative amounts.
        WizardStep.PAYMENT -> paymentMinor != null
        // Blocks on non-numeric input and on terms outside 1 to 480.
        WizardStep.TERM -> termMonths != null
        // Always valid, because firstDueEpochMs defaults to the current time when the state is
        // built.
        WizardStep.FIRST_DUE -> true
        // Declaring the amount unknown is enough to pass, even if the text is empty or invalid;
        // contractMinor then stays null.
        WizardStep.CONTRACT -> contractUnknown || contractMinor != null
        // Same rule as the contract step: unknown passes, otherwise a positive parsed amount is
        // required.
        WizardStep.RECEIVED -> receivedUnknown || receivedMinor != null
        // Last step, so there is no next screen.
        WizardStep.RESULT -> false
    }

    /**
     * MAX_TERM must match the 1..480 range in termMonths; change both together.
     */
    companion object {
        /** Nombre maximal de mensualités. */
        const val MAX_TERM = 480
    }
}
