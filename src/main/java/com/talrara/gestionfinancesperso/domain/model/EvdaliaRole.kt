/*
 * Lists the two evdalia roles: MANAGER and MEMBER.
 */
package com.talrara.gestionfinancesperso.domain.model

enum class EvdaliaRole { MANAGER, MEMBER }
