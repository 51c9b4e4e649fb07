/*
 * Draws a dashboard card with a legend, a bar chart of monthly incomes and expenses, and a
 * scrollable row of chips that picks one month or the whole year. The card stores no selection
 * itself: a chip click reports the choice through onMonthSelected, and the caller passes it back
 * as selectedMonth. That value sets both which chip is highlighted and what the chart draws.
 * Because the card is a ColumnScope lambda, it runs inside a caller's column and adds its own
 * padded inner column.
 */
package app.dashboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.R

import app.design.DesignConst

class MonthsChartCard(
    private val selectedMonth: Int?,
    private val incomes: ArrayList<Double>,
    private val scale: Float,
    private val expenses: ArrayList<Double>,
    private val onMonthSelected: (Int?) -> Unit,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The legend labels use the same income and spent colours as the bars, so they explain
            // the chart.
            Text(
                stringResource(R.string.dashboard_months_chart),
                color = DesignConst.textTitle,
                style = MaterialTheme.typography.titleMedium,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    stringResource(R.string.dashboard_in),
                    color = DesignConst.income,
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    stringResource(R.string.dashboard_spent),
                    color = DesignConst.spent,
                    style = MaterialTheme.typography.labelSmall
                )
            }

            // The draw lambda is rebuilt only when one of these four keys changes by equality, so
            // a new list with the same contents reuses the cached lambda.
            val drawBars = remember(selectedMonth, incomes, scale, expenses) {
                MonthBarsDraw(selectedMonth, incomes, scale, expenses)
            }
            // Full width at a fixed 140 dp height, and the cached lambda does all the drawing.
            Canvas(Modifier.fillMaxWidth().height(140.dp), drawBars)

            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // A null month means that the whole year is shown
                FilterChip(
                    selected = selectedMonth == null,
                    onClick = { onMonthSelected(null) },
                    label = allMonthsLabel,
                )
                // Months are numbered 1 to 12, which are the values passed to onMonthSelected and
                // compared with selectedMonth, and each chip's label is the bare number.
                for (month in (1..12)) {
                    FilterChip(
                        selected = selectedMonth == month,
                        onClick = { onMonthSelected(month) },
                        label = { Text(month.toString()) },
                    )
                }
            }
        }
    }
}
