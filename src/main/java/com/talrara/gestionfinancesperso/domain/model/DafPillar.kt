/*
 * Holds one pillar's result: its code, optional measured value, target, status and integer score.
 */
package com.talrara.gestionfinancesperso.domain.model

data class DafPillar(val code: PillarCode, val value: Double?, val target: Double, val status: PillarStatus, val score: Int)
