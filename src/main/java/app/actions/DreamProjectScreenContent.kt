/*
 * Draws a calculator keypad in Compose: the typed input, a result line and rows of key buttons.
 * Each key gets a DirectoryFieldUpdater in keypad mode that edits the shared input state on tap.
 * The result comes from the caller, so this code only displays it and never computes it from the
 * input.
 */
package app.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import java.math.BigDecimal
import java.math.RoundingMode

/** Calculator keypad: the typed input, its rounded result and one row of keys per list. */
@Composable
fun QuestionOptions(
    result: BigDecimal?,
    keyRows: List<List<String>>,
    input: MutableState<String>,
    scale: Int,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Reading input.value here subscribes this composable to the state, so each key tap that
        // changes it redraws the display.
        val value = input.value
        Text(
            text = if (value.isEmpty()) "0" else value,
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.TextPrimary,
            textAlign = TextAlign.End,
            maxLines = 2,
            style = MaterialTheme.typography.titleMedium,
        )

        // A negative scale is clamped to 0. For example, result 2.345 with scale 2 shows "= 2.35",
        // and a null result shows a dash. toPlainString avoids exponent notation.
        val resultText =
            result?.let {
                "= " + it.setScale(scale.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
            } ?: "—"
        Text(
            text = resultText,
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.Accent,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.headlineSmall,
        )

        for (row in keyRows) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                for (key in row) {
                    // remember, keyed on input and key, keeps one updater per button across
                    // recompositions and rebuilds it only when either changes. Mode 1 selects the
                    // keypad editing rules.
                    val onKey = remember(input, key) { DirectoryFieldUpdater(key, input, 1) }
                    // weight(1f) splits each row's width equally among its keys, however many the
                    // row has.
                    OutlinedButton(
                        onClick = onKey,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp),
                        contentPadding = ButtonDefaults.TextButtonContentPadding,
                    ) {
                        Text(text = key)
                    }
                }
            }
        }
    }
}
