/*
 * Holds a fixed set of parameterless composable blocks for the settings screen: titles, icons,
 * progress spinners, and button and field labels. Each block is built once as an object-level
 * value, so callers pass the same instance on every recomposition instead of allocating a new
 * lambda. Each value wraps its block with composableLambdaInstance under a distinct integer key.
 * The result is cast to the function shape Compose uses for composable content, which is Composer
 * plus an Int of change flags, with a leading RowScope for row content. No block captures state,
 * and every text is resolved through stringResource when the block runs.
 */
package com.talrara.gestionfinancesperso.presentation.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.theme.Bronze
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep

/** Shared composable lambdas used by the settings screen, created once and reused. */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$SettingsScreenKt` {
    /**
     * The first argument is the key that identifies this block to the runtime, and the second is
     * its tracked flag, which is false for every entry in this object. The title is drawn bold in
     * Bronze, so a change to that theme color shows here too.
     */
    internal val `lambda$-487685468`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -487685468,
        false
    ) @Composable {
        Text(
            stringResource(R.string.settings_title),
            color = Bronze,
            fontWeight = FontWeight.Bold
        )
    } as Function2<Composer, Int, Unit>

    /**
     * The back arrow comes from the auto-mirrored icon set, so it flips in right-to-left layouts.
     * Its content description comes from a string resource so screen readers can announce it.
     */
    internal val `lambda$1013240862`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1013240862,
        false
    ) @Composable {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = stringResource(R.string.cd_back)
        )
    } as Function2<Composer, Int, Unit>

    /**
     * A 20 dp spinner with a 2 dp stroke, small enough to sit inside a compact control while work
     * is pending. lambda$-807916833 draws the same indicator under its own key, so a visual change
     * must be made in both places.
     */
    internal val `lambda$621484113`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        621484113,
        false
    ) @Composable {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            strokeWidth = 2.dp
        )
    } as Function2<Composer, Int, Unit>

    /**
     * Delegates wholly to PrivacyContent and adds no layout of its own around it.
     */
    internal val `lambda$-1325658010`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1325658010,
        false
    ) @Composable {
        PrivacyContent()
    } as Function2<Composer, Int, Unit>

    /**
     * Function3 entries take a RowScope receiver, the shape expected for content laid out in a row
     * such as a button body. The scope is ignored here and only a text label is emitted.
     */
    internal val `lambda$-422833711`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-422833711, false) @Composable { _: RowScope ->
            Text(stringResource(R.string.account_sign_in_cta))
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This copy icon and the share icon below share the GoldDeep tint. Each has its own content
     * description so that assistive tools can tell the two apart.
     */
    internal val `lambda$1479086472`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1479086472, false) @Composable {
            Icon(
                imageVector = Icons.Outlined.ContentCopy,
                contentDescription = stringResource(R.string.cd_copy_code),
                tint = GoldDeep
            )
        } as Function2<Composer, Int, Unit>

    internal val `lambda$-2090868225`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2090868225, false) @Composable {
            Icon(
                imageVector = Icons.Outlined.Share,
                contentDescription = stringResource(R.string.settings_share_code),
                tint = GoldDeep
            )
        } as Function2<Composer, Int, Unit>

    /**
     * Identical in appearance to lambda$621484113, but its different key makes it a separate
     * instance.
     */
    internal val `lambda$-807916833`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-807916833, false) @Composable {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp
            )
        } as Function2<Composer, Int, Unit>

    /**
     * The label is read with stringResource each time the block composes. A language or
     * configuration change therefore appears without rebuilding this shared instance.
     */
    internal val `lambda$1648096097`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1648096097, false) @Composable { _: RowScope ->
            Text(stringResource(R.string.settings_update_download))
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-397175764`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-397175764, false) @Composable { _: RowScope ->
            Text(stringResource(R.string.forecast_paywall_cta))
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-1011069590`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1011069590, false) @Composable { _: RowScope ->
            Text(stringResource(R.string.forecast_refresh_license))
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This is a plain two-argument block rather than a row-scoped one. It fits slots typed as
     * composable content with no RowScope receiver.
     */
    internal val `lambda$-818279998`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-818279998, false) @Composable {
            Text(stringResource(R.string.forecast_activation_code))
        } as Function2<Composer, Int, Unit>

    internal val `lambda$-979400237`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-979400237, false) @Composable { _: RowScope ->
            Text(stringResource(R.string.forecast_activation_cta))
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$-636394192`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-636394192, false) @Composable {
            Text(stringResource(R.string.profile_sponsor))
        } as Function2<Composer, Int, Unit>

    internal val `lambda$-790844902`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-790844902, false) @Composable { _: RowScope ->
            Text(stringResource(R.string.profile_sponsor_save))
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The name, expense and income labels are plain blocks, while the add label below is
     * row-scoped. Each value's declared function type is fixed by its cast, so it must match the
     * slot it is passed to.
     */
    internal val `lambda$-1459403309`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1459403309, false) @Composable {
            Text(stringResource(R.string.settings_categories_name))
        } as Function2<Composer, Int, Unit>

    internal val `lambda$1958284854`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1958284854, false) @Composable {
            Text(stringResource(R.string.settings_categories_expense))
        } as Function2<Composer, Int, Unit>

    internal val `lambda$1927977695`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1927977695, false) @Composable {
            Text(stringResource(R.string.settings_categories_income))
        } as Function2<Composer, Int, Unit>

    internal val `lambda$1901392317`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1901392317, false) @Composable { _: RowScope ->
            Text(stringResource(R.string.settings_categories_add))
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Accounts follow the same split: the name label is plain content and the save label is
     * row-scoped.
     */
    internal val `lambda$1421943725`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1421943725, false) @Composable {
            Text(stringResource(R.string.accounts_name))
        } as Function2<Composer, Int, Unit>

    internal val `lambda$-227040253`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-227040253, false) @Composable { _: RowScope ->
            Text(stringResource(R.string.accounts_save))
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Like every entry here, this search label captures nothing, so one instance serves every
     * composition of the screen.
     */
    internal val `lambda$-2136406153`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2136406153, false) @Composable {
            Text(stringResource(R.string.common_search))
        } as Function2<Composer, Int, Unit>
}
