/*
 * Bundles thirty small two-argument functions behind one class, and the variant field chooses
 * which one invoke runs. Most branches treat the arguments as a Composer and an Integer of change
 * flags, then draw a single text label from a string resource, an icon or a progress spinner.
 * Variant 20 draws a section divider. Variants 21 to 23 are not composables: 21 returns its
 * Boolean argument, and 22 and 23 add a coroutine context element to a context. Any variant
 * outside 0 to 28 draws the roster name placeholder text.
 */
package app.onboarding;

import com.talrara.gestionfinancesperso.R;

import app.core.AutoMirroredIcons;
import assets.ContentIcons;
import assets.StringResources;

import kotlin.Unit;

import coroutines.CoroutineContext;
import coroutines.Element;

import font.typeface.FontWeight;

import kotlin.jvm.functions.Function2;

import app.graphics.ColorFactory;
import app.graphics.SolidBrush;

import icons.CopyIcons;
import icons.ShareIcons;

import material.IconComposables;
import material.ProgressIndicator;
import material.Spacing;
import material.TextComposables;

import app.coroutine.FillModifier;

import com.talrara.gestionfinancesperso.presentation.theme.AppColors;

import paths.PathBuilder;

import runtime.ChangedFlags;
import runtime.Composer;

import app.settings.SettingsScreenKt;

import shapes.PathShapes;

import theme.ColorTokens;

import app.util.DimensionResources;

import font.style.ImageVector;
import font.style.ImageVectorBuilder;
import font.style.ImageVectorDefaults;

/**
 * Small composable lambdas (labels, icons, spinners) selected by variant.
 */
public final class OnboardingContent implements Function2 {
	/**
	 * Fixed at construction; invoke switches on it on every call, so one instance always runs the
	 * same branch.
	 */
	public final int variant;

	// This constructor always selects variant 20.
	public OnboardingContent(int i) {
		// The int argument is ignored; variant 20 is the section divider.
		this.variant = 20;
	}

	/**
	 * The byte only separates this signature from the single-int one and is not stored; i becomes
	 * the variant directly.
	 */
	public OnboardingContent(int i, byte b) {
		this.variant = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int i = this.variant;
		Unit unit = Unit.INSTANCE;
		// Shared base modifier that cases 5, 10 and 13 hand to c_2.m together with a second value.
		FillModifier fillModifier = FillModifier.Fill;
		switch (i) {
			case 0: {
				Composer composer = (Composer) obj;
				// This skip guard is repeated in every composable branch except 20. When the low
				// two flag bits equal 2 and the composer is skipping, skipToGroupEnd is called and
				// nothing is emitted. The flags are cast to Integer, so another Number type throws
				// ClassCastException.
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					// The plain label branches all pass the same trailing arguments and differ
					// only in the string resource, so a new label can copy this call and swap the
					// resource id.
					TextComposables.Text(StringResources.stringResource(R.string.onboarding_project_amount, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				// Every composable branch returns the shared Unit, whether it drew or skipped.
				return unit;
			}
			case 1: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.onboarding_popote_envelope, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 2: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.onboarding_popote_rubrics, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 3: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.onboarding_charges_amount, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 4: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.onboarding_search_currency, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 5: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					// Icon with a null content description, given Spacing.medium through c_2.m.
					IconComposables.Icon(ContentIcons.get(), null, androidx.compose.foundation.layout.c_2.m(fillModifier, Spacing.medium), 0L, composer, 48, 8);
				}
				return unit;
			}
			case 6: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.onboarding_project_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 7: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					String stringResource = StringResources.stringResource(R.string.settings_title, composer);
					FontWeight fontWeight = FontWeight.Bold;
					// Unlike the plain labels, this title sets AppColors.title and bold weight,
					// and passes its own int arguments after composer instead of the plain-label
					// ones.
					TextComposables.Text(stringResource, null, AppColors.title, 0L, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
				}
				return unit;
			}
			case 8: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.common_search, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 9: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					// Back icon from AutoMirroredIcons, described by the cd_back string.
					IconComposables.Icon(AutoMirroredIcons.get(), StringResources.stringResource(R.string.cd_back, composer), null, 0L, composer, 0, 12);
				}
				return unit;
			}
			case 10: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					// Spinner built from FillModifier with 20 passed to c_2.m; case 13 repeats
					// this call exactly.
					ProgressIndicator.Indicator(androidx.compose.foundation.layout.c_2.m(fillModifier, 20), 0L, 2, 0L, 0, composer, 390, 26);
				}
				return unit;
			}
			case 11: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					// Builds the copy icon once and caches it.
					ImageVector imageVector = CopyIcons.cached;
					// CopyIcons.cached is a static slot: the first render builds the vector and
					// stores it, and later renders by this or any other case-11 instance reuse it.
					if (imageVector == null) {
						// Named vector with a 24 by 24 size and viewport; the path coordinates
						// below are in that space.
						ImageVectorBuilder imageVectorBuilder = new ImageVectorBuilder("Outlined.ContentCopy", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
						int defaultTint = ImageVectorDefaults.defaultTint;
						SolidBrush solidBrush = new SolidBrush(ColorFactory.black);
						// The path has two subpaths, each ended by close(); the moveTo call starts
						// the second one.
						PathBuilder pathBuilder = PathShapes.start(16.0f, 1.0f, 4.0f, 1.0f);
						pathBuilder.curveTo(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
						pathBuilder.horizontalLineTo(14.0f);
						pathBuilder.verticalLineTo(2.0f);
						pathBuilder.lineTo(4.0f, 3.0f);
						pathBuilder.verticalLineTo(12.0f);
						pathBuilder.lineTo(16.0f, 1.0f);
						pathBuilder.close();
						pathBuilder.moveTo(19.0f, 5.0f);
						pathBuilder.lineTo(8.0f, 5.0f);
						pathBuilder.curveTo(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
						pathBuilder.horizontalLineTo(14.0f);
						pathBuilder.curveTo(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
						pathBuilder.verticalLineTo(11.0f);
						pathBuilder.curveTo(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
						pathBuilder.lineTo(21.0f, 7.0f);
						pathBuilder.curveTo(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
						PathShapes.segment(pathBuilder, 19.0f, 21.0f, 8.0f, 21.0f);
						pathBuilder.lineTo(8.0f, 7.0f);
						pathBuilder.verticalLineTo(11.0f);
						pathBuilder.horizontalLineTo(14.0f);
						pathBuilder.close();
						// The path nodes are filled with a solid black brush; the Icon call below
						// also receives AppColors.icon.
						ImageVectorBuilder.addPath(imageVectorBuilder, pathBuilder.nodes, solidBrush);
						imageVector = imageVectorBuilder.build();
						CopyIcons.cached = imageVector;
					}
					// Copy icon described by cd_copy_code, drawn with AppColors.icon, the same
					// colour as the share icon in case 12.
					IconComposables.Icon(imageVector, StringResources.stringResource(R.string.cd_copy_code, composer), null, AppColors.icon, composer, 3072, 4);
				}
				return unit;
			}
			case 12: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					IconComposables.Icon(ShareIcons.get(), StringResources.stringResource(R.string.settings_share_code, composer), null, AppColors.icon, composer, 3072, 4);
				}
				return unit;
			}
			case 13: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					ProgressIndicator.Indicator(androidx.compose.foundation.layout.c_2.m(fillModifier, 20), 0L, 2, 0L, 0, composer, 390, 26);
				}
				return unit;
			}
			case 14: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.forecast_activation_code, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 15: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.profile_sponsor, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 16: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.settings_categories_name, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 17: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.settings_categories_expense, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 18: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.settings_categories_income, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 19: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.accounts_name, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 20: {
				Composer composer = (Composer) obj;
				((Integer) obj2).intValue();
				// No skip guard here: the incoming flags are read and ignored, and SectionDivider
				// always gets updateChangedFlags(1).
				SettingsScreenKt.SectionDivider(ChangedFlags.updateChangedFlags(1), composer);
				return unit;
			}
			case 21:
				// Not a composable: this returns its Boolean argument re-boxed and ignores the
				// second argument; a non-Boolean first argument throws ClassCastException.
				return Boolean.valueOf(((Boolean) obj).booleanValue());
			case 22:
				// Cases 22 and 23 are identical: they merge the element into the context with plus
				// and return the combined context.
				return ((CoroutineContext) obj).plus((Element) obj2);
			case 23:
				return ((CoroutineContext) obj).plus((Element) obj2);
			case 24: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					// Roster heading in the primary colour, 18 sp and bold, with its own int
					// arguments in place of the plain-label ones.
					TextComposables.Text(StringResources.stringResource(R.string.rist2_roster_title, composer), null, ColorTokens.primary, DimensionResources.sp(18), FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026);
				}
				return unit;
			}
			case 25: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					// Cases 25 to 28 are plain labels for the roster fields: name, phone, amount
					// and turn.
					TextComposables.Text(StringResources.stringResource(R.string.rist2_field_name, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 26: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.rist2_field_phone, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 27: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.rist2_field_amount, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			case 28: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					TextComposables.Text(StringResources.stringResource(R.string.rist2_field_turn, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
			default: {
				Composer composer = (Composer) obj;
				if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
					composer.skipToGroupEnd();
				} else {
					// Any variant not matched above, whether negative or above 28, draws the name
					// placeholder text.
					TextComposables.Text(StringResources.stringResource(R.string.rist2_name_placeholder, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				}
				return unit;
			}
		}
	}
}
