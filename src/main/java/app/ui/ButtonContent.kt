/*
 * Renders the content of one button slot into a Compose-style composer, picking what to show from
 * the index given at construction. Each call to invoke dispatches on that index. Each branch first
 * checks whether the composer may skip the group; otherwise it emits a text label resolved from
 * string resources, sometimes after an icon. Two branches build their icon vectors on first use
 * and store them in the cache fields RefreshIcon.cached and AutoFixHighIcon.cached, so later
 * renders reuse them. Where a branch shows an icon, the icon is emitted before its label.
 */
package app.ui

import app.compose.AutoFixHighIcon
import app.compose.PlanEditIcon
import app.compose.RefreshIcon
import app.compose.ScanCameraIcon
import app.compose.ScanGalleryIcon
import app.core.StringResources
import app.entry.ColorTokens
import app.graphics.ColorFactory
import app.graphics.SolidBrush
import com.talrara.gestionfinancesperso.R
import drawing.PathHelpers
import font.style.ImageVector
import font.style.ImageVectorBuilder
import font.style.ImageVectorDefaults
import kotlin.jvm.functions.Function3
import layout.ButtonScope
import material.AppTypography
import material.ColorPalette
import material.ColorPaletteLocal
import material.IconComposables
import material.LocalTypography
import material.TextComposables
import modifiers.EmptyModifier
import runtime.Composer
import com.talrara.gestionfinancesperso.presentation.theme.AppColors

/**
 * One instance stands for one button body, fixed by index when it is created. The same instance
 * can be invoked on every recomposition with a fresh composer and new change flags, so it keeps no
 * state of its own beyond the index.
 */
class ButtonContent(val index: Int) : Function3<ButtonScope, Composer, Int, Unit> {
    /**
     * Produces no value: all output is the set of calls made on composer. The when picks exactly
     * one branch, and every index outside 0 to 28 goes to the else branch.
     */
    override fun invoke(scope: ButtonScope, composer: Composer, changed: Int) {
        when (index) {
            // The skip test checks two bits of changed: (changed and 17) keeps only bit 0 (value
            // 1) and bit 4 (value 16). For example, changed = 18 gives 16 and may skip, while
            // changed = 17 gives 17 and forces the content to render.
            0 -> {
                // Nothing changed: let the composer skip this content
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    // Both halves of the test must hold; a composer that reports isSkipping() as
                    // false still gets the full content through the else branch, whatever the
                    // flags say.
                    composer.skipToGroupEnd()
                } else {
                    // The label is resolved through the composer on every render and drawn in the
                    // cancelColor token, so it follows whatever value that token holds.
                    TextComposables.text(
                        StringResources.stringResource(R.string.common_cancel, composer), null,
                        ColorTokens.cancelColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 384, 0, 131066
                    )
                }
            }
            // Same shape as case 0, but with the save label and the saveColor token.
            1 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.common_save, composer), null,
                        ColorTokens.saveColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 384, 0, 131066
                    )
                }
            }
            // Cases 2 to 5 reuse the two bodies of cases 0 and 1: even indexes show cancel in
            // cancelColor, odd indexes show save in saveColor.
            2 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.common_cancel, composer), null,
                        ColorTokens.cancelColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 384, 0, 131066
                    )
                }
            }
            3 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.common_save, composer), null,
                        ColorTokens.saveColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 384, 0, 131066
                    )
                }
            }
            4 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.common_cancel, composer), null,
                        ColorTokens.cancelColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 384, 0, 131066
                    )
                }
            }
            5 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.common_save, composer), null,
                        ColorTokens.saveColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 384, 0, 131066
                    )
                }
            }
            // From here on, the plain label cases pass 0L in the colour slot instead of a colour
            // token and null for the style, so no colour or style is chosen at this level.
            6 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.entry_close, composer), null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            // Cases 7, 8 and 9 show cancel, save and cancel without any colour token, unlike cases
            // 0 to 5.
            7 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.common_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            8 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.common_save, composer), null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            9 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.common_cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            // Shows the delete label in the error colour of the current palette rather than in a
            // fixed token.
            10 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // consume reads the palette provided at this point in the tree, so the label
                    // changes colour if a different palette is provided higher up; the cast
                    // assumes that local holds a ColorPalette.
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_contrib_delete, composer), null,
                        (composer.consume(ColorPaletteLocal.local) as ColorPalette).error, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066
                    )
                }
            }
            // Shows the rotate confirmation label with no colour or style override.
            11 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_invite_rotate_confirm, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            // Uses the platform's android.R.string.cancel rather than the app's common_cancel, so
            // the text comes from the system's resources.
            12 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(android.R.string.cancel, composer), null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            // Shows a refresh icon followed by the rotate label, and draws both in the same accent
            // colour.
            13 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The icon is built once and then kept in the cache field
                    var refresh: ImageVector? = RefreshIcon.cached
                    // Only the first render that finds the cache field null builds the vector;
                    // every later render skips this block and reuses the stored instance.
                    if (refresh == null) {
                        // The builder is given the name Outlined.Refresh and the value 24.0f for
                        // each of its four size arguments, and all path coordinates below use that
                        // 24 by 24 space.
                        val builder = ImageVectorBuilder(
                            "Outlined.Refresh", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                        )
                        val defaultFillType = ImageVectorDefaults.defaultFillType
                        // Every path of this icon is filled with a solid black brush.
                        val fill = SolidBrush(ColorFactory.black)
                        // The object returned here collects the drawing commands below, and its
                        // nodes are handed to the builder once the outline is closed.
                        val path = com.google.android.gms.internal.mlkit_genai_prompt.c_2.h(17.65f, 6.35f)
                        path.curveTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f)
                        path.curveToRelative(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f)
                        path.reflectiveCurveToRelative(3.57f, 8.0f, 7.99f, 8.0f)
                        path.curveToRelative(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f)
                        path.horizontalLineToRelative(-2.08f)
                        path.curveToRelative(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f)
                        path.curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                        path.reflectiveCurveToRelative(2.69f, -6.0f, 6.0f, -6.0f)
                        path.curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
                        // The tail of the outline returns to its start: lineTo reaches (13, 11),
                        // the relative horizontal line of 7 gives (20, 11), verticalLineTo gives
                        // (20, 4), and the relative step of (-2.35, 2.35) lands on (17.65, 6.35),
                        // the point passed when the path was created.
                        path.lineTo(13.0f, 11.0f)
                        path.horizontalLineToRelative(7.0f)
                        path.verticalLineTo(4.0f)
                        path.lineToRelative(-2.35f, 2.35f)
                        path.close()
                        // The finished node list is attached to the builder with the black fill;
                        // build must come after this call or the vector would have no path.
                        ImageVectorBuilder.addPath(builder, path.nodes, fill)
                        refresh = builder.build()
                        // Storing the result here is what makes the null check above skip the
                        // build on later renders.
                        RefreshIcon.cached = refresh
                    }
                    // The accent colour is read once and passed to both the icon and the label, so
                    // the two always match.
                    val accent = AppColors.accent
                    val modifier = EmptyModifier.instance
                    // EmptyModifier.instance is the starting modifier for both the icon and the
                    // label call.
                    IconComposables.icon(
                        refresh, null, androidx.compose.foundation.layout.c_2.m(modifier, 18f), accent,
                        composer, 3504, 0
                    )
                    // The label style comes from labelLarge in the typography read through the
                    // composer, so it follows the typography provided above this point.
                    val label = StringResources.stringResource(R.string.evdalia_invite_rotate, composer)
                    val style = (composer.consume(LocalTypography.local) as AppTypography).labelLarge
                    TextComposables.text(
                        label, androidx.compose.foundation.layout.a_2.l(modifier, 6f, 0.0f, 0.0f, 0.0f, 14),
                        accent, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer,
                        432, 0, 65528
                    )
                }
            }
            // Shows an icon made of three sparks and a wand, followed by the auto label.
            14 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Uses the same build-once pattern as case 13, but keeps its result in its own
                    // field, AutoFixHighIcon.cached.
                    var autoFix: ImageVector? = AutoFixHighIcon.cached
                    if (autoFix == null) {
                        val builder = ImageVectorBuilder(
                            "Outlined.AutoFixHigh", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                        )
                        val defaultFillType = ImageVectorDefaults.defaultFillType
                        val black = ColorFactory.black
                        val fill = SolidBrush(black)
                        // Each spark is a closed shape of six relative line segments that starts
                        // from the values given when the path is created.
                        val firstSpark = com.google.android.gms.internal.mlkit_genai_prompt.c_2.i(
                            20.0f, 7.0f, 0.94f, -2.06f
                        )
                        firstSpark.lineToRelative(2.06f, -0.94f)
                        firstSpark.lineToRelative(-2.06f, -0.94f)
                        firstSpark.lineToRelative(-0.94f, -2.06f)
                        firstSpark.lineToRelative(-0.94f, 2.06f)
                        firstSpark.lineToRelative(-2.06f, 0.94f)
                        firstSpark.lineToRelative(2.06f, 0.94f)
                        firstSpark.close()
                        // The return value of this call becomes the brush for the next path, so
                        // the four paths chain in call order, and each helper call also receives
                        // the black colour.
                        val secondFill = PathHelpers.addPathWithNewBrush(builder, firstSpark.nodes, fill, black)
                        val secondSpark = com.google.android.gms.internal.mlkit_genai_prompt.c_2.i(
                            8.5f, 7.0f, 0.94f, -2.06f
                        )
                        secondSpark.lineToRelative(2.06f, -0.94f)
                        secondSpark.lineToRelative(-2.06f, -0.94f)
                        secondSpark.lineToRelative(-0.94f, -2.06f)
                        secondSpark.lineToRelative(-0.94f, 2.06f)
                        secondSpark.lineToRelative(-2.06f, 0.94f)
                        secondSpark.lineToRelative(2.06f, 0.94f)
                        secondSpark.close()
                        // The second spark is attached the same way, and its returned brush feeds
                        // the third.
                        val thirdFill = PathHelpers.addPathWithNewBrush(builder, secondSpark.nodes, secondFill, black)
                        val thirdSpark = com.google.android.gms.internal.mlkit_genai_prompt.c_2.i(
                            20.0f, 12.5f, -0.94f, 2.06f
                        )
                        thirdSpark.lineToRelative(-2.06f, 0.94f)
                        thirdSpark.lineToRelative(2.06f, 0.94f)
                        thirdSpark.lineToRelative(0.94f, 2.06f)
                        thirdSpark.lineToRelative(0.94f, -2.06f)
                        thirdSpark.lineToRelative(2.06f, -0.94f)
                        thirdSpark.lineToRelative(-2.06f, -0.94f)
                        thirdSpark.close()
                        // The brush returned here is the one the wand path is finally added with.
                        val wandFill = PathHelpers.addPathWithNewBrush(builder, thirdSpark.nodes, thirdFill, black)
                        // The wand outline is traced first; the two moveTo calls below then start
                        // inner subpaths inside the same node list.
                        val wand = com.google.android.gms.internal.mlkit_genai_prompt.c_2.i(
                            17.71f, 9.12f, -2.83f, -2.83f
                        )
                        wand.curveTo(14.68f, 6.1f, 14.43f, 6.0f, 14.17f, 6.0f)
                        wand.curveToRelative(-0.26f, 0.0f, -0.51f, 0.1f, -0.71f, 0.29f)
                        wand.lineTo(2.29f, 17.46f)
                        wand.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        wand.lineToRelative(2.83f, 2.83f)
                        wand.curveTo(5.32f, 21.9f, 5.57f, 22.0f, 5.83f, 22.0f)
                        wand.reflectiveCurveToRelative(0.51f, -0.1f, 0.71f, -0.29f)
                        wand.lineToRelative(11.17f, -11.17f)
                        wand.curveTo(18.1f, 10.15f, 18.1f, 9.51f, 17.71f, 9.12f)
                        wand.close()
                        // Starts a new subpath at (14.17, 8.42) without drawing a line from the
                        // end of the closed outer outline.
                        wand.moveTo(14.17f, 8.42f)
                        wand.lineToRelative(1.41f, 1.41f)
                        wand.lineTo(14.41f, 11.0f)
                        // The last pair of arguments, (14.17, 8.42), equals the point given to the
                        // moveTo above, so this subpath ends where it began.
                        PathHelpers.closeWithTwoLines(wand, 13.0f, 9.59f, 14.17f, 8.42f)
                        wand.moveTo(5.83f, 19.59f)
                        wand.lineToRelative(-1.41f, -1.41f)
                        wand.lineTo(11.59f, 11.0f)
                        // As above, the closing pair (5.83, 19.59) matches the preceding moveTo,
                        // so the second inner subpath is closed too.
                        PathHelpers.closeWithTwoLines(wand, 13.0f, 12.41f, 5.83f, 19.59f)
                        // Only the wand path goes through addPath directly; the three spark paths
                        // were attached through PathHelpers.addPathWithNewBrush.
                        ImageVectorBuilder.addPath(builder, wand.nodes, wandFill)
                        autoFix = builder.build()
                        AutoFixHighIcon.cached = autoFix
                    }
                    // Unlike case 13, this branch passes 0L as the icon colour and null as the
                    // label style, so neither is chosen here.
                    val modifier = EmptyModifier.instance
                    IconComposables.icon(
                        autoFix, null, androidx.compose.foundation.layout.c_2.m(modifier, 18f), 0L,
                        composer, 432, 8
                    )
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_multi_auto, composer),
                        androidx.compose.foundation.layout.a_2.l(modifier, 6f, 0.0f, 0.0f, 0.0f, 14),
                        0L, 0L, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0,
                        null, composer, 48, 0, 131068
                    )
                }
            }
            // Cases 15, 16 and 17 are plain labels for the guarantee, release and add actions.
            15 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_multi_guarantee_cta, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            16 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_multi_release, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            17 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_multi_add_cta, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            // Gets its icon from PlanEditIcon.get() instead of building it here, and passes 16f
            // and 4f where the other icon cases pass 18f and 6f.
            18 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = PlanEditIcon.get()
                    val modifier = EmptyModifier.instance
                    IconComposables.icon(
                        icon, null, androidx.compose.foundation.layout.c_2.m(modifier, 16f), 0L,
                        composer, 432, 8
                    )
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_plan_edit, composer),
                        androidx.compose.foundation.layout.a_2.l(modifier, 4f, 0.0f, 0.0f, 0.0f, 14),
                        0L, 0L, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 131068
                    )
                }
            }
            // Cases 19 to 23 are plain labels for recording a contribution and for the receipt
            // actions: WhatsApp, open PDF, print and close.
            19 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_record_contribution, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            20 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_receipt_whatsapp, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            21 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_receipt_open_pdf, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            22 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_receipt_print, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            23 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_receipt_close, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            // Follows the same icon and label shape as case 18, but with the camera scan icon and
            // the 18f and 6f values.
            24 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = ScanCameraIcon.get()
                    val modifier = EmptyModifier.instance
                    IconComposables.icon(
                        icon, null, androidx.compose.foundation.layout.c_2.m(modifier, 18f), 0L,
                        composer, 432, 8
                    )
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_scan_camera, composer),
                        androidx.compose.foundation.layout.a_2.l(modifier, 6f, 0.0f, 0.0f, 0.0f, 14),
                        0L, 0L, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 131068
                    )
                }
            }
            // Same as case 24, but with the gallery scan icon and the gallery label.
            25 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = ScanGalleryIcon.get()
                    val modifier = EmptyModifier.instance
                    IconComposables.icon(
                        icon, null, androidx.compose.foundation.layout.c_2.m(modifier, 18f), 0L,
                        composer, 432, 8
                    )
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_scan_gallery, composer),
                        androidx.compose.foundation.layout.a_2.l(modifier, 6f, 0.0f, 0.0f, 0.0f, 14),
                        0L, 0L, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 131068
                    )
                }
            }
            // Cases 26 and 27 are plain labels for applying a scan and for cancelling.
            26 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.evdalia_scan_apply, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            27 -> {
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.common_cancel, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            // Case 28 is handled by a separate method, which runs the skip check itself, so the
            // check is not repeated here.
            28 -> renderInviteButton(scope, composer, changed)
            else -> {
                // Any index not matched above, including negative values and anything above 28,
                // lands here and shows the rist2_local_publish label.
                if ((changed and 17) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    TextComposables.text(
                        StringResources.stringResource(R.string.rist2_local_publish, composer), null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
        }
    }

    /**
     * Renders the invite label for case 28. It receives the same three arguments invoke was given.
     */
    private fun renderInviteButton(
        scope: ButtonScope,
        composer: Composer,
        changed: Int
    ) {
        // Uses the same two-bit test as every branch of invoke, so case 28 skips under exactly the
        // same conditions as the others.
        if ((changed and 17) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            TextComposables.text(
                StringResources.stringResource(R.string.rist2_menu_invite, composer), null,
                0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
            )
        }
    }
}
