/*
 * Builds the fixed currency catalogue as a list of CurrencyEntity values. createCurrency makes
 * each one from an alphabetic code, a numeric code, a display name, a symbol and a count of
 * minor-unit digits. The list is rebuilt on every call. It is not derived from the country list,
 * though it opens with XAF, XOF and CDF, the codes CountrySeeder assigns through its overrides and
 * its fallback.
 */
package com.talrara.gestionfinancesperso.data.local

import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity

object DatabaseSeeder {
    /**
     * Symbols repeat across entries (¥ for JPY and CNY, £ for GBP, SDG and SSP, $ for USD and
     * CVE), so only the three-letter code can identify a currency. The last argument follows the
     * ISO 4217 minor-unit convention: with 2, an amount of 1500 minor units reads as 15.00; with 3
     * (TND) it reads as 1.500; with 0 (XAF, JPY) it reads as 1500 whole units.
     */
    fun iso4217Currencies(): List<CurrencyEntity> =
        listOf(
            createCurrency("XAF", 950, "Franc CFA (BEAC)", "FCFA", 0),
            createCurrency("XOF", 952, "Franc CFA (BCEAO)", "CFA", 0),
            createCurrency("CDF", 976, "Franc congolais", "FC", 2),
            createCurrency("EUR", 978, "Euro", "€", 2),
            createCurrency("USD", 840, "US dollar", "$", 2),
            createCurrency("GBP", 826, "Pound sterling", "£", 2),
            createCurrency("CHF", 756, "Swiss franc", "CHF", 2),
            createCurrency("CAD", 124, "Canadian dollar", "CA$", 2),
            createCurrency("AUD", 36, "Australian dollar", "A$", 2),
            createCurrency("JPY", 392, "Yen", "¥", 0),
            createCurrency("CNY", 156, "Yuan renminbi", "¥", 2),
            createCurrency("INR", 356, "Indian rupee", "₹", 2),
            createCurrency("MAD", 504, "Moroccan dirham", "MAD", 2),
            createCurrency("DZD", 12, "Algerian dinar", "DA", 2),
            createCurrency("TND", 788, "Tunisian dinar", "DT", 3),
            createCurrency("EGP", 818, "Egyptian pound", "E£", 2),
            createCurrency("NGN", 566, "Naira", "₦", 2),
            createCurrency("GHS", 936, "Ghanaian cedi", "GH₵", 2),
            createCurrency("KES", 404, "Kenyan shilling", "KSh", 2),
            createCurrency("TZS", 834, "Tanzanian shilling", "TSh", 2),
            createCurrency("UGX", 800, "Ugandan shilling", "USh", 0),
            createCurrency("ZAR", 710, "South African rand", "R", 2),
            createCurrency("RWF", 646, "Rwandan franc", "FRw", 0),
            createCurrency("BIF", 108, "Burundian franc", "FBu", 0),
            createCurrency("MGA", 969, "Malagasy ariary", "Ar", 2),
            createCurrency("MUR", 480, "Mauritian rupee", "₨", 2),
            createCurrency("SCR", 690, "Seychellois rupee", "₨", 2),
            createCurrency("AOA", 973, "Angolan kwanza", "Kz", 2),
            createCurrency("ZMW", 967, "Zambian kwacha", "ZK", 2),
            createCurrency("MWK", 454, "Malawian kwacha", "MK", 2),
            createCurrency("BWP", 72, "Botswana pula", "P", 2),
            createCurrency("NAD", 516, "Namibian dollar", "N$", 2),
            createCurrency("SZL", 748, "Swazi lilangeni", "L", 2),
            createCurrency("LSL", 426, "Lesotho loti", "L", 2),
            createCurrency("GNF", 324, "Guinean franc", "FG", 0),
            createCurrency("SLL", 694, "Sierra Leonean leone", "Le", 2),
            createCurrency("LRD", 430, "Liberian dollar", "L$", 2),
            createCurrency("GMD", 270, "Gambian dalasi", "D", 2),
            createCurrency("CVE", 132, "Cape Verdean escudo", "$", 2),
            createCurrency("STN", 930, "São Tomé dobra", "Db", 2),
            createCurrency("MRU", 929, "Mauritanian ouguiya", "UM", 2),
            createCurrency("SOS", 706, "Somali shilling", "Sh", 2),
            createCurrency("ETB", 230, "Ethiopian birr", "Br", 2),
            createCurrency("SDG", 938, "Sudanese pound", "£", 2),
            createCurrency("SSP", 728, "South Sudanese pound", "£", 2),
            createCurrency("ERN", 232, "Eritrean nakfa", "Nfk", 2),
            createCurrency("DJF", 262, "Djiboutian franc", "Fdj", 0),
            createCurrency("KMF", 174, "Comorian franc", "CF", 0),
            createCurrency("SCR", 690, "Seychellois rupee", "₨", 2),
        )

    /**
     * Passes its arguments to CurrencyEntity by position, so they must stay in the constructor's
     * order. Because iso, name and symbol are all String, a reordered constructor would still
     * compile and would silently swap these values.
     */
    private fun createCurrency(
        iso: String,
        numeric: Int,
        name: String,
        symbol: String,
        minor: Int,
    ) = CurrencyEntity(iso, numeric, name, symbol, minor)
}
