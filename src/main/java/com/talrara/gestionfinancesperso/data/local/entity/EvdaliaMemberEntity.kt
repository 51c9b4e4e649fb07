/*
 * Defines the Room row for a member of an evdalia group, keyed by a string id and linked to its
 * group, so deleting the group also deletes its members.
 */
package com.talrara.gestionfinancesperso.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows each mwCode only once per group, but SQLite treats NULLs as distinct, so
 * several members of one group may have a null mwCode.
 */
@Entity(
    tableName = "evdalia_members",
    foreignKeys = [
        ForeignKey(entity = EvdaliaGroupEntity::class, parentColumns = ["id"], childColumns = ["groupId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [
        Index(value = ["groupId"]),
        Index(value = ["groupId", "mwCode"], unique = true),
    ],
)
data class EvdaliaMemberEntity(
    @PrimaryKey val id: String,
    val groupId: String,
    val displayName: String,
    val mwCode: String?,
    val role: String,
    val payoutOrder: Int,
    val expectedPayoutEpochMs: Long?,
    val active: Boolean,
    val parts: Int = 1,
    val payoutPeriod: Int? = null,
    val payoutLocked: Boolean = false,
    val guaranteed: Boolean = false,
    val phone: String? = null,
    val email: String? = null,
    val whatsapp: Boolean = true,
)
