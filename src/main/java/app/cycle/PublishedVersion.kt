package app.cycle

/** A published app version. */
data class PublishedVersion(
    val versionCode: Long,
    val versionName: String,
    val downloadUrl: String?,
    val minSupportedVersionCode: Long?,
    val notes: String,
)
