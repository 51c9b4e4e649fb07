/*
 * Holds fixed pieces of Compose UI as shared, prebuilt composable lambdas: button labels, icons,
 * section headers, a progress bar, an empty-list message and field labels. None captures any
 * outside value, so each instance can be handed to a slot again on every recomposition without
 * being rebuilt. Each text reads its string resource when it composes, so the wording follows the
 * current locale and configuration. The receiver type of each lambda sets where it can go:
 * RowScope for row-style content such as button bodies, LazyItemScope for lazy list items, and no
 * receiver for plain slots like icons, titles and labels.
 */
package com.talrara.gestionfinancesperso.presentation.commitments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.components.SectionTitle
import com.talrara.gestionfinancesperso.presentation.theme.Muted

/**
 * The object keeps no state; its members are values only and hold no mutable data.
 */
internal object `ComposableSingletons$CommitmentsScreenKt` {
    /**
     * The RowScope receiver means this can only be passed where a slot supplies a Row scope, for
     * example a button's content.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$1859268001`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_delete))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$743299875`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_293680650`: @Composable () -> Unit = {
        Text(stringResource(R.string.commitments_title))
    }

    /**
     * The auto-mirrored arrow flips in right-to-left layouts. The content description gives
     * accessibility services a spoken label.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_1545223049`: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(R.string.cd_back))
    }

    /**
     * Calling LinearProgressIndicator with no progress value shows an indeterminate bar.
     * fillMaxWidth stretches it across the width of the list item.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_2085485898`: @Composable LazyItemScope.() -> Unit = {
        LinearProgressIndicator(Modifier.fillMaxWidth())
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$1129678337`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.charges_wizard_open))
    }

    /**
     * Muted comes from the app theme and sets the message apart from regular list text.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_1035638371`: @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.commitments_empty), color = Muted)
    }

    /**
     * The three section headers share SectionTitle, so their styling stays the same and only the
     * string resource differs.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_275504132`: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(stringResource(R.string.commitments_section_recurring))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$484630107`: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(stringResource(R.string.commitments_section_income))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$1244764346`: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(stringResource(R.string.commitments_section_credits))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$557505523`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.commitments_duplicate_keep_one))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_1616438772`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Edit, contentDescription = stringResource(R.string.commitments_edit))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_1259502013`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Delete, contentDescription = stringResource(R.string.common_delete))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_1238969789`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Delete, contentDescription = stringResource(R.string.common_delete))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_1005122250`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_save))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$1583715444`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel))
    }

    /**
     * Has no receiver, so it fits any slot that takes a plain composable, such as a dialog title.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$1918618127`: @Composable () -> Unit = {
        Text(stringResource(R.string.commitments_edit))
    }

    /**
     * The field labels from here to the end each hold only one localized Text and no styling of
     * their own.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_201330402`: @Composable () -> Unit = {
        Text(stringResource(R.string.commitments_field_title))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$525727111`: @Composable () -> Unit = {
        Text(stringResource(R.string.commitments_field_amount))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_1429062840`: @Composable () -> Unit = {
        Text(stringResource(R.string.commitments_field_frequency))
    }

    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$_1285840090`: @Composable () -> Unit = {
        Text(stringResource(R.string.commitments_field_day))
    }
}
