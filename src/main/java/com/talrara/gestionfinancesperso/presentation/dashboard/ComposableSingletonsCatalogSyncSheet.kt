/*
 * Holds three composable lambdas that are created once and shared: the catalog sync sheet's
 * secondary explanatory text, and the label contents of an apply button and a later button. Each
 * one is built by composableLambdaInstance with a fixed integer key and false as its second
 * argument. It is then cast back to its plain composable function type so callers can pass it
 * directly as content.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.theme.Muted

/**
 * The suppression covers the casts of each composableLambdaInstance result to its lambda's
 * function type.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$CatalogSyncSheetKt` {

    internal val `lambda$62930431`: @Composable () -> Unit = composableLambdaInstance(
        62930431,
        false,
        @Composable {
            // Uses the Muted colour and small body style so this explanatory text reads as
            // secondary.
            Text(
                text = stringResource(R.string.catalog_sync_links_body),
                color = Muted,
                style = MaterialTheme.typography.bodySmall
            )
        }
    ) as @Composable () -> Unit

    // Content of the "apply" button
    internal val `lambda$1439616833`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1439616833,
        false,
        @Composable fun RowScope.() {
            // The RowScope receiver lets this lambda fill a button's content slot, and
            // stringResource resolves the label for the current locale.
            Text(text = stringResource(R.string.catalog_sync_apply))
        }
    ) as @Composable RowScope.() -> Unit

    // Content of the "later" text button
    internal val `lambda$_1834319474`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -1834319474,
        false,
        @Composable fun RowScope.() {
            Text(text = stringResource(R.string.catalog_sync_later))
        }
    ) as @Composable RowScope.() -> Unit
}
