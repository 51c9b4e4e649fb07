/*
 * Adds a calculator to amount fields. CalculatorIcon keeps a saveable flag that shows
 * CalculatorDialog. The dialog keeps the typed expression as saveable text and re-evaluates it
 * with ExpressionEvaluator on every recomposition. It shows the result live, rounded by format.
 * Confirming sends the formatted string to onResult, and the icon then closes the dialog.
 * Dismissing only closes it. Keypad taps only append, delete or clear characters, and all parsing
 * is left to the evaluator.
 */
package com.talrara.gestionfinancesperso.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.domain.util.ExpressionEvaluator
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Icône « calculatrice » à côté d'un champ de montant. Touchée, ouvre un
 * [CalculatorDialog] ; le résultat (formaté selon [minorUnits] décimales)
 * est remonté via [onResult].
 */
@Composable
fun CalculatorIcon(
    current: String,      // saisie actuelle du champ, sert d'opérande initial
    minorUnits: Int,      // décimales de la devise ciblée
    onResult: (String) -> Unit
) {
    // Saved with rememberSaveable, so an open dialog stays open across configuration changes such
    // as rotation.
    var showDialog by rememberSaveable { mutableStateOf(false) }
    IconButton(onClick = { showDialog = true }) {
        Icon(Icons.Filled.Calculate, contentDescription = "Calculatrice")
    }
    if (showDialog) {
        // The wrapped onResult forwards the value first and only then hides the dialog. Dismissal
        // hides it without sending anything.
        CalculatorDialog(
            initial = current,
            minorUnits = minorUnits,
            onResult = { result ->
                onResult(result)
                showDialog = false
            },
            onDismiss = { showDialog = false }
        )
    }
}

/**
 * Calculatrice modale : saisie d'une expression, résultat affiché en direct,
 * bouton « Utiliser » qui remonte le résultat formaté.
 */
@Composable
fun CalculatorDialog(
    initial: String,
    minorUnits: Int,
    onResult: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Filtre l'opérande initial aux caractères de saisie (chiffres et séparateurs).
    var input by rememberSaveable {
        // Only digits, commas and dots are kept, so "12,50 €" becomes "12,50" and a minus sign is
        // dropped. The initial value is read only when the state is first created, so later
        // changes to initial do not reset the typed input.
        mutableStateOf(initial.filter { it.isDigit() || it == ',' || it == '.' })
    }
    // Recomputed from input on every recomposition. A null result shows "—" and disables the
    // confirm button.
    val value = ExpressionEvaluator.evaluate(input)

    // Each inner list is one row of four keys. The label is also the exact text appended to input,
    // so the symbols "÷", "×", "−" and "," reach the evaluator as typed.
    val keys = listOf(
        listOf("C", "(", ")", "÷"),
        listOf("7", "8", "9", "×"),
        listOf("4", "5", "6", "−"),
        listOf("1", "2", "3", "+"),
        listOf("%", "0", ",", "⌫")
    )

    // Confirm is enabled only when the value is non-null and not negative, so a negative total
    // cannot be sent back. Cancel calls onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Calculatrice") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Shows the raw expression right-aligned, or "0" while it is empty.
                Text(
                    text = if (input.isEmpty()) "0" else input,
                    style = MaterialTheme.typography.titleMedium,
                    color = Muted,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End,
                    maxLines = 2
                )
                // Uses the same rounding as the confirmed value, so the preview matches what is
                // sent. For example, 12.345 with minorUnits 2 gives "= 12.35". A negative
                // minorUnits is treated as 0, and toPlainString keeps exponent notation out.
                Text(
                    text = value?.let { "= ${format(it, minorUnits)}" } ?: "—",
                    style = MaterialTheme.typography.headlineSmall,
                    color = GoldDeep,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End
                )
                keys.forEach { row ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f) gives the four keys in a row equal widths. "C" empties input,
                        // "⌫" removes the last character (nothing happens when input is empty),
                        // and any other key is appended. Whether the sequence is valid is decided
                        // only by the evaluator's result.
                        row.forEach { key ->
                            FilledTonalButton(
                                onClick = {
                                    input = when (key) {
                                        "C" -> ""
                                        "⌫" -> input.dropLast(1)
                                        else -> input + key
                                    }
                                },
                                modifier = Modifier
                                    .weight(1f)
                                    .aspectRatio(1.4f),
                                shape = RoundedCornerShape(12.dp),
                                contentPadding = ButtonDefaults.TextButtonContentPadding
                            ) {
                                Text(key, style = MaterialTheme.typography.titleMedium)
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { value?.let { onResult(format(it, minorUnits)) } },
                enabled = value != null && value.signum() >= 0
            ) { Text("Utiliser") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Annuler") } }
    )
}

/** Formate le résultat avec [minorUnits] décimales (arrondi au plus proche). */
private fun format(value: BigDecimal, minorUnits: Int): String =
    value.setScale(minorUnits.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
