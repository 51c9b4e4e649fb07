package app.session

class RatioResolver(
    private val localOverrideSettings: Quota,
    private val remoteSettings: Quota,
) {

    /**
     * Returns the local override ratio if it lies in [0, 1], otherwise the remote one if it does,
     * otherwise 1.0.
     */
    public fun resolveRatio(): Double {
        val override = localOverrideSettings.value()?.toDouble()
        // Bounds are inclusive; a null or out-of-range override such as 1.5 or -0.1 falls through
        // to the remote value.
        if (override != null && override in 0.0..1.0) {
            return override
        }
        val ratio = remoteSettings.value()?.toDouble()
        return when {
            ratio != null && ratio in 0.0..1.0 -> ratio
            else -> 1.0
        }
    }

    /**
     * Only loads both quotas, local first, and returns nothing; read the result with resolveRatio.
     */
    public suspend fun resolveRatioAsync() {
        localOverrideSettings.load()
        remoteSettings.load()
    }
}
