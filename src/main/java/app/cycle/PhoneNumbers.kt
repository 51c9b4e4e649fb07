package app.cycle

/**
 * Normalises a phone number to E.164 so that two spellings of the same number resolve to one value.
 */
object PhoneNumbers {
    @JvmField
    val phoneUtil: oc.d_2 = oc.d_2.f()

    /** `+237`-style calling code for an ISO-2 country, or `+?` when the country is unknown. */
    fun getCountryCallingCode(iso2: String): String {
        val code = phoneUtil.e(iso2.uppercase())
        // A non-positive code means the country is not known.
        return if (code > 0) "+$code" else "+?"
    }

    /**
     * E.164 form of [raw] (parsed within [defaultCountryIso2] and checked for a possible length), or null
     * when it is blank, can't be parsed or has an impossible length. A leading `00` is read as `+`.
     */
    fun normalizePhone(raw: String?, defaultCountryIso2: String): String? {
        val t0 = raw?.trim()
        // Null input, or input that is blank after trimming, returns null.
        val t = t0?.toString() ?: ""
        if (t.isEmpty()) return null
        // The international prefix 00 is rewritten to +, so both spellings give the same result.
        val input = if (t.startsWith("00")) "+" + t.drop(2) else t
        // Any exception while parsing or formatting gives null instead of propagating.
        return runCatching {
            val parsed = phoneUtil.u(input, defaultCountryIso2.uppercase())
            val nationalNumber = oc.d_2.j(parsed)
            val countryCode = parsed.b
            // 3 marks an unknown calling code; 1 and 2 are the possible-length results
            val lengthResult = if (!phoneUtil.b.containsKey(countryCode)) {
                3
            } else {
                oc.d_2.v(nationalNumber, phoneUtil.i(countryCode, phoneUtil.m(countryCode)), 12)
            }
            // Only length results 1 and 2 return a formatted number; 3 and any other value give
            // null.
            if (lengthResult == 1 || lengthResult == 2) phoneUtil.d(parsed) else null
        }.getOrNull()
    }
}
