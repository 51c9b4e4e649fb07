/*
 * Keeps fixed pieces of screen content as stored composable lambdas: a back arrow, two section
 * titles, an empty-state message, a bottom spacer, and previous and next month chevrons. The four
 * with a LazyItemScope receiver fit lazy-list item content. The three without one fit plain slot
 * parameters such as button content. Every text is looked up through stringResource when the
 * lambda composes, so it follows the current locale.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.components.SectionTitle
import com.talrara.gestionfinancesperso.presentation.theme.Muted

// Shared composable lambdas used by the envelope detail screen.
internal object `ComposableSingletons$EnvelopeDetailScreenKt` {
    /**
     * The content description from R.string.cd_back is what accessibility services read for this
     * icon-only control.
     */
    val `lambda$-1285046915`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = stringResource(R.string.cd_back)
        )
    }

    val `lambda$-967966747`: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(stringResource(R.string.envelope_by_post))
    }

    val `lambda$697906948`: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(stringResource(R.string.envelope_by_category))
    }

    /**
     * Muted colour sets the empty-state line apart from the section titles.
     */
    val `lambda$-1931186653`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.envelope_detail_empty),
            color = Muted
        )
    }

    /**
     * Padding of 24.dp applies on every side of an empty Spacer, so it takes 48.dp of height and
     * width.
     */
    val `lambda$-426647683`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.padding(24.dp))
    }

    /**
     * The two chevrons differ only in icon and content description.
     */
    val `lambda$752885492`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.ChevronLeft,
            contentDescription = stringResource(R.string.cd_prev_month)
        )
    }

    val `lambda$-1066976867`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.ChevronRight,
            contentDescription = stringResource(R.string.cd_next_month)
        )
    }
}
