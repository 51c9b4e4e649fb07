/*
 * Renders one Frequency as a single text element, picking where the string comes from by kind.
 * Every branch first checks whether the group can be skipped. It then computes a String during
 * composition and passes it to TextComposables.text with the other arguments fixed at null, false
 * or zero.
 */
package app.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.talrara.gestionfinancesperso.R;

import app.core.StringResources;

import app.util.FormatUtilsKt;

import material.TextComposables;

import app.finance.Frequency;

import app.commitment.CommitmentsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows a Frequency as text. Kind 0 resolves a resource id from HtmlUtils. Kind 1 uses the
 * EvdaliaScreenKt label, and kind 2 puts that label into the periods hint. Kind 3 looks a string
 * up by name. Other kinds use the CommitmentsScreenKt label.
 */
public final class InfoTextContent implements Function2 {

    public final int kind;
    /**
     * The frequency to label; every branch reads it, and kind 3 uses its enum name().
     */
    public final Frequency type;

    public InfoTextContent(Frequency frequency, int kind) {
        this.kind = kind;
        this.type = frequency;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // Skipped only when the low two bits of the changed mask are 2 and the composer
                // allows it. Otherwise the label is recomputed, because each branch resolves its
                // string during composition.
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // HtmlUtils.frequencyLabelRes turns the frequency into a resource id, which
                    // stringResource resolves against the current composition.
                    TextComposables.text(StringResources.stringResource(HtmlUtils.frequencyLabelRes(this.type), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    TextComposables.text(EvdaliaScreenKt.frequencyLabel(this.type, composer2), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // The frequencyLabel result is the only format argument passed to
                    // R.string.evdalia_plan_periods_hint.
                    TextComposables.text(StringResources.formattedStringResource(R.string.evdalia_plan_periods_hint, new Object[]{EvdaliaScreenKt.frequencyLabel(this.type, composer3)}, composer3), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    // The resource name is built at run time from the constant's name(): a
                    // constant named X is looked up as commitment_freq_X, so renaming a Frequency
                    // constant changes which resource is found. The Context comes from
                    // LocalContext in the composition.
                    TextComposables.text(FormatUtilsKt.resolveStringResource((Context) composer4.consume(AndroidCompositionLocals_androidKt.getLocalContext()), "commitment_freq_" + this.type.name()), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) composerArg;
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    // Any kind other than 0 to 3 lands here, including negative ones.
                    TextComposables.text(CommitmentsScreenKt.frequencyLabel(this.type, composer5), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer5, 0, 0, 131070);
                }
                return Unit.INSTANCE;
        }
    }
}
