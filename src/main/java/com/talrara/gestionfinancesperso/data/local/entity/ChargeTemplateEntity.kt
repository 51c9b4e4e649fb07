/*
 * Room stores each charge template as a row of charge_templates, with a French and an English
 * label and a category code.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index keeps template codes distinct.
 */
@Entity(
    tableName = "charge_templates",
    indices = [
        Index(value = ["code"], unique = true),
    ],
)
data class ChargeTemplateEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val code: String,        // stable, e.g. "RENT"
    val categoryCode: String,
    val labelFr: String,
    val labelEn: String,
    val optional: Boolean,
    val sortOrder: Int,
)
