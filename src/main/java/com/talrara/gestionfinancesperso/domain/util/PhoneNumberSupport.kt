package com.talrara.gestionfinancesperso.domain.util

import app.cycle.PhoneNumbers

/** Phone numbers typed as a country (ISO-2) and national digits, through app.cycle.PhoneNumbers. */
object PhoneNumberSupport {
    /** `+237`-style calling code of the country, `+?` when it is unknown. */
    fun callingCodeLabel(iso2: String): String = PhoneNumbers.getCountryCallingCode(iso2)

    /** The national digits grouped as the country writes them while they are typed. */
    fun formatNationalAsYouType(iso2: String, nationalDigits: String): String {
        val formatter = PhoneNumbers.phoneUtil.getAsYouTypeFormatter(iso2.uppercase())
        var formatted = nationalDigits
        for (digit in nationalDigits) formatted = formatter.inputDigit(digit)
        return formatted
    }

    /** The E.164 number, or a failure when the digits can't make a possible number there. */
    fun parseNational(iso2: String, nationalDigits: String): Result<String> =
        PhoneNumbers.normalize(nationalDigits, iso2)?.let { Result.success(it) }
            ?: Result.failure(IllegalArgumentException("invalid phone number"))
}
