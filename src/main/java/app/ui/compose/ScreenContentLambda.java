/*
 * Supplies many small composable bodies through one Function2 class: invoke takes a Composer and
 * an Integer, and the stored screenIndex picks which body runs. Most bodies look up one localized
 * string with StringResources.stringResource and pass it to TextComposables.Text, or pass it with
 * an icon vector to IconComposables.Icon. Every body except the one for index 15 first tests the
 * Integer's low two bits and composer.C(). When both checks match, that body only calls
 * composer.P() and emits nothing. Two bodies build their icon vectors on first use and keep them
 * in static fields of DeleteSweepIcon and SendIcon.
 */
package app.ui.compose;

import com.talrara.gestionfinancesperso.R;

import app.assistant.ConstantsHolder;
import app.compose.ChatIcon;
import app.compose.DeleteIcon;
import app.compose.DeleteSweepIcon;
import app.compose.NextIcon;
import app.compose.PreviousIcon;
import app.core.AddIconProvider;
import app.core.ProfileIcon;
import app.core.SendIcon;
import app.core.StringResources;
import app.dashboard.ui.AccentColors;
import app.graphics.ColorFactory;
import app.graphics.SolidBrush;
import font.style.ImageVector;
import font.style.ImageVectorBuilder;
import font.style.ImageVectorDefaults;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import material.AppTypography;
import material.IconComposables;
import material.LocalTypography;
import material.TextComposables;
import path.PathBuilder;
import pathutil.PathSegments;
import runtime.Composer;
import runtime.ComposerKt;
import text.TextStyle;
import com.talrara.gestionfinancesperso.presentation.theme.AppColors;

/**
 * An instance holds no state other than screenIndex, so it can be invoked any number of times and
 * always runs the same body for that index.
 */
public final class ScreenContentLambda implements Function2 {

    /**
     * Fixed at construction and never changed. Values 0 to 28 each have their own case, and any
     * other value, negative ones included, falls to the default case.
     */
    public final int screenIndex;

    // This variant always renders screen index 15; the argument is not used.
    public ScreenContentLambda(int i) {
        this.screenIndex = 15;
    }

    /**
     * Stores i as the screen index, so new ScreenContentLambda(3, (byte) 0) renders the
     * daf_track_desc text.
     */
    public ScreenContentLambda(final int i, final byte b) {
        this.screenIndex = i;
    }

    /**
     * obj must be a Composer. In every case but 15, obj2 must be a non-null Integer, since it is
     * cast and unboxed first; otherwise the call throws ClassCastException or
     * NullPointerException. Each case returns Unit.a.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {

        // Each case does its own cast of obj, and no case reads or changes screenIndex, so the
        // choice of body depends only on the value set at construction.
        switch (screenIndex) {
            case 0: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                // Only the low two bits of n matter here. With n = 6 (binary 110) they are 2, so
                // the body is skipped only if composer.C() also returns true, and then
                // composer.P() runs. With n = 7 they are 3, so the text is always emitted.
                if ((n & 3) != 2 || !composer.C()) {
                    // All styling arguments are null, 0 or false here. The same call shape repeats
                    // in cases 1 to 3, 5 to 7, 13, 16 to 22, 26 and 28, which differ only in the
                    // string resource.
                    TextComposables.Text(StringResources.stringResource(R.string.daf_dream_dialog_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                // Reached only when both checks above hold. In that case neither the string lookup
                // nor Text is called.
                composer.P();
                return Unit.a;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.daf_dream_field_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.daf_track_name, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 3: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.daf_track_desc, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 4: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    // Unlike the chat and add icons, this delete icon is tinted with
                    // AppColors.mutedColor. Its trailing integers are 3072 and 4 rather than 0 and
                    // 12.
                    IconComposables.Icon(DeleteIcon.get(), StringResources.stringResource(R.string.daf_track_delete, composer), null, AppColors.mutedColor, composer, 3072, 4);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 5: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.daf_track_add, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 6: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.daf_cushion_declare, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 7: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.daf_apply_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 8: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    // Passes 0L as the color, the same as the add-transaction icon in case 25.
                    IconComposables.Icon(ChatIcon.get(), StringResources.stringResource(R.string.dafchat_open, composer), null, 0L, composer, 0, 12);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 9: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    // Cases 9 to 11 share AppColors.iconTint and differ only in the icon and its
                    // description. Cases 10 and 11 pair the previous and next icons with the
                    // budget month strings.
                    IconComposables.Icon(ProfileIcon.get(), StringResources.stringResource(R.string.nav_profile, composer), null, AppColors.iconTint, composer, 3072, 4);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 10: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    IconComposables.Icon(PreviousIcon.get(), StringResources.stringResource(R.string.budget_month_prev, composer), null, AppColors.iconTint, composer, 3072, 4);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 11: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    IconComposables.Icon(NextIcon.get(), StringResources.stringResource(R.string.budget_month_next, composer), null, AppColors.iconTint, composer, 3072, 4);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 12: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    // The icon is built once and then cached.
                    ImageVector icon = DeleteSweepIcon.cachedVector;
                    // A non-null value in DeleteSweepIcon.cachedVector skips all the path building
                    // below. Edits to these path commands therefore take effect only while that
                    // static field is still null.
                    if (icon == null) {
                        ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.DeleteSweep", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int fillType = ImageVectorDefaults.defaultFillType;
                        SolidBrush fill = new SolidBrush(ColorFactory.black);
                        PathBuilder path = new PathBuilder(1);
                        path.k(15.0F, 16.0F);
                        path.h(4.0F);
                        path.p(2.0F);
                        path.h(-4.0F);
                        path.b();
                        PathSegments.appendMoveAndLines(path, 15.0F, 8.0F, 7.0F, 2.0F);
                        path.h(-7.0F);
                        path.b();
                        path.k(15.0F, 12.0F);
                        path.h(6.0F);
                        path.p(2.0F);
                        path.h(-6.0F);
                        path.b();
                        path.k(3.0F, 18.0F);
                        path.f(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                        path.h(6.0F);
                        path.f(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        path.i(13.0F, 8.0F);
                        path.i(3.0F, 8.0F);
                        path.p(10.0F);
                        path.b();
                        PathSegments.appendMoveAndLines(path, 5.0F, 10.0F, 6.0F, 8.0F);
                        path.i(5.0F, 18.0F);
                        path.p(-8.0F);
                        path.b();
                        path.k(10.0F, 4.0F);
                        path.i(6.0F, 4.0F);
                        path.i(5.0F, 5.0F);
                        path.i(2.0F, 5.0F);
                        path.p(2.0F);
                        path.h(12.0F);
                        path.i(14.0F, 5.0F);
                        path.h(-3.0F);
                        path.b();
                        // The path is added only after every segment is appended, and the vector
                        // is stored only after build() returns, so this code never stores a partly
                        // built icon.
                        ImageVectorBuilder.addPath(builder, path.b, fill);
                        icon = builder.build();
                        DeleteSweepIcon.cachedVector = icon;
                    }
                    // The description comes from dafchat_clear and is looked up on every call,
                    // even when the vector came from the cache.
                    IconComposables.Icon(icon, StringResources.stringResource(R.string.dafchat_clear, composer), null, AppColors.iconTint, composer, 3072, 4);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 13: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.dafchat_placeholder, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 14: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    // The icon is built once and then cached.
                    ImageVector icon = SendIcon.cachedVector;
                    // Uses the same caching pattern as case 12, but the vector lives in
                    // SendIcon.cachedVector.
                    if (icon == null) {
                        // Unlike case 12, the builder receives true for its boolean argument;
                        // every other constructor argument matches.
                        ImageVectorBuilder builder = new ImageVectorBuilder("AutoMirrored.Outlined.Send", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, true, 96);
                        int fillType = ImageVectorDefaults.defaultFillType;
                        SolidBrush fill = new SolidBrush(ColorFactory.black);
                        PathBuilder path = com.google.android.gms.internal.mlkit_genai_prompt.c_2.i(4.01F, 6.03F, 7.51F, 3.22F);
                        path.j(-7.52F, -1.0F);
                        path.j(0.01F, -2.22F);
                        path.l(7.5F, 8.72F);
                        path.i(4.0F, 17.97F);
                        path.p(-2.22F);
                        path.j(7.51F, -1.0F);
                        path.k(2.01F, 3.0F);
                        path.i(2.0F, 10.0F);
                        path.j(15.0F, 2.0F);
                        path.j(-15.0F, 2.0F);
                        path.j(0.01F, 7.0F);
                        PathSegments.appendLinesAndClose(path, 23.0F, 12.0F, 2.01F, 3.0F);
                        ImageVectorBuilder.addPath(builder, path.b, fill);
                        icon = builder.build();
                        SendIcon.cachedVector = icon;
                    }
                    // This icon is tinted with AccentColors.accent, not the AppColors.iconTint
                    // used in case 12.
                    IconComposables.Icon(icon, StringResources.stringResource(R.string.dafchat_send, composer), null, AccentColors.accent, composer, 3072, 4);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 15: {
                Composer composer = (Composer) obj;
                // The only case that never reads obj2 or tests the low bits: it always calls
                // ConstantsHolder.Content with ComposerKt.X(1) and the composer. Every instance
                // made with the one-argument constructor ends up here.
                ConstantsHolder.Content(ComposerKt.X(1), composer);
                return Unit.a;
            }
            case 16: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    // directory_all is shown with default styling, like the wealth strings in
                    // cases 17 to 22.
                    TextComposables.Text(StringResources.stringResource(R.string.directory_all, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 17: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.wealth_future_rate, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 18: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.wealth_asset_label, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 19: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.wealth_asset_year, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 20: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.wealth_asset_depreciation, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 21: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.wealth_asset_no_credit, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 22: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.wealth_asset_no_category, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 23: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    String text = StringResources.stringResource(R.string.catalog_sync_links_body, composer);
                    // This is the only text case with a non-default color and style. bodySmall
                    // comes from the AppTypography cast out of composer.l(LocalTypography.local),
                    // and the trailing integers are 384 and 65530 instead of 0 and 131070.
                    TextStyle textStyle = ((AppTypography) composer.l(LocalTypography.local)).bodySmall;

                    TextComposables.Text(text, null, AppColors.mutedColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 384, 0, 65530);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 24: {
                Composer composer = (Composer) obj;
                // Cases 24 and 27 emit nothing. When the low bits are 2 and composer.C() is true
                // they call composer.P(); otherwise they return at once.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                }
                return Unit.a;
            }
            case 25: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    // Same call shape as case 8, with the add icon from AddIconProvider and the
                    // cd_add_transaction description.
                    IconComposables.Icon(AddIconProvider.get(), StringResources.stringResource(R.string.cd_add_transaction, composer), null, 0L, composer, 0, 12);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 26: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.obligation_uncheck_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            case 27: {
                Composer composer = (Composer) obj;
                // Same empty body as case 24.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                }
                return Unit.a;
            }
            case 28: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    TextComposables.Text(StringResources.stringResource(R.string.dashboard_year_view, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
            // Any screen index above 28 or below 0 lands here. It shows the previous icon again,
            // this time described by cd_prev_year rather than the budget month string of case 10.
            default: {
                Composer composer = (Composer) obj;
                int n = (Integer) obj2;

                if ((n & 3) != 2 || !composer.C()) {
                    IconComposables.Icon(PreviousIcon.get(), StringResources.stringResource(R.string.cd_prev_year, composer), null, AppColors.iconTint, composer, 3072, 4);
                    return Unit.a;
                }
                composer.P();
                return Unit.a;
            }
        }
    }
}
