/*
 * Draws the label content for one button or list item, picked by the integer kind fixed at
 * construction, and is called by the composition runtime as a three-argument function of scope,
 * composer and change flags. Each call first checks whether it may skip; otherwise it dispatches
 * on kind. Most kinds emit one Text with a localized string, some with a theme color, a bold
 * weight or a typography style. Kind 15 emits a title and a hint, and kind 27 emits a
 * notifications icon whose vector is built on first use and cached in NotificationIcons for later
 * calls.
 */
package app.budget.ui

import app.compose.NotificationIcons
import app.core.stringResource
import app.entry.ColorTokens
import app.graphics.ColorFactory
import app.graphics.SolidBrush
import app.material.Icon
import app.material.LocalTypography
import app.material.Text
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.runtime.Composer
import app.dashboard.ui.AccentColors
import com.google.android.gms.internal.mlkit_genai_prompt.ProtoUtil
import com.talrara.gestionfinancesperso.R
import font.style.ImageVectorBuilder
import font.style.ImageVectorDefaults
import font.typeface.FontWeight

// Text and icon content of the app's buttons and list items, chosen by kind.
class ButtonContentRenderer(private val kind: Int) :
    kotlin.jvm.functions.Function3<Any, Composer, Int, Unit> {
    /**
     * The scope argument is never read; only the composer and the change flags shape the output,
     * together with the kind held by this instance.
     */
    override fun invoke(
        scope: Any,
        composer: Composer,
        changed: Int,
    ) {
        // Nothing is drawn again when the inputs are unchanged and the composer may skip.
        if ((changed and 0x11) == 16 && composer.skipping) {
            // Skipping to the group end keeps what the previous composition drew for this group,
            // so no Text or Icon call below runs on this path.
            composer.skipToGroupEnd()
            return
        }
        // Kinds 0 to 28 each have their own branch; any other value, negative ones included,
        // reaches else, which draws exactly what kind 25 draws: the cancel string in the success
        // color.
        when (kind) {
            // Plain entries such as this one pass only the resolved string and leave color, weight
            // and style at the Text defaults.
            0 -> Text(
                stringResource(R.string.budget_editor_assign_all_suggested, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            1 -> Text(
                stringResource(R.string.budget_editor_close, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            2 -> Text(
                stringResource(R.string.budget_editor_save_envelope, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            // Kind 3 is the only branch that sets a bold weight, and it pairs that weight with the
            // accent color.
            3 -> Text(
                stringResource(R.string.treso_how, composer), null,
                AccentColors.accent, 0L,
                FontWeight.Bold, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 196992, 0, 131034,
            )
            // Kind 4 keeps the default weight and style and changes only the text color, to the
            // savings text color.
            4 -> Text(
                stringResource(R.string.treso_savings_adjust, composer), null,
                AppColors.savingsText, 0L,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 384, 0, 131066,
            )
            5 -> Text(
                stringResource(R.string.budget_adjust_validate, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            6 -> Text(
                stringResource(R.string.budget_adjust_later, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            7 -> Text(
                stringResource(R.string.budget_adjust_skip, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            // The bodyMedium style is read from the typography the composer provides at this
            // point, so the label follows whatever theme encloses it rather than a fixed style.
            8 -> Text(
                stringResource(R.string.household_help, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0,
                composer.consume(LocalTypography).bodyMedium,
                composer, 0, 0, 65534,
            )
            9 -> Text(
                stringResource(R.string.household_create, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            10 -> Text(
                stringResource(R.string.household_join, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            11 -> Text(
                stringResource(R.string.household_credit_cta, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            12 -> Text(
                stringResource(R.string.cd_back, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            13 -> Text(
                stringResource(R.string.pay_skip_calendar, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            14 -> Text(
                stringResource(R.string.onboarding_skip_optional, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            // Two Text calls are emitted in order, a titleMedium title and then a bodySmall hint
            // in the hint color; how they are placed relative to each other is left to the
            // enclosing layout.
            15 -> {
                Text(
                    stringResource(R.string.onboarding_charges_title, composer), null,
                    0L, 0L, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0,
                    composer.consume(LocalTypography).titleMedium,
                    composer, 0, 0, 65534,
                )
                Text(
                    stringResource(R.string.onboarding_charges_hint, composer), null,
                    AppColors.hintText, 0L,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    composer.consume(LocalTypography).bodySmall,
                    composer, 384, 0, 65530,
                )
            }
            16 -> Text(
                stringResource(R.string.common_save, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            17 -> Text(
                stringResource(R.string.account_sign_in_cta, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            18 -> Text(
                stringResource(R.string.settings_update_download, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            19 -> Text(
                stringResource(R.string.forecast_refresh_license, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            20 -> Text(
                stringResource(R.string.forecast_activation_cta, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            21 -> Text(
                stringResource(R.string.profile_sponsor_save, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            22 -> Text(
                stringResource(R.string.settings_categories_add, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            23 -> Text(
                stringResource(R.string.accounts_save, composer), null,
                0L, 0L, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null,
                composer, 0, 0, 131070,
            )
            // Kind 24 shows the same common_save string as kind 16 but tints it with the secondary
            // color, so the two kinds differ only in color.
            24 -> Text(
                stringResource(R.string.common_save, composer), null,
                ColorTokens.secondary, 0L,
                null, null, 0L, null, null, 0L, 0, false,
                0, 0, null,
                composer, 384, 0, 131066,
            )
            25 -> Text(
                stringResource(R.string.common_cancel, composer), null,
                ColorTokens.success, 0L,
                null, null, 0L, null, null, 0L, 0, false,
                0, 0, null,
                composer, 384, 0, 131066,
            )
            // Kind 26 is the only branch that uses the warning color, applied here to the delete
            // label.
            26 -> Text(
                stringResource(R.string.rist2_roster_delete, composer), null,
                ColorTokens.warning, 0L,
                null, null, 0L, null, null, 0L, 0, false,
                0, 0, null,
                composer, 384, 0, 131066,
            )
            27 -> {
                // The outlined notifications icon is built once and cached.
                var icon = NotificationIcons.notificationsOutlined
                // The build below runs only while the cached field is null; once it is set, every
                // later call for kind 27 reuses the stored vector.
                if (icon == null) {
                    // The vector is named Outlined.Notifications and uses a 24 by 24 size with a
                    // matching 24 by 24 viewport, so path coordinates map one to one onto the icon
                    // size.
                    val builder = ImageVectorBuilder(
                        "Outlined.Notifications", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96,
                    )
                    val fillType = ImageVectorDefaults.defaultFillType
                    val fill = SolidBrush(ColorFactory.black)
                    // First subpath: from (12,22) the relative curve ends at (14,20), the
                    // horizontal step of -4 reaches (10,20), and the last curve returns to (12,22)
                    // before the close.
                    val path = ProtoUtil.startPath(12.0f, 22.0f)
                    path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.horizontalLineToRelative(-4.0f)
                    path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    path.close()
                    // Second subpath, the outer outline: (18,16) up to (18,11), curves to
                    // (13.5,4.68), up to (13.5,4), over the top through (12,2.5) to (10.5,4), down
                    // to (10.5,4.68), curves to (6,11), down to (6,16), then (4,18), (4,19),
                    // across to (20,19), (20,18), and back to (18,16).
                    path.moveTo(18.0f, 16.0f)
                    path.verticalLineToRelative(-5.0f)
                    path.curveToRelative(0.0f, -3.07f, -1.63f, -5.64f, -4.5f, -6.32f)
                    path.lineTo(13.5f, 4.0f)
                    path.curveToRelative(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
                    path.reflectiveCurveToRelative(-1.5f, 0.67f, -1.5f, 1.5f)
                    path.verticalLineToRelative(0.68f)
                    path.curveTo(7.64f, 5.36f, 6.0f, 7.92f, 6.0f, 11.0f)
                    path.verticalLineToRelative(5.0f)
                    path.lineToRelative(-2.0f, 2.0f)
                    path.verticalLineToRelative(1.0f)
                    path.horizontalLineToRelative(16.0f)
                    path.verticalLineToRelative(-1.0f)
                    path.lineToRelative(-2.0f, -2.0f)
                    path.close()
                    // Third subpath, nested inside the outline: (16,17) to (8,17), up to (8,11),
                    // curves through (12,6.5) to (16,11), then down to (16,17).
                    path.moveTo(16.0f, 17.0f)
                    path.lineTo(8.0f, 17.0f)
                    path.verticalLineToRelative(-6.0f)
                    path.curveToRelative(0.0f, -2.48f, 1.51f, -4.5f, 4.0f, -4.5f)
                    path.reflectiveCurveToRelative(4.0f, 2.02f, 4.0f, 4.5f)
                    path.verticalLineToRelative(6.0f)
                    path.close()
                    // All three subpaths go in as one path node list with a single solid black
                    // fill and the default fill type.
                    ImageVectorBuilder.addPath(builder, path.nodes, fill)
                    icon = builder.build()
                    // The built vector is stored before drawing so that the next invocation finds
                    // it and skips the whole path construction.
                    NotificationIcons.notificationsOutlined = icon
                }
                // The inbox title string serves as the icon's content description, since this
                // branch draws no visible text.
                Icon(
                    icon,
                    stringResource(R.string.rist3_inbox_title, composer),
                    null, 0L,
                    composer, 0, 12,
                )
            }
            // Kind 28 uses the success color, the same color as kind 25 and the else branch, but
            // with the hide label.
            28 -> Text(
                stringResource(R.string.rist3_inbox_hide, composer), null,
                ColorTokens.success, 0L,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 384, 0, 131066,
            )
            else -> Text(
                stringResource(R.string.common_cancel, composer), null,
                ColorTokens.success, 0L,
                null, null, 0L, null, null, 0L, 0, false,
                0, 0, null,
                composer, 384, 0, 131066,
            )
        }
    }
}
