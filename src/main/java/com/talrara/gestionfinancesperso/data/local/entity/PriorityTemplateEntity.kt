/*
 * Room table of priority templates whose unique index on code stops any two rows from sharing a
 * code.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "priority_templates",
    indices = [
        Index(value = ["code"], unique = true),
    ],
)
data class PriorityTemplateEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val code: String,
    val categoryCodes: String,
    val fundsInvestment: Boolean,
    val labelFr: String,
    val labelEn: String,
    val sortOrder: Int,
)
