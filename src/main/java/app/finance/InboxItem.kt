package app.finance

// ---- Entrants : boîte de réception — data objects ----

/**
 * Un message de la vue entrants. [kind] dit la nature du message ; les
 * champs du payload (null selon le kind) portent sa charge.
 * [createdAtEpochMs] permet le tri chronologique du flux.
 */
data class InboxItem(
    /** Identifiant stable du message. */
    val id: String,
    /** Nature du message. */
    val kind: InboxKind,
    /** id du groupe concerné. */
    val groupId: String,
    /** Nom du groupe pour l'affichage. */
    val groupName: String,
    /** Titre court. */
    val title: String,
    /** Corps du message. */
    val body: String,
    /** ms epoch de création (tri). */
    val createdAtEpochMs: Long,
    /** true si lu. */
    val read: Boolean,
    /** true si en attente. */
    val pending: Boolean,
    /** Code d'invitation. */
    val inviteCode: String?,
    /** Nom du manager. */
    val managerName: String?,
    /** Montant proposé. */
    val proposedAmountMinor: Long?,
    /** Code ISO-4217 de la devise. */
    val currencyCode: String?,
    // ---- payload structuré (null selon kind) ----
    /** id de la demande d'adhésion (JOIN_REQUEST). */
    val requestId: String?,
    /** id de la demande de changement (CHANGE_REQUEST). */
    val changeId: String?,
    /** Nom affiché de l'adhérent concerné. */
    val displayName: String?,
    /** Libellé du champ concerné (CHANGE_REQUEST). */
    val label: String?,
    /** Valeurs avant le changement (CHANGE_REQUEST). */
    val before: Map<String, Any?>,
    /** Valeurs demandées (CHANGE_REQUEST). */
    val after: Map<String, Any?>,
    /** true si approuvé, false si refusé, null si pas encore décidé. */
    val approved: Boolean?,
) {
    /** Le message requiert une action (accepter/refuser ou approuver). */
    val requiresAction: Boolean
        get() = pending && kind in listOf(
            InboxKind.INVITE,
            InboxKind.JOIN_REQUEST,
            InboxKind.CHANGE_REQUEST
        )
}
