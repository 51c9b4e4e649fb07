/*
 * Room table "currencies" with one row per ISO code, storing its numeric code, name, symbol and
 * number of minor units.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "currencies",
)
data class CurrencyEntity(
    @PrimaryKey val isoCode: String,
    val numericCode: Int,
    val name: String,
    val symbol: String,
    val minorUnits: Int
)
