/*
 * Lists the six project kinds a project value can take; names are used as shown.
 */
package com.talrara.gestionfinancesperso.domain.model

enum class ProjectType { HOUSE, LAND, SCHOOL, BUSINESS, CUSHION, OTHER }
