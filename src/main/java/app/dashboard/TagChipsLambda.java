/*
 * Draws the items in player as one text line joined by " · ", with each item passed through a
 * LabelTransform built from source. Variant 0 builds the transform with 2 and any other variant
 * with 3, and the two branches are otherwise identical.
 */
package app.dashboard;

import java.util.ArrayList;

import app.billing.LabelTransform;
import l0.b9_2;
import l0.c9_2;
import l0.w8_2;

public final class TagChipsLambda implements ch.e_2 {
   public final int variant;
   public final ArrayList player;
   public final String source;

   public TagChipsLambda(int variant, String source, ArrayList player) {
      this.variant = variant;
      this.player = player;
      this.source = source;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      if (this.variant != 0) {
         o0.o_2 composer = (o0.o_2)composerArg;
         // Low flag bits equal to 2 together with composer.C() true skip all work through
         // composer.P().
         if ((((Integer)flagsArg).intValue() & 3) == 2 && composer.C()) {
            composer.P();
         } else {
            // The transform is read from composer.L(). It is rebuilt and stored with e0 only when
            // composer.g reports a change or the slot holds o0.k_2.a, so an unchanged source
            // reuses the stored instance.
            boolean sourceChanged = composer.g(this.source);
            Object transform = composer.L();
            if (sourceChanged || transform == o0.k_2.a) {
               transform = new LabelTransform(this.source, 3);
               composer.e0(transform);
            }

            // pg.l_2.G receives the list, the separator, the transform and 30, and the text call
            // takes the style read from field k of composer.l(c9_2.a).
            w8_2.b(pg.l_2.G(this.player, " \u00b7 ", null, null, (ch.c_2)transform, 30), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((b9_2)composer.l(c9_2.a)).k, composer, 0, 0, 65534);
         }

         return og.z_2.a;
      } else {
         o0.o_2 composer = (o0.o_2)composerArg;
         if ((((Integer)flagsArg).intValue() & 3) == 2 && composer.C()) {
            composer.P();
         } else {
            boolean sourceChanged = composer.g(this.source);
            Object transform = composer.L();
            if (sourceChanged || transform == o0.k_2.a) {
               transform = new LabelTransform(this.source, 2);
               composer.e0(transform);
            }

            w8_2.b(pg.l_2.G(this.player, " \u00b7 ", null, null, (ch.c_2)transform, 30), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((b9_2)composer.l(c9_2.a)).k, composer, 0, 0, 65534);
         }

         return og.z_2.a;
      }
   }
}
