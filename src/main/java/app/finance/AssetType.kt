package app.finance

/** What an asset is. */
enum class AssetType { LAND, BUSINESS }
