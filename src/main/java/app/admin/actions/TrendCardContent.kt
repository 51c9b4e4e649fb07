/*
 * Draws a trend card: a title, a 72 dp chart drawn by TrendChartDrawer from days, weight and
 * selectedDay, and a row of labels 1 to 12 below it. A tap on the chart is turned into a 1-based
 * column number and handed to onDayTap. selectedDay is only read here, so the highlight changes
 * only when a new instance is built with another value. The ColumnScope received as p1 is not
 * used; the content lays out its own Column.
 */
package app.admin.actions

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.ChartCanvas
import com.talrara.gestionfinancesperso.R
import java.util.ArrayList

/**
 * All four values are fixed per instance; days and weight are passed straight to the chart drawer.
 */
class TrendCardContent(private val onDayTap: (Int) -> Unit, private val days: ArrayList<*>, private val weight: Float, private val selectedDay: Int) : Function3<ColumnScope, Composer, Int, Unit> {

    @Composable
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        Column(
            Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                stringResource(R.string.journal_trend),
                color = AppColors.muted,
                style = MaterialTheme.typography.labelLarge,
            )
            // Graphique de tendance ; un appui transmet la colonne touchée.
            ChartCanvas(
                Modifier.fillMaxWidth().height(72.dp).pointerInput(Unit) {
                    // The tap's x position is scaled to twelve equal bands. Example: on a 600 px
                    // wide chart, x = 275 gives 275 / 600 * 12 = 5.5, truncated to 5, plus 1 gives
                    // 6. Because the key is Unit, the detector starts once and is not restarted
                    // when this content recomposes.
                    detectTapGestures { offset -> onDayTap((offset.x / size.width * 12).toInt() + 1) }
                },
                TrendChartDrawer(days, weight, selectedDay),
            )
            // Libellés 1 à 12 sous le graphique, la valeur sélectionnée en gras.
            Row(Modifier.fillMaxWidth()) {
                // Each label has weight 1f, so the twelve labels take equal widths and line up
                // with the twelve tap bands above.
                for (day in 1..12) {
                    Text(
                        text = day.toString(),
                        modifier = Modifier.weight(1f),
                        color = if (day == selectedDay) AppColors.expense else AppColors.muted,
                        fontWeight = if (day == selectedDay) FontWeight.Bold else FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}
