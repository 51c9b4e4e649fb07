package app.settings

// État premium et brouillons d'activation et de compte, assemblés en un seul bloc.
data class InvestorBundle(
    val premium: Boolean,
    val activationDraft: String,
    val activationMessage: String?,
    val draftAccountName: String,
    val draftAccountKind: String,
)
