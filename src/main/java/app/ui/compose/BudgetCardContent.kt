/*
 * Renders one investment track as a card in Compose. Inside a padded column it shows a title row
 * with the resolved label and the yield, then a caption row of subtitle, risk, liquidity and, when
 * present, horizon and a custom tag. Below that come an optional description, an optional minimum
 * ticket and an action row. All inputs arrive as constructor values, and invoke reads them again
 * on every recomposition. The summary supplies the content, the currency drives the ticket
 * formatting, and the three callbacks are bound to the buttons.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.finance.Currency2
import app.finance.InvestmentTrack
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.R
import kotlin.math.pow

/**
 * Every property is a private val, so changing what the card shows means building a new instance
 * with the new values.
 */
class BudgetCardContent(
    private val summary: InvestmentTrack,
    private val categoryName: String,
    private val subtitle: String,
    private val color: Long,
    private val currency: Currency2,
    private val onInfoClick: () -> Unit,
    private val shareId: Long?,
    private val isShared: Boolean,
    private val onShareClick: () -> Unit,
    private val onDeleteClick: () -> Unit,

) {

    // ── Main body ─────────────────────────────────────────────────────────────

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The label set is resolved with categoryName as its argument; the description further
        // down is resolved with the same argument.
        val title = summary.labels.forLanguage(categoryName)
        // Reading the theme typography once lets each Text below copy a base style and override
        // only its colour and weight.
        val typography = MaterialTheme.typography
        val lo = summary.yieldMinPct
        val hi = summary.yieldMaxPct
        // Equal bounds collapse to one value, so 4.0 and 4.0 give "4.0 %", while 3.0 and 5.5 give
        // "3.0 – 5.5 %". The doubled percent sign emits a literal percent. The format uses the
        // default locale, so the decimal separator follows the device setting.
        val yieldText = if (lo == hi) "%.1f %%".format(lo)
        else "%.1f – %.1f %%".format(lo, hi)

        // The 14dp padding frames the whole card, and the 6dp spacing separates the title,
        // caption, description, ticket and action rows.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Title row
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A weight of 1f makes the title take all width the yield text does not need,
                // which pushes the yield to the far end of the row.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    style = typography.titleSmall.copy(
                        color = AppColors.primary,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                // The yield is drawn in the secondary colour and bold, so it stands apart from the
                // semi-bold primary title.
                Text(
                    text = yieldText,
                    style = typography.titleSmall.copy(
                        color = AppColors.secondary,
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            // Caption row: subtitle, risk, liquidity, horizon and custom tag
            Row(
                modifier = Modifier.windowInsetsPadding(
                    WindowInsets.Companion.safeDrawing
                ), horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The subtitle is the only caption coloured by the caller's color value. The
                // enclosing row is also padded by the safe-drawing window insets.
                app.dashboard.ui.SharedUiComponents.CaptionText(subtitle, color)
                // Risk level and liquidity score are always shown and are passed as format
                // arguments to their string resources.
                app.dashboard.ui.SharedUiComponents.CaptionText(
                    stringResource(R.string.daf_risk_n, summary.riskLevel),
                    AppColors.muted
                )
                app.dashboard.ui.SharedUiComponents.CaptionText(
                    stringResource(R.string.daf_liquidity_n, summary.liquidityScore),
                    AppColors.muted
                )
                // The horizon caption appears only for a positive month count, so zero or a
                // negative value hides it.
                if (summary.horizonMonths > 0) {
                    app.dashboard.ui.SharedUiComponents.CaptionText(
                        stringResource(R.string.credit_wizard_months_n, summary.horizonMonths),
                        AppColors.muted
                    )
                }
                // Only tracks flagged custom get this tag, drawn in the accent colour.
                if (summary.custom) {
                    app.dashboard.ui.SharedUiComponents.CaptionText(
                        stringResource(R.string.daf_track_mine),
                        AppColors.accent
                    )
                }
            }

            // Description
            summary.descriptions?.let { desc ->
                Text(
                    text = desc.forLanguage(categoryName),
                    style = typography.bodySmall.copy(color = AppColors.muted)
                )
            }

            // Min ticket
            summary.minTicketMajor?.let { major ->
                Text(
                    text = stringResource(
                        R.string.daf_min_ticket,
                        formatCurrency(
                            major.toLong() * 10.0.pow(
                                currency.minorUnits.coerceIn(0, 4)
                            ).toLong(), currency
                        )
                    ),
                    style = typography.labelSmall.copy(color = AppColors.muted)
                )
            }

            // Action buttons
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The info button is shown in every state, whatever shareId is.
                Button(onClick = onInfoClick, content = infoButtonContent)
                // Sharing controls appear only when shareId is set. When they do, the delete text
                // button is always shown, after either the shared caption or the share button.
                if (shareId != null) {
                    if (isShared) {
                        // The 8dp start padding keeps the shared caption from touching the info
                        // button. It uses the progress accent colour rather than the card palette.
                        app.dashboard.ui.SharedUiComponents.CaptionText(
                            stringResource(R.string.daf_track_shared),
                            app.dashboard.ui.ProgressColors.accent,
                            modifier = Modifier.Companion.padding(start = 8.dp)
                        )
                    } else {
                        // The share button appears only while the track is not yet shared and is
                        // replaced by the caption once isShared is true.
                        Button(onClick = onShareClick, content = shareButtonContent)
                    }
                    TextButton(onClick = onDeleteClick, content = deleteButtonContent)
                }
            }
        }
    }
}
