/*
 * Declares the Room database with its 24 entity tables and 17 DAO accessors, and fills the
 * currency and country reference tables when they are empty. seedReferenceData checks each table's
 * row count on its own and inserts only into a table that has no rows, so calling it on every
 * start adds the data once per fresh database. Currencies come from a fixed list in this file.
 * Countries are built from the runtime's ISO country list: currency from CountrySeeder.OVERRIDES
 * or java.util.Currency, French and English names from locale data, and a flag made from regional
 * indicator symbols.
 */
package com.talrara.gestionfinancesperso.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.talrara.gestionfinancesperso.data.local.dao.BudgetLineDao
import com.talrara.gestionfinancesperso.data.local.dao.CatalogDao
import com.talrara.gestionfinancesperso.data.local.dao.CategoryDao
import com.talrara.gestionfinancesperso.data.local.dao.CategoryGroupDao
import com.talrara.gestionfinancesperso.data.local.dao.CountryDao
import com.talrara.gestionfinancesperso.data.local.dao.CreditDao
import com.talrara.gestionfinancesperso.data.local.dao.CurrencyDao
import com.talrara.gestionfinancesperso.data.local.dao.EvdaliaDao
import com.talrara.gestionfinancesperso.data.local.dao.ExpectedIncomeDao
import com.talrara.gestionfinancesperso.data.local.dao.FxRateDao
import com.talrara.gestionfinancesperso.data.local.dao.LabelHintDao
import com.talrara.gestionfinancesperso.data.local.dao.LifeGoalDao
import com.talrara.gestionfinancesperso.data.local.dao.MoneyAccountDao
import com.talrara.gestionfinancesperso.data.local.dao.ObligationAckDao
import com.talrara.gestionfinancesperso.data.local.dao.OpportunityCacheDao
import com.talrara.gestionfinancesperso.data.local.dao.RecurringCommitmentDao
import com.talrara.gestionfinancesperso.data.local.dao.TransactionDao
import com.talrara.gestionfinancesperso.data.local.entity.AssetEntity
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.ChargeTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.local.entity.CustomInvestmentTrackEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaContributionEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaCycleEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity
import com.talrara.gestionfinancesperso.data.local.entity.FxRateEntity
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity
import com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

/**
 * Room generates the implementation from this annotation, and each listed entity becomes a table.
 * Adding, removing or changing an entity means raising version, which Room compares with the
 * version stored in an existing database file. With exportSchema = false, no schema JSON is
 * written at build time.
 */
@Database(
    entities = [
        CategoryGroupEntity::class, CategoryEntity::class, CurrencyEntity::class, TransactionEntity::class,
        RecurringCommitmentEntity::class, LifeGoalEntity::class, LabelHintEntity::class, OpportunityCacheEntity::class,
        CreditEntity::class, CreditInstallmentEntity::class, ObligationAckEntity::class, EvdaliaGroupEntity::class,
        EvdaliaMemberEntity::class, EvdaliaCycleEntity::class, EvdaliaContributionEntity::class, CountryEntity::class,
        FxRateEntity::class, BudgetLineEntity::class, MoneyAccountEntity::class, ChargeTemplateEntity::class,
        CustomInvestmentTrackEntity::class, PriorityTemplateEntity::class, ExpectedIncomeEntity::class, AssetEntity::class,
    ],
    version = 24,
    exportSchema = false
)
/**
 * Abstract because Room's generated subclass supplies each DAO, so the instance comes from Room's
 * builder rather than from a constructor.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each accessor returns a DAO bound to this database, and seedReferenceData uses only
     * currencyDao and countryDao.
     */
    abstract fun budgetLineDao(): BudgetLineDao
    abstract fun catalogDao(): CatalogDao
    abstract fun categoryDao(): CategoryDao
    abstract fun categoryGroupDao(): CategoryGroupDao
    abstract fun countryDao(): CountryDao
    abstract fun creditDao(): CreditDao
    abstract fun currencyDao(): CurrencyDao
    abstract fun evdaliaDao(): EvdaliaDao
    abstract fun expectedIncomeDao(): ExpectedIncomeDao
    abstract fun fxRateDao(): FxRateDao
    abstract fun labelHintDao(): LabelHintDao
    abstract fun lifeGoalDao(): LifeGoalDao
    abstract fun moneyAccountDao(): MoneyAccountDao
    abstract fun obligationAckDao(): ObligationAckDao
    abstract fun opportunityCacheDao(): OpportunityCacheDao
    abstract fun recurringCommitmentDao(): RecurringCommitmentDao
    abstract fun transactionDao(): TransactionDao

    /**
     * Suspends on DAO calls, so it must run in a coroutine. Each table is checked and filled on
     * its own, currencies first. A table that already has any rows, even a single one, is left as
     * it is and is never completed from the lists here.
     */
    suspend fun seedReferenceData() {
        val currencyCount = currencyDao().count()
        if (currencyCount == 0) {
            // Each entry holds the ISO 4217 alphabetic and numeric codes, a display symbol, and
            // minorUnits, the number of decimal digits in the smallest unit: 0 for XAF means whole
            // francs, 2 for EUR means cents, 3 for TND means thousandths. Symbols repeat across
            // currencies (¥ for JPY and CNY, £ for SDG and SSP), so a symbol alone does not
            // identify a currency.
            val isoCurrencies = listOf(
                // Afrique — FCFA et autres
                CurrencyEntity(isoCode = "XAF", numericCode = 950, name = "Franc CFA (BEAC)", symbol = "FCFA", minorUnits = 0),
                CurrencyEntity(isoCode = "XOF", numericCode = 952, name = "Franc CFA (BCEAO)", symbol = "CFA", minorUnits = 0),
                CurrencyEntity(isoCode = "CDF", numericCode = 976, name = "Franc congolais", symbol = "FC", minorUnits = 2),
                // Monnaies majeures
                CurrencyEntity(isoCode = "EUR", numericCode = 978, name = "Euro", symbol = "€", minorUnits = 2),
                CurrencyEntity(isoCode = "USD", numericCode = 840, name = "US dollar", symbol = "$", minorUnits = 2),
                CurrencyEntity(isoCode = "GBP", numericCode = 826, name = "Pound sterling", symbol = "£", minorUnits = 2),
                CurrencyEntity(isoCode = "CHF", numericCode = 756, name = "Swiss franc", symbol = "CHF", minorUnits = 2),
                CurrencyEntity(isoCode = "CAD", numericCode = 124, name = "Canadian dollar", symbol = "CA$", minorUnits = 2),
                CurrencyEntity(isoCode = "AUD", numericCode = 36, name = "Australian dollar", symbol = "A$", minorUnits = 2),
                CurrencyEntity(isoCode = "JPY", numericCode = 392, name = "Yen", symbol = "¥", minorUnits = 0),
                CurrencyEntity(isoCode = "CNY", numericCode = 156, name = "Yuan renminbi", symbol = "¥", minorUnits = 2),
                CurrencyEntity(isoCode = "INR", numericCode = 356, name = "Indian rupee", symbol = "₹", minorUnits = 2),
                // Afrique du Nord
                CurrencyEntity(isoCode = "MAD", numericCode = 504, name = "Moroccan dirham", symbol = "MAD", minorUnits = 2),
                CurrencyEntity(isoCode = "DZD", numericCode = 12, name = "Algerian dinar", symbol = "DA", minorUnits = 2),
                CurrencyEntity(isoCode = "TND", numericCode = 788, name = "Tunisian dinar", symbol = "DT", minorUnits = 3),
                CurrencyEntity(isoCode = "EGP", numericCode = 818, name = "Egyptian pound", symbol = "E£", minorUnits = 2),
                // Afrique de l'Ouest
                CurrencyEntity(isoCode = "NGN", numericCode = 566, name = "Naira", symbol = "₦", minorUnits = 2),
                CurrencyEntity(isoCode = "GHS", numericCode = 936, name = "Ghanaian cedi", symbol = "GH₵", minorUnits = 2),
                // Afrique de l'Est
                CurrencyEntity(isoCode = "KES", numericCode = 404, name = "Kenyan shilling", symbol = "KSh", minorUnits = 2),
                CurrencyEntity(isoCode = "TZS", numericCode = 834, name = "Tanzanian shilling", symbol = "TSh", minorUnits = 2),
                CurrencyEntity(isoCode = "UGX", numericCode = 800, name = "Ugandan shilling", symbol = "USh", minorUnits = 0),
                CurrencyEntity(isoCode = "ZAR", numericCode = 710, name = "South African rand", symbol = "R", minorUnits = 2),
                CurrencyEntity(isoCode = "RWF", numericCode = 646, name = "Rwandan franc", symbol = "FRw", minorUnits = 0),
                CurrencyEntity(isoCode = "BIF", numericCode = 108, name = "Burundian franc", symbol = "FBu", minorUnits = 0),
                CurrencyEntity(isoCode = "MGA", numericCode = 969, name = "Malagasy ariary", symbol = "Ar", minorUnits = 2),
                CurrencyEntity(isoCode = "MUR", numericCode = 480, name = "Mauritian rupee", symbol = "₨", minorUnits = 2),
                CurrencyEntity(isoCode = "SCR", numericCode = 690, name = "Seychellois rupee", symbol = "₨", minorUnits = 2),
                CurrencyEntity(isoCode = "AOA", numericCode = 973, name = "Angolan kwanza", symbol = "Kz", minorUnits = 2),
                CurrencyEntity(isoCode = "ZMW", numericCode = 967, name = "Zambian kwacha", symbol = "ZK", minorUnits = 2),
                CurrencyEntity(isoCode = "MWK", numericCode = 454, name = "Malawian kwacha", symbol = "MK", minorUnits = 2),
                CurrencyEntity(isoCode = "BWP", numericCode = 72, name = "Botswana pula", symbol = "P", minorUnits = 2),
                CurrencyEntity(isoCode = "NAD", numericCode = 516, name = "Namibian dollar", symbol = "N$", minorUnits = 2),
                CurrencyEntity(isoCode = "SZL", numericCode = 748, name = "Swazi lilangeni", symbol = "L", minorUnits = 2),
                CurrencyEntity(isoCode = "LSL", numericCode = 426, name = "Lesotho loti", symbol = "L", minorUnits = 2),
                CurrencyEntity(isoCode = "GNF", numericCode = 324, name = "Guinean franc", symbol = "FG", minorUnits = 0),
                CurrencyEntity(isoCode = "SLL", numericCode = 694, name = "Sierra Leonean leone", symbol = "Le", minorUnits = 2),
                CurrencyEntity(isoCode = "LRD", numericCode = 430, name = "Liberian dollar", symbol = "L$", minorUnits = 2),
                CurrencyEntity(isoCode = "GMD", numericCode = 270, name = "Gambian dalasi", symbol = "D", minorUnits = 2),
                CurrencyEntity(isoCode = "CVE", numericCode = 132, name = "Cape Verdean escudo", symbol = "$", minorUnits = 2),
                CurrencyEntity(isoCode = "STN", numericCode = 930, name = "São Tomé dobra", symbol = "Db", minorUnits = 2),
                CurrencyEntity(isoCode = "MRU", numericCode = 929, name = "Mauritanian ouguiya", symbol = "UM", minorUnits = 2),
                CurrencyEntity(isoCode = "SOS", numericCode = 706, name = "Somali shilling", symbol = "Sh", minorUnits = 2),
                CurrencyEntity(isoCode = "ETB", numericCode = 230, name = "Ethiopian birr", symbol = "Br", minorUnits = 2),
                CurrencyEntity(isoCode = "SDG", numericCode = 938, name = "Sudanese pound", symbol = "£", minorUnits = 2),
                CurrencyEntity(isoCode = "SSP", numericCode = 728, name = "South Sudanese pound", symbol = "£", minorUnits = 2),
                CurrencyEntity(isoCode = "ERN", numericCode = 232, name = "Eritrean nakfa", symbol = "Nfk", minorUnits = 2),
                CurrencyEntity(isoCode = "DJF", numericCode = 262, name = "Djiboutian franc", symbol = "Fdj", minorUnits = 0),
                CurrencyEntity(isoCode = "KMF", numericCode = 174, name = "Comorian franc", symbol = "CF", minorUnits = 0),
                CurrencyEntity(isoCode = "SCR", numericCode = 690, name = "Seychellois rupee", symbol = "₨", minorUnits = 2),
            )
            // This list is written only here, so an entry added to it later reaches an existing
            // install only if the currency table is empty at that time.
            currencyDao().insertAll(isoCurrencies)
        }

        // Counted separately from currencies, so a database that already has currencies but no
        // countries still gets its countries.
        val countryCount = countryDao().count()
        if (countryCount == 0) {
            // The two-letter codes come from the runtime's locale data, not from this file, and
            // each code becomes one CountryEntity.
            val isoCountries = java.util.Locale.getISOCountries().map { cc ->
                val locale = java.util.Locale("", cc)
                // Currency is chosen in this order: an OVERRIDES entry keyed by the upper-case
                // code, then java.util.Currency for the locale, then XAF. Currency.getInstance can
                // return null for a territory without a currency or throw for an unsupported
                // country, and both cases store XAF.
                val currencyCode = CountrySeeder.OVERRIDES[cc.uppercase()]
                    ?: try {
                        java.util.Currency.getInstance(locale)?.currencyCode ?: "XAF"
                    } catch (_: Exception) { "XAF" }
                // isO3Country throws when no three-letter code is available, and that case and a
                // blank result both store the two-letter code in iso3 instead.
                val iso3 = try {
                    java.util.Locale("", cc).isO3Country.takeIf { !it.isNullOrBlank() } ?: cc
                } catch (_: Exception) { cc }
                // A blank display name falls back to the raw code, so a country the runtime cannot
                // name in French is stored under its two letters.
                val nameFr = locale.getDisplayCountry(java.util.Locale.FRENCH).takeIf { it.isNotBlank() } ?: cc
                val nameEn = locale.getDisplayCountry(java.util.Locale.ENGLISH).takeIf { it.isNotBlank() } ?: cc
                // Drapeau : paire d'indicateurs régionaux Unicode
                val flag = if (cc.length == 2) {
                    // Regional indicator symbols for A to Z run in order from U+1F1E6, so
                    // subtracting 'A' (65) lets a letter's code point be added directly. For FR,
                    // 'F' (70) gives U+1F1EB and 'R' (82) gives U+1F1F7, and the pair renders as a
                    // flag where the platform supports it. A code that is not exactly two
                    // characters gets an empty flag.
                    val base = 0x1F1E6 - 'A'.code
                    // Each symbol lies above U+FFFF and needs a surrogate pair, which is why
                    // Character.toChars is used, and uppercase() keeps a lower-case code inside
                    // the A to Z range.
                    String(Character.toChars(base + cc.uppercase().codePointAt(0))) +
                        String(Character.toChars(base + cc.uppercase().codePointAt(1)))
                } else ""
                CountryEntity(
                    iso2 = cc,
                    iso3 = iso3,
                    nameFr = nameFr,
                    nameEn = nameEn,
                    currencyCode = currencyCode,
                    flagEmoji = flag
                )
            }.sortedBy { it.nameFr }
            // The list was sorted by nameFr using plain string comparison, not a French collator,
            // so a name starting with an accented letter such as É comes after every name starting
            // with Z.
            countryDao().insertAll(isoCountries)
        }
    }
}
