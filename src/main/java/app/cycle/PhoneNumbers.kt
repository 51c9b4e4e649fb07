package app.cycle

import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Normalises a phone number to E.164 so that two spellings of the same number resolve to one value.
 */
object PhoneNumbers {
    @JvmField
    val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    /** `+237`-style calling code for an ISO-2 country, or `+?` when the country is unknown. */
    fun getCountryCallingCode(iso2: String): String {
        val code = phoneUtil.getCountryCodeForRegion(iso2.uppercase())
        // A non-positive code means the country is not known.
        return if (code > 0) "+$code" else "+?"
    }

    /**
     * E.164 form of [raw] (parsed within [defaultCountryIso2] and checked for a possible length), or null
     * when it is blank, can't be parsed or has an impossible length. A leading `00` is read as `+`.
     */
    fun normalize(raw: String?, defaultCountryIso2: String): String? {
        val t0 = raw?.trim()
        // Null input, or input that is blank after trimming, returns null.
        val t = t0?.toString() ?: ""
        if (t.isEmpty()) return null
        // The international prefix 00 is rewritten to +, so both spellings give the same result.
        val input = if (t.startsWith("00")) "+" + t.drop(2) else t
        // Any exception while parsing or formatting gives null instead of propagating.
        return runCatching {
            val parsed = phoneUtil.parse(input, defaultCountryIso2.uppercase())
            // An unknown calling code or an impossible length gives null.
            val lengthResult = phoneUtil.isPossibleNumberWithReason(parsed)
            if (lengthResult == PhoneNumberUtil.ValidationResult.IS_POSSIBLE ||
                lengthResult == PhoneNumberUtil.ValidationResult.IS_POSSIBLE_LOCAL_ONLY
            ) {
                phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164)
            } else {
                null
            }
        }.getOrNull()
    }
}
