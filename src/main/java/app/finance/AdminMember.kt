package app.finance

/** Membre de la cagnotte vu du trésorier. */
data class AdminMember(
    val displayName: String,
    val role: MemberRole,
    val active: Boolean,
    val parts: Int,
    val payoutPeriod: Int?,
    val hasApp: Boolean,
    val phone: String?,   // coordonnées de contact (optionnelles)
    val email: String?,
    val paidPeriods: Int, // nombre de périodes réglées
)
