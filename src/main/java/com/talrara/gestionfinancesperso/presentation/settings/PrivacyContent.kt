/*
 * Stacks the privacy title in bold above the privacy body in the theme's medium body style, with 8
 * dp between them.
 */
package com.talrara.gestionfinancesperso.presentation.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R

/** Texte de confidentialité affiché dans la fiche « Confidentialité » des réglages. */
@Composable
fun PrivacyContent() {
    // Both texts come from string resources, so they follow the device language and hold no
    // wording of their own.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.settings_privacy), fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.settings_privacy_body), style = MaterialTheme.typography.bodyMedium)
    }
}
