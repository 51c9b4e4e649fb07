/*
 * Maps charge and priority templates between their stored entity form and their domain form. The
 * stored form keeps an absent English label as an empty string and keeps priority category codes
 * as one comma-joined string. The domain form uses null and a set.
 */
package app.util

import app.finance.CatalogLabels
import app.finance.PriorityTemplate
import com.talrara.gestionfinancesperso.data.local.entity.ChargeTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity
import com.talrara.gestionfinancesperso.domain.model.ChargeTemplate

/**
 * Converts a stored charge row into the domain ChargeTemplate and back, with a blank English label read
 * as absent.
 */
fun ChargeTemplateEntity.toChargeTemplate(): ChargeTemplate = ChargeTemplate(
    code = code,
    categoryCode = categoryCode,
    labels = CatalogLabels(fr = labelFr, en = labelEn.takeIf { it.isNotBlank() }),
    optional = optional,
    sortOrder = sortOrder
)

/**
 * Splits, trims and drops empty pieces, so " a, b,,a" becomes the set {a, b}.
 */
fun PriorityTemplateEntity.toPriorityTemplate(): PriorityTemplate = PriorityTemplate(
    code = code,
    categoryCodes = categoryCodes.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet(),
    fundsInvestment = fundsInvestment,
    labels = CatalogLabels(fr = labelFr, en = labelEn.takeIf { it.isNotBlank() }),
    sortOrder = sortOrder
)

/**
 * A null English label is stored as an empty string and read back as null.
 */
fun ChargeTemplate.toChargeTemplateEntity(): ChargeTemplateEntity = ChargeTemplateEntity(
    code = code,
    categoryCode = categoryCode,
    labelFr = labels.fr,
    labelEn = labels.en.orEmpty(),
    optional = optional,
    sortOrder = sortOrder
)

/**
 * Sorting makes equal sets store the same string, so {b, a} is stored as "a,b".
 */
fun PriorityTemplate.toPriorityTemplateEntity(): PriorityTemplateEntity = PriorityTemplateEntity(
    code = code,
    categoryCodes = categoryCodes.sorted().joinToString(","),
    fundsInvestment = fundsInvestment,
    labelFr = labels.fr,
    labelEn = labels.en.orEmpty(),
    sortOrder = sortOrder
)
