/*
 * Exposes ristMonthYear as a (Long) -> String function object.
 */
package app.ui

internal object MonthYearFormatter : (Long) -> String {
    override fun invoke(p1: Long): String = ristMonthYear(p1)
}
