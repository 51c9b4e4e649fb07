/*
 * Provides small shared Compose pieces for showing figures: tiles placed in a row, a horizontal
 * bar, a circular ring, a pill and headings. KpiTile is declared on RowScope, so it can only be
 * placed inside KpiRow or another Row, where weight gives each tile an equal share of the width.
 * ShareBar reuses LinearBar, and the bar, ring and pill all draw their track or background in the
 * main colour at 15% alpha.
 */
package com.talrara.gestionfinancesperso.presentation.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A row of KPI tiles sharing the width equally. */
@Composable
fun KpiRow(content: @Composable RowScope.() -> Unit) {
    // spacedBy leaves 8.dp between tiles, and the width left after spacing is split by the tiles'
    // weights.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), content = content)
}

/** One KPI: a small label, the value, and an optional hint below. */
@Composable
fun RowScope.KpiTile(
    label: String,
    value: String,
    hint: String? = null,
    valueColor: Color = MaterialTheme.colorScheme.onSurface,
) {
    // Modifier order matters here: clip before background rounds the surface colour, and padding
    // after it keeps the text inside the coloured area.
    Column(
        Modifier.weight(1f).clip(RoundedCornerShape(14.dp))
            .background(MaterialTheme.colorScheme.surface).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Label and value are cut to one line with an ellipsis, while the hint is allowed to wrap.
        Text(label.uppercase(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(value, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = valueColor, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (hint != null) Text(hint, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** A rounded progress bar; [progress] is clamped to 0..1. */
@Composable
fun LinearBar(progress: Float, color: Color, height: Dp = 8.dp) {
    // Using the height as the corner radius gives fully rounded ends. The track is drawn at 15%
    // alpha underneath the filled part.
    Box(Modifier.fillMaxWidth().height(height).clip(RoundedCornerShape(height)).background(color.copy(alpha = 0.15f))) {
        // Progress is clamped, so 1.4 draws a full bar, -0.2 draws an empty one, and 0.5 fills
        // half the width.
        Box(Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).fillMaxHeight().clip(RoundedCornerShape(height)).background(color))
    }
}

/** A ring filled to [pct] percent (capped at 100), with the percentage or [centerText] inside and an optional caption. */
@Composable
fun ProgressRing(
    pct: Double,
    color: Color = MaterialTheme.colorScheme.primary,
    size: Dp = 88.dp,
    strokeWidth: Dp = 10.dp,
    centerText: String? = null,
    caption: String? = null,
    contentDescription: String? = null,
) {
    Box(
        Modifier.size(size).semantics { if (contentDescription != null) this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        // A stroke is centred on its arc path, so insetting by half its width keeps the ring
        // inside size.
        Canvas(Modifier.size(size).padding(strokeWidth / 2)) {
            val stroke = Stroke(strokeWidth.toPx(), cap = StrokeCap.Round)
            drawArc(color.copy(alpha = 0.15f), 0f, 360f, useCenter = false, style = stroke)
            // The sweep is pct times 3.6 degrees, starting at the top (-90). For example, 25 gives
            // 90 degrees, a quarter ring, and 150 is clamped to 100 and draws the full circle.
            drawArc(color, -90f, (pct.coerceIn(0.0, 100.0) * 3.6).toFloat(), useCenter = false, style = stroke)
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The text uses pct unclamped, rounded to a whole number in the default locale. So 150
            // shows "150 %" over a full ring, and 42.6 shows "43 %".
            Text(centerText ?: String.format("%.0f %%", pct), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = color)
            if (caption != null) Text(caption, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** A small coloured pill with a short status text. */
@Composable
fun StatusPill(text: String, color: Color) {
    // RoundedCornerShape(50) means 50 percent of the size, which makes the ends of the pill fully
    // round.
    Text(
        text,
        modifier = Modifier.clip(RoundedCornerShape(50)).background(color.copy(alpha = 0.15f)).padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.SemiBold,
        color = color,
        maxLines = 1,
    )
}

/** A section heading in a list. */
@Composable
fun SectionTitle(text: String) {
    // The top padding separates the heading from the item before it.
    Text(text, modifier = Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
}

/** A labelled share: the label and its value on one line, a bar filled to [pct] percent below. */
@Composable
fun ShareBar(label: String, valueLabel: String, pct: Double, tint: Color, modifier: Modifier = Modifier, selected: Boolean = false) {
    // The caller's modifier comes first, so whatever it adds applies to both the label row and the
    // bar.
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(Modifier.fillMaxWidth()) {
            // A null fontWeight keeps the style's own weight; only selected rows turn bold.
            Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium, fontWeight = if (selected) FontWeight.Bold else null, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(valueLabel, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // pct is a percentage and becomes a fraction here, so 40.0 gives 0.4. LinearBar clamps
        // anything outside 0..100.
        LinearBar((pct / 100.0).toFloat(), tint, height = 6.dp)
    }
}
