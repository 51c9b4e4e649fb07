package app.cycle

/** An update that can be installed, and whether it is [required]. */
data class Available(val version: PublishedVersion, val required: Boolean) : CatalogUpdate
