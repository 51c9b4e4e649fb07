package app.finance

// ---- Vue administrateur d'une tontine ----

/**
 * Photo administrative d'une tontine : paramètres du groupe (dont le
 * [inviteCode] + son expiration, [managerName]), adhérents, compteurs
 * d'attente et historique.
 */
data class AdminRistourneView(
    val name: String,
    /** Code d'invitation du groupe. */
    val inviteCode: String,
    /** ms epoch — expiration du code. */
    val inviteExpiresAtEpochMs: Long,
    /** Nom affiché du manager du groupe. */
    val managerName: String?,
    /** Fréquence de la tontine. */
    val frequency: Frequency,
    /** Mode d'affectation. */
    val mode: GroupMode,
    /** Cotisation unitaire (minor). */
    val contributionMinor: Long,
    /** Tranches de montant (minor). */
    val tiersMinor: ArrayList<Long>,
    /** vrai = montant par tranches ; faux = cotisation fixe. */
    val amountRange: Boolean,
    /** Devise ISO-4217. */
    val currencyCode: String,
    /** Nombre de cycles. */
    val periods: Int,
    /** Date de démarrage (ms epoch). */
    val startEpochMs: Long,
    /** Frais de gestion (minor). */
    val managementFeeMinor: Long,
    /** Adhésion soumise à approbation. */
    val joinApproval: Boolean,
    /** ms epoch du verrouillage (null = pas encore verrouillé). */
    val lockedAtEpochMs: Long?,
    /** Dernière mise à jour (ms epoch). */
    val updatedAtEpochMs: Long,
    // ---- Adhérents ----
    val members: ArrayList<AdminMember>,
    /** Nombre de périodes enregistrées. */
    val periodsRecorded: Int,
    /** Cotisations déclarées mais pas encore validées. */
    val pendingDeclarations: Int,
    /** Demandes d'adhésion en attente. */
    val pendingJoinRequests: Int,
    /** Demandes de changement à ratifier. */
    val pendingChanges: Int,
    // ---- Historique ----
    val history: ArrayList<HistoryEntry>,
)
