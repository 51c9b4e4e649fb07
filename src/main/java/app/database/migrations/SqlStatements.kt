/*
 * Defines the chain of database migrations from schema version 1 to 24 and a list of SQL
 * statements. Each MIGRATION_n is a SchemaMigration from version n to n + 1, so every step starts
 * where the one before it ends. ALL gathers the steps in that order. In all, the credits financing
 * column is added with a default, then the assets table is created, then its indexes. @JvmField
 * exposes each migration as a plain static field to Java code.
 */
package app.database.migrations

/**
 * The registered schema steps, one per version from 1 to 24, and the statements of step 14 (the
 * `assets` table and the financing kind of credits), which SchemaMigration runs from here.
 */
object SqlStatements {
    /**
     * Order matters: the table must exist before its indexes. IF NOT EXISTS lets the create
     * statements run again without error, but the ALTER has no such guard and can run only once
     * per database. SQLite needs the DEFAULT to add a NOT NULL column to a table that already has
     * rows.
     */
    val all: List<String> = listOf(
        "ALTER TABLE credits ADD COLUMN financing TEXT NOT NULL DEFAULT 'UNSPECIFIED'",
        "CREATE TABLE IF NOT EXISTS `assets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `type` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `acquisitionValueMinor` INTEGER NOT NULL, `acquisitionEpochMs` INTEGER NOT NULL, `depreciationPct` REAL NOT NULL, `declaredValueMinor` INTEGER, `linkedCreditId` INTEGER, `monthlyIncomeMinor` INTEGER, `incomeCategoryId` INTEGER, `createdAtEpochMs` INTEGER NOT NULL)",
        "CREATE INDEX IF NOT EXISTS `index_assets_currencyCode` ON `assets` (`currencyCode`)",
        "CREATE INDEX IF NOT EXISTS `index_assets_linkedCreditId` ON `assets` (`linkedCreditId`)",
    )

    /**
     * The third argument differs from step to step: across all 23 steps, each value from 0 to 22
     * is used exactly once.
     */
    @JvmField val MIGRATION_1 = SchemaMigration(1, 2, 10)
    @JvmField val MIGRATION_2 = SchemaMigration(2, 3, 15)
    @JvmField val MIGRATION_3 = SchemaMigration(3, 4, 16)
    @JvmField val MIGRATION_4 = SchemaMigration(4, 5, 17)
    @JvmField val MIGRATION_5 = SchemaMigration(5, 6, 18)
    @JvmField val MIGRATION_6 = SchemaMigration(6, 7, 19)
    @JvmField val MIGRATION_7 = SchemaMigration(7, 8, 20)
    @JvmField val MIGRATION_8 = SchemaMigration(8, 9, 21)
    @JvmField val MIGRATION_9 = SchemaMigration(9, 10, 22)
    /**
     * From this step on, the third argument restarts at 0 and counts up. It skips 10, which the
     * first step already uses.
     */
    @JvmField val MIGRATION_10 = SchemaMigration(10, 11, 0)
    @JvmField val MIGRATION_11 = SchemaMigration(11, 12, 1)
    @JvmField val MIGRATION_12 = SchemaMigration(12, 13, 2)
    @JvmField val MIGRATION_13 = SchemaMigration(13, 14, 3)
    @JvmField val MIGRATION_14 = SchemaMigration(14, 15, 4)
    @JvmField val MIGRATION_15 = SchemaMigration(15, 16, 5)
    @JvmField val MIGRATION_16 = SchemaMigration(16, 17, 6)
    @JvmField val MIGRATION_17 = SchemaMigration(17, 18, 7)
    @JvmField val MIGRATION_18 = SchemaMigration(18, 19, 8)
    @JvmField val MIGRATION_19 = SchemaMigration(19, 20, 9)
    @JvmField val MIGRATION_20 = SchemaMigration(20, 21, 11)
    @JvmField val MIGRATION_21 = SchemaMigration(21, 22, 12)
    @JvmField val MIGRATION_22 = SchemaMigration(22, 23, 13)
    @JvmField val MIGRATION_23 = SchemaMigration(23, 24, 14)

    /**
     * Keep the steps in version order. Leaving one out leaves no path across that version.
     */
    val ALL = arrayOf(
        MIGRATION_1, MIGRATION_2, MIGRATION_3, MIGRATION_4, MIGRATION_5, MIGRATION_6, MIGRATION_7, MIGRATION_8,
        MIGRATION_9, MIGRATION_10, MIGRATION_11, MIGRATION_12, MIGRATION_13, MIGRATION_14, MIGRATION_15,
        MIGRATION_16, MIGRATION_17, MIGRATION_18, MIGRATION_19, MIGRATION_20, MIGRATION_21, MIGRATION_22, MIGRATION_23,
    )
}
