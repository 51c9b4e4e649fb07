/*
 * Room stores one country per row, with names in two languages and a currency code.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "countries",
)
/**
 * The caller supplies iso2 as the key, since it isn't generated.
 */
data class CountryEntity(
    @PrimaryKey val iso2: String,
    val iso3: String,
    val nameFr: String,
    val nameEn: String,
    val currencyCode: String,
    val flagEmoji: String
)
