/*
 * Room row describing an investment track by zone, yield range, risk and liquidity scores, horizon
 * in months and an optional minimum ticket.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A unique index on code turns inserting a duplicate code into a conflict.
 */
@Entity(
    tableName = "custom_investment_tracks",
    indices = [
        Index(value = ["code"], unique = true),
    ],
)
data class CustomInvestmentTrackEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val code: String,
    val zoneCode: String,
    val label: String,
    val description: String?,
    val yieldMinPct: Double,
    val yieldMaxPct: Double,
    val riskLevel: Int,
    val liquidityScore: Int,
    val horizonMonths: Int,
    val minTicketMajor: Long?,
    val sharedAtEpochMs: Long?,
    val createdAtEpochMs: Long
)
