/*
 * Renders a phone-number input made of a country-code selector and a national-number text field,
 * with a searchable country dialog. The parent owns the selected ISO code and the raw national
 * digits, receives changes through the two callbacks, and must pass the new values back in for the
 * field to update. The field displays a copy of the digits formatted by PhoneNumberSupport, while
 * every edit is reduced back to plain digits. Only the dialog's open flag and its search text are
 * held here, in rememberSaveable state.
 */
package com.talrara.gestionfinancesperso.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Country
import com.talrara.gestionfinancesperso.domain.util.PhoneNumberSupport

import java.util.Locale

/**
 * Sélecteur d'indicatif (liste des pays) + champ national avec formatage au fil de la saisie.
 * @param countries Liste des pays proposés (avec drapeaux et codes ISO).
 */
@Composable
fun PhoneNumberField(
    countries: List<Country>,
    selectedCountryIso2: String,
    nationalDigits: String,
    onCountryIso2: (String) -> Unit,
    onNationalDigits: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val configuration = LocalConfiguration.current
    // The dialog shows and sorts by nameFr only when the first configured locale's language starts
    // with "fr"; otherwise it uses nameEn.
    val useFr = configuration.locales[0].language.startsWith("fr", ignoreCase = true)
    // A blank selection falls back to "CG", so the label, the formatting and the lookup below
    // always have a code to work with.
    val iso = selectedCountryIso2.uppercase(Locale.ROOT).ifBlank { "CG" }
    // The match ignores case; if no country carries this code, country is null and the selector
    // shows no flag but still shows the code and calling code.
    val country = countries.find { it.iso2.equals(iso, ignoreCase = true) }
    val cc = PhoneNumberSupport.callingCodeLabel(iso)
    // The text field shows this formatted string, not nationalDigits itself, so the formatting is
    // recomputed from the digits on each recomposition.
    val formatted = PhoneNumberSupport.formatNationalAsYouType(iso, nationalDigits)
    var pickerOpen by rememberSaveable { mutableStateOf(false) }
    var search by rememberSaveable { mutableStateOf("") }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.account_phone_help),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Taps open the picker only while enabled is true; the minimum height of 56 dp keeps
            // the selector level with the outlined text field beside it.
            Surface(
                modifier = Modifier
                    .clickable(enabled = enabled) { pickerOpen = true }
                    .heightIn(min = 56.dp),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 1.dp,
                shadowElevation = 0.dp
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = country?.flagEmoji ?: "",
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        text = "$iso $cc",
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
            OutlinedTextField(
                value = formatted,
                onValueChange = { raw ->
                    onNationalDigits(raw.filter { it.isDigit() }.take(15))
                },
                modifier = Modifier.weight(1f),
                enabled = enabled,
                singleLine = true,
                label = { Text(stringResource(R.string.account_phone_label)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
            )
        }
    }

    if (pickerOpen) {
        // The filtered list is recomputed only when the search text, the country list or the
        // language choice changes.
        val filtered = remember(search, countries, useFr) {
            // The query is trimmed and lowercased; an empty query keeps every country.
            val q = search.trim().lowercase(Locale.ROOT)
            countries
                .asSequence()
                .filter { c ->
                    if (q.isEmpty()) return@filter true
                    val name = if (useFr) c.nameFr else c.nameEn
                    // A country matches if its localized name, its ISO code or its calling-code
                    // label contains the query. The label is not lowercased, but digit queries are
                    // unaffected by lowercasing.
                    name.lowercase(Locale.ROOT).contains(q) ||
                        c.iso2.lowercase(Locale.ROOT).contains(q) ||
                        PhoneNumberSupport.callingCodeLabel(c.iso2).contains(q)
                }
                .sortedBy { if (useFr) it.nameFr else it.nameEn }
                .toList()
        }
        // Dismissing the dialog or pressing the cancel button closes it without a callback and
        // keeps the search text for the next opening.
        AlertDialog(
            onDismissRequest = { pickerOpen = false },
            title = { Text(stringResource(R.string.phone_country_dialog_title)) },
            text = {
                Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = search,
                        onValueChange = { search = it.take(40) },
                        label = { Text(stringResource(R.string.country_search)) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    LazyColumn(modifier = Modifier.heightIn(max = 320.dp)) {
                        items(
                            count = filtered.size,
                            key = { filtered[it].iso2 }
                        ) { idx ->
                            val c = filtered[idx]
                            val label = if (useFr) c.nameFr else c.nameEn
                            val ccd = PhoneNumberSupport.callingCodeLabel(c.iso2)
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Choosing a row reports the code, closes the dialog and
                                        // clears the search, so the next opening starts from the
                                        // full list.
                                        onCountryIso2(c.iso2)
                                        pickerOpen = false
                                        search = ""
                                    }
                                    .padding(horizontal = 4.dp, vertical = 10.dp),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The flag emoji comes from the country model as given. The row
                                // text joins the localized name, the ISO code in parentheses and
                                // the calling-code label.
                                Text(c.flagEmoji, style = MaterialTheme.typography.titleMedium)
                                Text(
                                    text = "$label (${c.iso2}) $ccd",
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { pickerOpen = false }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }
}
