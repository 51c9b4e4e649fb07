/*
 * Room table that caches opportunity rows under a string id, with separate indexes on country code
 * and fetch time so queries filtering or ordering by either column can use an index.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "opportunity_cache",
    indices = [
        Index(value = ["countryCode"]),
        Index(value = ["fetchedAtEpochMs"]),
    ],
)
/**
 * fetchedAtEpochMs holds epoch milliseconds, the indexed value for age-based lookups.
 */
data class OpportunityCacheEntity(
    @PrimaryKey val id: String,
    val countryCode: String,
    val title: String,
    val sector: String,
    val yieldMinPct: Double,
    val yieldMaxPct: Double,
    val riskLevel: Int,
    val horizonDays: Int,
    val liquidityScore: Int,
    val sourceLabel: String,
    val fetchedAtEpochMs: Long,
)
