package com.talrara.gestionfinancesperso.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.talrara.gestionfinancesperso.data.local.entity.AccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.AttachmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExchangeRateEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExpenseEntity
import com.talrara.gestionfinancesperso.data.local.entity.GoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.InflowEntity
import com.talrara.gestionfinancesperso.data.local.entity.NoteEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurrenceEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringExpenseEntity
import com.talrara.gestionfinancesperso.data.local.entity.SettingsEntity
import com.talrara.gestionfinancesperso.data.local.entity.TagEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.data.local.entity.UserEntity
import dao.AccountDao
import dao.AttachmentDao
import app.dao.BudgetDao
import dao.CategoryDao
import dao.CountryDao
import dao.CurrencyDao
import dao.ExchangeRateDao
import dao.ExpenseDao
import dao.GoalDao
import dao.InflowDao
import dao.NoteDao
import dao.RecurrenceDao
import dao.RecurringExpenseDao
import dao.ReportDao
import dao.SettingsDao
import dao.TagDao
import app.dao.TransactionDao
import dao.UserDao
import reference.CountryCurrencies

/**
 * Any change to the entity list or entity columns requires raising the version.
 */
@Database(
    entities = [
        ExpenseEntity::class, CategoryEntity::class, AccountEntity::class, InflowEntity::class, RecurringExpenseEntity::class,
        GoalEntity::class, UserEntity::class, RecurrenceEntity::class, AttachmentEntity::class,
        NoteEntity::class, TagEntity::class, TransactionEntity::class, SettingsEntity::class,
        ExchangeRateEntity::class, CurrencyEntity::class, CountryEntity::class
    ],
    version = 11,
    exportSchema = false
)
/**
 * Room supplies the implementations of these abstract DAO getters.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun expenseDao(): ExpenseDao
    abstract fun categoryDao(): CategoryDao
    abstract fun accountDao(): AccountDao
    abstract fun inflowDao(): InflowDao
    abstract fun recurringExpenseDao(): RecurringExpenseDao
    abstract fun goalDao(): GoalDao
    abstract fun userDao(): UserDao
    abstract fun recurrenceDao(): RecurrenceDao
    abstract fun attachmentDao(): AttachmentDao
    abstract fun noteDao(): NoteDao
    abstract fun tagDao(): TagDao
    abstract fun transactionDao(): TransactionDao
    abstract fun settingsDao(): SettingsDao
    abstract fun exchangeRateDao(): ExchangeRateDao
    abstract fun currencyDao(): CurrencyDao
    abstract fun countryDao(): CountryDao
    abstract fun reportDao(): ReportDao
    abstract fun budgetDao(): BudgetDao

    /**
     * Each reference table is seeded only while it is empty. Changes to the lists below never
     * reach a table that already has rows.
     */
    suspend fun seedReferenceData() {
        val currencyCount = currencyDao().count()
        if (currencyCount == 0) {
            // decimalDigits follows ISO 4217 minor units. For example, XAF and JPY use 0 and TND
            // uses 3, so 1.500 TND is 1500 minor units.
            val isoCurrencies = listOf(
                // Afrique — FCFA et autres
                CurrencyEntity(code = "XAF", numericCode = 950, name = "Franc CFA (BEAC)", symbol = "FCFA", decimalDigits = 0),
                CurrencyEntity(code = "XOF", numericCode = 952, name = "Franc CFA (BCEAO)", symbol = "CFA", decimalDigits = 0),
                CurrencyEntity(code = "CDF", numericCode = 976, name = "Franc congolais", symbol = "FC", decimalDigits = 2),
                // Monnaies majeures
                CurrencyEntity(code = "EUR", numericCode = 978, name = "Euro", symbol = "€", decimalDigits = 2),
                CurrencyEntity(code = "USD", numericCode = 840, name = "US dollar", symbol = "$", decimalDigits = 2),
                CurrencyEntity(code = "GBP", numericCode = 826, name = "Pound sterling", symbol = "£", decimalDigits = 2),
                CurrencyEntity(code = "CHF", numericCode = 756, name = "Swiss franc", symbol = "CHF", decimalDigits = 2),
                CurrencyEntity(code = "CAD", numericCode = 124, name = "Canadian dollar", symbol = "CA$", decimalDigits = 2),
                CurrencyEntity(code = "AUD", numericCode = 36, name = "Australian dollar", symbol = "A$", decimalDigits = 2),
                CurrencyEntity(code = "JPY", numericCode = 392, name = "Yen", symbol = "¥", decimalDigits = 0),
                CurrencyEntity(code = "CNY", numericCode = 156, name = "Yuan renminbi", symbol = "¥", decimalDigits = 2),
                CurrencyEntity(code = "INR", numericCode = 356, name = "Indian rupee", symbol = "₹", decimalDigits = 2),
                // Afrique du Nord
                CurrencyEntity(code = "MAD", numericCode = 504, name = "Moroccan dirham", symbol = "MAD", decimalDigits = 2),
                CurrencyEntity(code = "DZD", numericCode = 12, name = "Algerian dinar", symbol = "DA", decimalDigits = 2),
                CurrencyEntity(code = "TND", numericCode = 788, name = "Tunisian dinar", symbol = "DT", decimalDigits = 3),
                CurrencyEntity(code = "EGP", numericCode = 818, name = "Egyptian pound", symbol = "E£", decimalDigits = 2),
                // Afrique de l'Ouest
                CurrencyEntity(code = "NGN", numericCode = 566, name = "Naira", symbol = "₦", decimalDigits = 2),
                CurrencyEntity(code = "GHS", numericCode = 936, name = "Ghanaian cedi", symbol = "GH₵", decimalDigits = 2),
                // Afrique de l'Est
                CurrencyEntity(code = "KES", numericCode = 404, name = "Kenyan shilling", symbol = "KSh", decimalDigits = 2),
                CurrencyEntity(code = "TZS", numericCode = 834, name = "Tanzanian shilling", symbol = "TSh", decimalDigits = 2),
                CurrencyEntity(code = "UGX", numericCode = 800, name = "Ugandan shilling", symbol = "USh", decimalDigits = 0),
                CurrencyEntity(code = "ZAR", numericCode = 710, name = "South African rand", symbol = "R", decimalDigits = 2),
                CurrencyEntity(code = "RWF", numericCode = 646, name = "Rwandan franc", symbol = "FRw", decimalDigits = 0),
                CurrencyEntity(code = "BIF", numericCode = 108, name = "Burundian franc", symbol = "FBu", decimalDigits = 0),
                CurrencyEntity(code = "MGA", numericCode = 969, name = "Malagasy ariary", symbol = "Ar", decimalDigits = 2),
                CurrencyEntity(code = "MUR", numericCode = 480, name = "Mauritian rupee", symbol = "₨", decimalDigits = 2),
                CurrencyEntity(code = "SCR", numericCode = 690, name = "Seychellois rupee", symbol = "₨", decimalDigits = 2),
                CurrencyEntity(code = "AOA", numericCode = 973, name = "Angolan kwanza", symbol = "Kz", decimalDigits = 2),
                CurrencyEntity(code = "ZMW", numericCode = 967, name = "Zambian kwacha", symbol = "ZK", decimalDigits = 2),
                CurrencyEntity(code = "MWK", numericCode = 454, name = "Malawian kwacha", symbol = "MK", decimalDigits = 2),
                CurrencyEntity(code = "BWP", numericCode = 72, name = "Botswana pula", symbol = "P", decimalDigits = 2),
                CurrencyEntity(code = "NAD", numericCode = 516, name = "Namibian dollar", symbol = "N$", decimalDigits = 2),
                CurrencyEntity(code = "SZL", numericCode = 748, name = "Swazi lilangeni", symbol = "L", decimalDigits = 2),
                CurrencyEntity(code = "LSL", numericCode = 426, name = "Lesotho loti", symbol = "L", decimalDigits = 2),
                CurrencyEntity(code = "GNF", numericCode = 324, name = "Guinean franc", symbol = "FG", decimalDigits = 0),
                CurrencyEntity(code = "SLL", numericCode = 694, name = "Sierra Leonean leone", symbol = "Le", decimalDigits = 2),
                CurrencyEntity(code = "LRD", numericCode = 430, name = "Liberian dollar", symbol = "L$", decimalDigits = 2),
                CurrencyEntity(code = "GMD", numericCode = 270, name = "Gambian dalasi", symbol = "D", decimalDigits = 2),
                CurrencyEntity(code = "CVE", numericCode = 132, name = "Cape Verdean escudo", symbol = "$", decimalDigits = 2),
                CurrencyEntity(code = "STN", numericCode = 930, name = "São Tomé dobra", symbol = "Db", decimalDigits = 2),
                CurrencyEntity(code = "MRU", numericCode = 929, name = "Mauritanian ouguiya", symbol = "UM", decimalDigits = 2),
                CurrencyEntity(code = "SOS", numericCode = 706, name = "Somali shilling", symbol = "Sh", decimalDigits = 2),
                CurrencyEntity(code = "ETB", numericCode = 230, name = "Ethiopian birr", symbol = "Br", decimalDigits = 2),
                CurrencyEntity(code = "SDG", numericCode = 938, name = "Sudanese pound", symbol = "£", decimalDigits = 2),
                CurrencyEntity(code = "SSP", numericCode = 728, name = "South Sudanese pound", symbol = "£", decimalDigits = 2),
                CurrencyEntity(code = "ERN", numericCode = 232, name = "Eritrean nakfa", symbol = "Nfk", decimalDigits = 2),
                CurrencyEntity(code = "DJF", numericCode = 262, name = "Djiboutian franc", symbol = "Fdj", decimalDigits = 0),
                CurrencyEntity(code = "KMF", numericCode = 174, name = "Comorian franc", symbol = "CF", decimalDigits = 0),
                CurrencyEntity(code = "SCR", numericCode = 690, name = "Seychellois rupee", symbol = "₨", decimalDigits = 2),
            )
            currencyDao().insertAll(isoCurrencies)
        }

        val countryCount = countryDao().count()
        if (countryCount == 0) {
            // getISOCountries returns the two-letter ISO 3166 codes. One row is built per code.
            val isoCountries = java.util.Locale.getISOCountries().map { cc ->
                val locale = java.util.Locale("", cc)
                // Currency lookup order is the project map first, then the JDK currency for the
                // country, then "XAF". XAF is used when the JDK has no currency for the country or
                // throws.
                val currencyCode = CountryCurrencies.ISO_COUNTRY_CURRENCY[cc.uppercase()]
                    ?: try {
                        java.util.Currency.getInstance(locale)?.currencyCode ?: "XAF"
                    } catch (_: Exception) { "XAF" }
                val iso3 = try {
                    // isO3Country can throw when no three-letter code is available. In that case,
                    // and when the result is blank, the two-letter code is stored instead.
                    java.util.Locale("", cc).isO3Country.takeIf { !it.isNullOrBlank() } ?: cc
                } catch (_: Exception) { cc }
                // A blank display name falls back to the country code, so the name columns are
                // never empty.
                val nameFr = locale.getDisplayCountry(java.util.Locale.FRENCH).takeIf { it.isNotBlank() } ?: cc
                val nameEn = locale.getDisplayCountry(java.util.Locale.ENGLISH).takeIf { it.isNotBlank() } ?: cc
                // Drapeau : paire d'indicateurs régionaux Unicode
                val flag = if (cc.length == 2) {
                    // The code points lie above the Basic Multilingual Plane, so Character.toChars
                    // returns a surrogate pair for each letter.
                    val base = 0x1F1E6 - 'A'.code
                    String(Character.toChars(base + cc.uppercase().codePointAt(0))) +
                        String(Character.toChars(base + cc.uppercase().codePointAt(1)))
                } else ""
                CountryEntity(
                    code = cc,
                    iso3 = iso3,
                    nameFr = nameFr,
                    nameEn = nameEn,
                    currencyCode = currencyCode,
                    flagEmoji = flag
                )
            }.sortedBy { it.nameFr }
            countryDao().insertAll(isoCountries)
        }
    }
}
