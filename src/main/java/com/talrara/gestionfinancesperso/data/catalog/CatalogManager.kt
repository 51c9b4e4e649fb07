package com.talrara.gestionfinancesperso.data.catalog

import com.talrara.gestionfinancesperso.data.local.entity.ChargeTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity
import com.talrara.gestionfinancesperso.domain.model.CatalogLabels
import com.talrara.gestionfinancesperso.domain.model.ChargeTemplate
import com.talrara.gestionfinancesperso.domain.model.PriorityTemplate

fun ChargeTemplate.toEntity(): ChargeTemplateEntity = ChargeTemplateEntity(
    code = code,
    categoryCode = categoryCode,
    labelFr = labels.fr,
    labelEn = labels.en.orEmpty(),
    optional = optional,
    sortOrder = sortOrder,
)

fun chargeTemplateOf(e: ChargeTemplateEntity): ChargeTemplate = e.toDomain()

fun priorityTemplateOf(e: PriorityTemplateEntity): PriorityTemplate = e.toDomain()

fun ChargeTemplateEntity.toDomain(): ChargeTemplate = ChargeTemplate(
    code = code,
    categoryCode = categoryCode,
    labels = CatalogLabels(fr = labelFr, en = labelEn.ifBlank { null }),
    optional = optional,
    sortOrder = sortOrder,
)

// Category codes are stored as a sorted, comma-separated string.
fun PriorityTemplate.toEntity(): PriorityTemplateEntity = PriorityTemplateEntity(
    code = code,
    categoryCodes = categoryCodes.sorted().joinToString(","),
    fundsInvestment = fundsInvestment,
    labelFr = labels.fr,
    labelEn = labels.en.orEmpty(),
    sortOrder = sortOrder,
)

/**
 * Trims each piece, drops empty pieces and removes duplicates. "" gives an empty set, and "b,
 * a,,a" gives {b, a}. Codes must not contain ','.
 */
fun PriorityTemplateEntity.toDomain(): PriorityTemplate = PriorityTemplate(
    code = code,
    categoryCodes = categoryCodes.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet(),
    fundsInvestment = fundsInvestment,
    labels = CatalogLabels(fr = labelFr, en = labelEn.ifBlank { null }),
    sortOrder = sortOrder,
)
