/*
 * Maps one row of the assets table. currencyCode and linkedCreditId get plain, non-unique indexes,
 * and the four nullable fields default to null, so callers may omit them.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "assets",
    indices = [
        Index(value = ["currencyCode"]),
        Index(value = ["linkedCreditId"]),
    ],
)
/**
 * Passing id 0 lets Room assign the key on insert.
 */
data class AssetEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val label: String,
    val type: String,
    val currencyCode: String,
    val acquisitionValueMinor: Long,
    val acquisitionEpochMs: Long,
    val depreciationPct: Double,
    val declaredValueMinor: Long? = null,
    val linkedCreditId: Long? = null,
    val monthlyIncomeMinor: Long? = null,
    val incomeCategoryId: Long? = null,
    val createdAtEpochMs: Long,
)
