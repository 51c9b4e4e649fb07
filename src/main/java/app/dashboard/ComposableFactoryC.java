/*
 * Supplies one of thirty small composable bodies, picked by index, each called with a Composer and
 * an Integer of changed flags. Most bodies render a single icon, a string-resource Text label, a
 * step indicator or a fixed spacer. They call skipToGroupEnd instead when the flags and the
 * composer allow skipping. Cases 9 and 26 skip no work themselves and always delegate to another
 * composable with the low changed bit set. The moreVert icon is built once and kept in IconCache,
 * so later calls reuse it instead of rebuilding the path.
 */
package app.dashboard;

import com.talrara.gestionfinancesperso.R;

import app.core.AutoMirroredIcons;
import app.core.StringResources;

import app.compose.ArrowIcons;
import app.compose.IconCache;

import material.IconComposables;
import material.TextComposables;

import app.entry.ColorTokens;
import app.entry.EntryFormKt;

import app.graphics.ColorFactory;
import app.graphics.SolidBrush;

import kotlin.jvm.functions.Function2;

import com.google.android.gms.internal.mlkit_genai_prompt.ProtoUtil;

import vector.PathBuilder;

import font.style.ImageVector;
import font.style.ImageVectorBuilder;
import font.style.ImageVectorDefaults;

import kotlin.Unit;

import runtime.Composer;
import runtime.ComposerKt;

import com.talrara.gestionfinancesperso.presentation.theme.AppColors;

import androidx.compose.foundation.layout.SizeKt;

import layout.BoxLayout;

/**
 * Composable content lambdas selected by [index]: icons, text labels, step indicators and spacers.
 * Each one skips its work when the composer reports it can skip.
 */
public final class ComposableFactoryC implements Function2 {

    /**
     * Fixed at construction. Values 0 to 28 pick a named case, and any other value, negatives
     * included, falls to the default label.
     */
    public final int index;

    public ComposableFactoryC(int index) {
        this.index = index;
    }

    /**
     * The first argument is not stored, so both constructors leave only index set and build
     * identical objects for the same index.
     */
    public ComposableFactoryC(int arity, int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int i = this.index;
        // The same Unit instance is returned by every branch, whether it rendered or skipped.
        Unit u = Unit.INSTANCE;
        switch (i) {
            case 0:
                {
                    // p0 must be a Composer and p1 a non-null Integer. Anything else fails at
                    // these casts or at the unboxing before any UI work happens.
                    Composer c = (Composer) p0;
                    // Renders unless the low two bits of the flags equal 2 and the composer is
                    // skipping. With flags 2 and skipping on, it skips. With flags 0 it renders
                    // regardless. With flags 6 (6 & 3 = 2), the composer's skipping state decides.
                    // The same test guards every case except 9 and 26.
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // Passes AppColors.iconTint as the colour and cd_next_year as the
                        // accessibility description, with trailing flags 3072 and 0x4 that differ
                        // from the other icon cases.
                        IconComposables.Icon(ArrowIcons.forward(), StringResources.stringResource(R.string.cd_next_year, c), null, AppColors.iconTint, c, 3072, 0x4);
                        return u;
                    }
                    // Skipping keeps what this group emitted before instead of calling Icon again,
                    // so nothing is re-emitted for this case.
                    c.skipToGroupEnd();
                    return u;
                }
            case 1:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // A null cache means the icon has not been built yet. Once built, it is
                        // stored back, so later calls skip the whole builder block while the
                        // cached value stays non-null.
                        ImageVector icon = IconCache.moreVert;
                        if (icon == null) {
                            // All four dimension arguments are 24, so every path coordinate below
                            // lies in a 24-unit square.
                            ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.MoreVert", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int fillType = ImageVectorDefaults.defaultFillType;
                            SolidBrush fill = new SolidBrush(ColorFactory.iconFill);
                            // Three vertical dots
                            PathBuilder path = ProtoUtil.startPath(12.0F, 8.0F);
                            // First dot: starting at (12, 8) and curving around with radius 2,
                            // this closes a circle centred at (12, 6).
                            path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                            path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F);
                            path.reflectiveCurveToRelative(-2.0F, 0.9F, -2.0F, 2.0F);
                            path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F);
                            path.close();
                            // Second dot starts at (12, 10) and closes a circle centred at (12,
                            // 12).
                            path.moveTo(12.0F, 10.0F);
                            path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                            path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F);
                            path.reflectiveCurveToRelative(2.0F, -0.9F, 2.0F, -2.0F);
                            path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F);
                            path.close();
                            // Third dot starts at (12, 16) and closes a circle centred at (12,
                            // 18), giving three dots spaced 6 units apart down the middle column.
                            path.moveTo(12.0F, 16.0F);
                            path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                            path.reflectiveCurveToRelative(0.9F, 2.0F, 2.0F, 2.0F);
                            path.reflectiveCurveToRelative(2.0F, -0.9F, 2.0F, -2.0F);
                            path.reflectiveCurveToRelative(-0.9F, -2.0F, -2.0F, -2.0F);
                            path.close();
                            // All three closed subpaths go into one path filled with the same
                            // SolidBrush, so the dots cannot be coloured separately.
                            ImageVectorBuilder.addPath(builder, path.nodes, fill);
                            icon = builder.build();
                            // Storing the result makes the null check above false on later calls,
                            // so the path work runs only while the cache is empty.
                            IconCache.moreVert = icon;
                        }
                        // Unlike case 0, this passes 0L as the colour instead of a tint token, and
                        // uses the trailing flags 0 and 0xC.
                        IconComposables.Icon(icon, StringResources.stringResource(R.string.incomes_more, c), null, 0L, c, 0, 0xC);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 2:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // Plain label with every styling argument left at zero or null. The
                        // trailing flags are 0, 0 and 0x1FFFE, the pattern shared by every
                        // uncoloured Text case here.
                        TextComposables.Text(StringResources.stringResource(R.string.incomes_wont_arrive, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 3:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // Cases 2 to 8 differ only in the string resource id passed to
                        // stringResource; their styling and flags are identical.
                        TextComposables.Text(StringResources.stringResource(R.string.incomes_restore, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 4:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.incomes_uncheck, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 5:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.income_undo_title, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 6:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // Shows the same add_note_label string as case 21, but the two are
                        // separate entries, so changing this call does not change the other.
                        TextComposables.Text(StringResources.stringResource(R.string.add_note_label, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 7:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.scope_household, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 8:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.scope_business, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 9:
                {
                    Composer c = (Composer) p0;
                    ((Integer) p1).intValue();
                    // No skip test here. The Integer is unboxed and discarded, and Placeholder is
                    // always called with changed flags built from 0x1, so any skipping decision is
                    // left to Placeholder.
                    DashboardComposablesKt.Placeholder(ComposerKt.updateChangedFlags(0x1), c);
                    return u;
                }
            case 10:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // add_capacity_warn_title here and the add_budget_warn strings in cases 23
                        // and 24 all use the plain Text pattern.
                        TextComposables.Text(StringResources.stringResource(R.string.add_capacity_warn_title, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 11:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // Coloured labels (cases 11, 12, 14 and 16) pass a ColorTokens colour in
                        // the third slot and change the flags to 0x180 and 0x1FFFA. Across these
                        // cases the colour and those two flag values always appear together.
                        TextComposables.Text(StringResources.stringResource(R.string.entry_q_category, c), null, ColorTokens.primary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0x180, 0, 0x1FFFA);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 12:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.add_currency_label, c), null, ColorTokens.primary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0x180, 0, 0x1FFFA);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 13:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // currency_search uses the plain pattern, unlike the coloured
                        // add_currency_label in case 12.
                        TextComposables.Text(StringResources.stringResource(R.string.currency_search, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 14:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.entry_photo_receipt, c), null, ColorTokens.primary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0x180, 0, 0x1FFFA);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 15:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // add_delete_title here and add_delete_body in case 17 are separate
                        // indices; changing one string leaves the other as it is.
                        TextComposables.Text(StringResources.stringResource(R.string.add_delete_title, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 16:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // The photo hint is the only label that uses ColorTokens.tertiary; the
                        // other coloured labels use primary.
                        TextComposables.Text(StringResources.stringResource(R.string.entry_photo_hint, c), null, ColorTokens.tertiary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0x180, 0, 0x1FFFA);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 17:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.add_delete_body, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 18:
                {
                    Composer c = (Composer) p0;
                    // i2 is 0, so this calls StepIndicator(0, 0, ...). Cases 19 and 20 pass 1 and
                    // 2 as the first argument, with the same remaining values.
                    int i2 = 0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        EntryFormKt.StepIndicator(i2, i2, c, 0x6, 2);
                        return u;
                    }
                    // Even with fixed arguments, the skip branch still runs skipToGroupEnd, so the
                    // indicator is not emitted again while skipping.
                    c.skipToGroupEnd();
                    return u;
                }
            case 19:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        EntryFormKt.StepIndicator(1, 0, c, 0x6, 2);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 20:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        EntryFormKt.StepIndicator(2, 0, c, 0x6, 2);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 21:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.add_note_label, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 22:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.add_note_hint, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 23:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.add_budget_warn_title, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 24:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        TextComposables.Text(StringResources.stringResource(R.string.add_budget_warn_body, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 25:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // A fixed spacer of size 44 with no text or icon. It still follows the
                        // skip test like the labels do.
                        BoxLayout.Spacer(SizeKt.size(44), c, 0x6);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 26:
                {
                    Composer c = (Composer) p0;
                    ((Integer) p1).intValue();
                    // Like case 9, this ignores the incoming flags and always calls SectionDivider
                    // with changed flags derived from 0x1.
                    EntryFormKt.SectionDivider(ComposerKt.updateChangedFlags(0x1), c);
                    return u;
                }
            case 27:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // An auto-mirrored back arrow described by cd_back. Its colour 0L and
                        // trailing flags 0 and 0xC match the moreVert icon.
                        IconComposables.Icon(AutoMirroredIcons.arrowBack(), StringResources.stringResource(R.string.cd_back, c), null, 0L, c, 0, 0xC);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            case 28:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // Case 28 shows envelope_edit_title, and the default branch below shows
                        // envelope_edit_name.
                        TextComposables.Text(StringResources.stringResource(R.string.envelope_edit_title, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
            default:
                {
                    Composer c = (Composer) p0;
                    if ((((Integer) p1).intValue() & 0x3) != 2 || !c.getSkipping()) {
                        // The default covers every index that is not 0 to 28, so 29 and above, or
                        // any negative index, show envelope_edit_name.
                        TextComposables.Text(StringResources.stringResource(R.string.envelope_edit_name, c), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 0x1FFFE);
                        return u;
                    }
                    c.skipToGroupEnd();
                    return u;
                }
        }
    }
}
