package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Objectif de la Cagnotte. Montants en centimes, `currencyCode` = devise de l'objectif.
 * `targetDateEpochMs` nullable = sans échéance.
 */
@Entity(
    tableName = "life_goals",
    indices = [
        Index(value = ["active"]),
    ],
)
/**
 * Amounts are integer minor units of currencyCode, e.g. targetAmountMinor 150000 is 1500.00 in a
 * two-decimal currency. Nothing here caps savedAmountMinor at the target. The index on active
 * serves filtering by that flag.
 */
data class LifeGoalEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    /** Montant cible en centimes. */
    val targetAmountMinor: Long,
    val currencyCode: String,
    /** Échéance ; null = pas de date. */
    val targetDateEpochMs: Long?,
    /** Part déjà constituée (centimes). */
    val savedAmountMinor: Long = 0,
    val active: Boolean = true,
    /** Type de projet (OTHER par défaut). */
    @ColumnInfo(defaultValue = "OTHER") val projectType: String = "OTHER",
    /** Note courte « pourquoi… ». */
    val whyNote: String? = null,
    val createdAtEpochMs: Long,
    val updatedAtEpochMs: Long,
)
