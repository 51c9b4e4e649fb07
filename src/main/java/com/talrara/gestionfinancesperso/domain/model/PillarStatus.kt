/*
 * Gives the four states a pillar can take: good, watch, alert or unknown.
 */
package com.talrara.gestionfinancesperso.domain.model

enum class PillarStatus { GOOD, WATCH, ALERT, UNKNOWN }
