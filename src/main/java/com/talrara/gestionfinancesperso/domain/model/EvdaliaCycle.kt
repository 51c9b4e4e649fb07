package com.talrara.gestionfinancesperso.domain.model

/** One rotation of the pot within a group, bounded by its start and end times. */
data class EvdaliaCycle(
    val id: String,
    val groupId: String,
    val cycleIndex: Int,
    val startEpochMs: Long,
    val endEpochMs: Long,
)
