package app.finance

/** Un grupo de sobres del catálogo. */
data class CategoryGroup(
    val id: Long,
    val code: String,
    /** Nombre del recurso de string con el nombre localizable. */
    val nameResName: String,
    val sortOrder: Int,
    val archived: Boolean,
    /** Tipo de sobre del grupo, o null si no tiene marca. */
    val envelopeKind: EnvelopeKind?,
)
