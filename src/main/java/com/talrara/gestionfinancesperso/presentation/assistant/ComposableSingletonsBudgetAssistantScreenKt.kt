/*
 * Holds fixed composable lambdas that draw the budget assistant screen's title, back icon, button
 * labels and an apply note. Each one reads its text from a string resource. Because they are vals
 * on a single object, the same lambda instances are reused wherever they are passed.
 */
package com.talrara.gestionfinancesperso.presentation.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.theme.Muted

// Shared composable lambdas used by BudgetAssistantScreen.
object `ComposableSingletons$BudgetAssistantScreenKt` {

    /**
     * Takes no receiver, so it fits any plain composable slot.
     */
    internal val `lambda$334508533`: @Composable () -> Unit = {
        Text(stringResource(R.string.assistant_title))
    }

    /**
     * The AutoMirrored arrow flips in right-to-left layouts, and the content description gives it
     * an accessibility label.
     */
    internal val `lambda$273871252`: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(R.string.cd_back))
    }

    /**
     * The RowScope receiver limits this and the next three labels to Row-scoped content slots.
     */
    internal val `lambda$2120422178`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.assistant_generate))
    }

    internal val `lambda$686552025`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.assistant_apply))
    }

    internal val `lambda$-1239253831`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.assistant_next))
    }

    internal val `lambda$1841314736`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.charges_wizard_open))
    }

    /**
     * The LazyItemScope receiver means this runs only as a lazy list item body; the Muted colour
     * and bodySmall keep the note secondary.
     */
    internal val `lambda$968882112`: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.assistant_apply_note),
            color = Muted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
