/*
 * Builds the first schema by hand in the database file the app opens, fills it with two
 * transactions under two categories, and marks it version 1. Opening through DatabaseModule then
 * runs every migration up to the current version. The test reads the rows back to check the
 * columns the steps added and the values derived for them.
 */
package app.database.migrations

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.di.DatabaseModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SchemaMigrationTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun rowsOfTheOldestSchemaReachTheCurrentOne() {
        // The first schema: categories, currencies and transactions only.
        val file = context.getDatabasePath("gestion_finances_perso.db").apply { parentFile?.mkdirs() }
        // Raw SQLite writes the old tables directly; use closes the file before Room opens it.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `nameResName` TEXT NOT NULL, `kind` TEXT NOT NULL, `iconName` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `archived` INTEGER NOT NULL)")
            old.execSQL("CREATE UNIQUE INDEX `index_categories_code` ON `categories` (`code`)")
            old.execSQL("CREATE TABLE `currencies` (`isoCode` TEXT NOT NULL, `numericCode` INTEGER NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `minorUnits` INTEGER NOT NULL, PRIMARY KEY(`isoCode`))")
            old.execSQL("CREATE TABLE `transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amountMinor` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, `note` TEXT, `occurredAtEpochMs` INTEGER NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `source` TEXT NOT NULL, FOREIGN KEY(`categoryId`) REFERENCES `categories`(`id`) ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY(`currencyCode`) REFERENCES `currencies`(`isoCode`) ON UPDATE CASCADE ON DELETE RESTRICT )")
            old.execSQL("CREATE INDEX `index_transactions_categoryId` ON `transactions` (`categoryId`)")
            old.execSQL("CREATE INDEX `index_transactions_currencyCode` ON `transactions` (`currencyCode`)")
            old.execSQL("CREATE INDEX `index_transactions_occurredAtEpochMs` ON `transactions` (`occurredAtEpochMs`)")
            // The currency and categories go in before the transactions whose foreign keys
            // reference them.
            old.execSQL("INSERT INTO currencies VALUES ('XAF', 950, 'Franc CFA', 'FCFA', 0)")
            old.execSQL("INSERT INTO categories VALUES (1, 'HOUSING', 'cat_housing', 'EXPENSE', 'home', 1, 0)")
            old.execSQL("INSERT INTO categories VALUES (2, 'BUSINESS', 'cat_business', 'INCOME', 'work', 2, 0)")
            // Rent goes under the EXPENSE category HOUSING and the sale under the INCOME category
            // BUSINESS; the migrated values checked below differ by category.
            old.execSQL("INSERT INTO transactions VALUES (1, 150000, 'XAF', 1, 'loyer', 1700000000000, 1700000000000, 'MANUAL')")
            old.execSQL("INSERT INTO transactions VALUES (2, 90000, 'XAF', 2, 'vente', 1700000000000, 1700000000000, 'MANUAL')")
            // Setting the version to 1 tells Room's helper which migrations to run from.
            old.version = 1
        }

        // The app's own builder runs every step; Room then checks the tables against the entities.
        val db = DatabaseModule.provideDatabase(context)
        runBlocking {
            val rent = db.transactionDao().byId(1)!!
            assertEquals(150000L, rent.amountMinor)
            // Transactions gain a ledgerScope: HOUSEHOLD for the HOUSING row, BUSINESS for the
            // BUSINESS one.
            assertEquals("HOUSEHOLD", rent.ledgerScope)
            assertEquals("BUSINESS", db.transactionDao().byId(2)!!.ledgerScope)
            // Categories gain an obligationTier, CRITICAL for HOUSING and SECONDARY for BUSINESS.
            assertEquals("CRITICAL", db.categoryDao().findByCode("HOUSING")!!.obligationTier)
            assertEquals("SECONDARY", db.categoryDao().findByCode("BUSINESS")!!.obligationTier)
        }
        // Pins the version after all steps at 24; a new schema version changes this expectation.
        assertEquals(24, db.openHelper.readableDatabase.version)
        db.close()
    }
}
