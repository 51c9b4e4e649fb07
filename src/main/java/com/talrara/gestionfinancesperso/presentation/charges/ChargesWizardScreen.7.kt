package com.talrara.gestionfinancesperso.presentation.charges

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.components.CalculatorIcon
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.stringResourceOrName

// Fréquences proposées, dans l'ordre d'affichage des puces.
private val WizardFrequencies = listOf(
    CommitmentFrequency.MONTHLY,
    CommitmentFrequency.WEEKLY,
    CommitmentFrequency.DAILY,
    CommitmentFrequency.QUARTERLY,
    CommitmentFrequency.YEARLY
)

// Carte d'édition d'une charge : titre, interrupteur obligatoire/optionnelle,
// montant, fréquence, jour et ligne d'enveloppe mensuelle.
@Composable
private fun ColumnScope.AdjustCard(
    draft: ChargeDraft,
    onUpdate: (ChargeDraft, ChargeDraft) -> Unit,
    state: ChargesWizardUiState,
    currency: Currency,
    line: BudgetLine?
) {
    Card {
        Column(
            Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The title takes all remaining width, which pushes the status label and the switch to
            // the end of the row.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    draft.title,
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold
                )
                // Mandatory charges get the GoldDeep colour and optional ones are Muted, so the
                // two states read differently at a glance.
                Text(
                    stringResource(if (draft.optional) R.string.charges_optional else R.string.charges_mandatory),
                    style = MaterialTheme.typography.labelMedium,
                    color = if (draft.optional) Muted else GoldDeep
                )
                // The switch shows "mandatory", so it is checked when optional is false, and the
                // callback inverts the new state back before copying. Every change passes the
                // current draft along with its edited copy.
                Switch(
                    checked = !draft.optional,
                    onCheckedChange = { onUpdate(draft, draft.copy(optional = !it)) }
                )
            }

            // Montant, avec la calculatrice intégrée en icône de fin de champ.
            OutlinedTextField(
                value = draft.amountText,
                onValueChange = { onUpdate(draft, draft.copy(amountText = it)) },
                label = { Text(stringResource(R.string.charges_amount)) },
                trailingIcon = {
                    CalculatorIcon(
                        draft.amountText,
                        currency.minorUnits,
                        { onUpdate(draft, draft.copy(amountText = it)) }
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            // Horizontal scrolling lets the five chips stay on one line on narrow screens instead
            // of wrapping.
            Row(
                Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The chip label is looked up by the resource name "commitment_freq_" plus the
                // enum constant name, so renaming a constant changes the key. A draft whose
                // frequency is not in WizardFrequencies shows no chip as selected.
                WizardFrequencies.forEach { f ->
                    FilterChip(
                        selected = draft.frequency == f,
                        onClick = { onUpdate(draft, draft.copy(frequency = f)) },
                        label = { Text(stringResourceOrName(LocalContext.current, "commitment_freq_${f.name}")) }
                    )
                }
            }

            // Le jour n'est saisi que pour les fréquences au-delà de la semaine.
            if (draft.frequency != CommitmentFrequency.DAILY && draft.frequency != CommitmentFrequency.WEEKLY) {
                // The day value stays in the draft when the frequency switches to daily or weekly;
                // only the field is hidden.
                OutlinedTextField(
                    value = draft.dayText,
                    onValueChange = { onUpdate(draft, draft.copy(dayText = it)) },
                    label = { Text(stringResource(R.string.charges_day)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // Ligne "Enveloppe mensuelle", recalculée à chaque frappe via state.monthlyOf(draft).
            Text(
                stringResource(
                    R.string.charges_monthly_envelope,
                    formatMoney(state.monthlyOf(draft), currency),
                    line?.title ?: stringResource(R.string.charges_no_envelope)
                ),
                style = MaterialTheme.typography.labelSmall,
                color = Muted
            )
        }
    }
}
