/*
 * Supplies two pieces of profile UI for one UserProfile. Variant 0, from the one-argument
 * constructor, draws an avatar or a fallback icon. Variant 1, from the two-argument constructor,
 * draws ProfileTitle, and that constructor's int is ignored except for choosing this variant.
 */
package app.dashboard;

import com.talrara.gestionfinancesperso.R;

import account.AccountContentKt;
import app.core.a8_2;
import app.core.xb_2;
import l0.j3_2;
import app.flow.UserProfile;
import com.talrara.gestionfinancesperso.presentation.theme.AppColors;

public final class ProfileScreenLambda implements ch.e_2 {
   public final int variant;
   public final UserProfile source;

   public ProfileScreenLambda(UserProfile source) {
      this.variant = 0;
      this.source = source;
   }

   public ProfileScreenLambda(UserProfile source, int ignored) {
      this.variant = 1;
      this.source = source;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      if (this.variant != 0) {
         o0.o_2 composer = (o0.o_2)composerArg;
         ((Integer)flagsArg).getClass();
         int updated = o0.d_2.X(1);
         AccountContentKt.ProfileTitle(this.source, composer, updated);
         return og.z_2.a;
      } else {
         o0.o_2 composer = (o0.o_2)composerArg;
         // When the low two flag bits equal 2 and composer.C() is true, drawing is skipped through
         // composer.P(); in every other case the content is emitted.
         if ((((Integer)flagsArg).intValue() & 3) == 2 && composer.C()) {
            composer.P();
         } else {
            UserProfile profile = this.source;
            // When kh.n_2.C returns false for the initials, ProfileAvatar is drawn with 34.
            // Otherwise an icon tinted with AppColors.iconTint is drawn, labelled with the
            // nav_profile string.
            if (!kh.n_2.C(profile.initials())) {
               // Each branch opens composer.U with its own distinct constant and closes with
               // composer.q(false), so the open and close calls stay paired.
               composer.U(605406528);
               AccountContentKt.ProfileAvatar(profile, 34, composer, 48, 0);
               composer.q(false);
            } else {
               composer.U(605479347);
               j3_2.b(xb_2.a(), a8_2.a(R.string.nav_profile, composer), null, AppColors.iconTint, composer, 3072, 4);
               composer.q(false);
            }
         }

         return og.z_2.a;
      }
   }
}
