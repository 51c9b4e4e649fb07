/*
 * Describes an income: minor-unit amount, received flag, optional day of month.
 */
package app.budget3

import app.finance.Category

data class Income(val title: String, val category: Category, val amountMinor: Long, val alreadyReceived: Boolean, val dayOfMonth: Int?)
