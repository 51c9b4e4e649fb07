package com.talrara.gestionfinancesperso.domain.model

/** Where the plan's structure came from. */
enum class PlanSource { RULES, ON_DEVICE, CLOUD }
