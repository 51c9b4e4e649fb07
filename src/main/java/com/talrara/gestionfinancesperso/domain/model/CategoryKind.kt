/*
 * Two-value enum that classifies each Category as either an expense or an income.
 */
package com.talrara.gestionfinancesperso.domain.model

enum class CategoryKind { EXPENSE, INCOME }
