/*
 * Builds the outlined flag icon on first call, caches it in flagIcon, and returns that object
 * while the field is non-null. The path calls on pb form two runs, the second opened by another
 * pb.k call, with a single pb.b() at the end, and pb.b then goes with a brush into builder.
 */
package app.compose;

import eg.j1_2;
import font.style.e_2;
import font.style.f_2;
import font.style.h0;
import app.graphics.t0_2;
import app.graphics.w_2;

public abstract class FlagIcon {

   public static f_2 flagIcon;

   public static final f_2 getFlag() {
      if (flagIcon != null) {
         return flagIcon;
      }

      e_2 builder = new e_2(
         "Outlined.Flag",
         24.0F,
         24.0F,
         24.0F,
         24.0F,
         0L,
         0,
         false,
         96
      );

      int tint = h0.a;
      t0_2 fillBrush = new t0_2(w_2.b);

      j1_2 pb = new j1_2(1);
      pb.k(12.36F, 6.0F);
      pb.j(0.4F, 2.0F);
      pb.g(18.0F);
      pb.p(6.0F);
      pb.h(-3.36F);
      pb.j(-0.4F, -2.0F);
      pb.g(7.0F);
      pb.o(6.0F);
      pb.h(5.36F);
      // No pb.b() call separates this run from the previous one.
      pb.k(14.0F, 4.0F);
      pb.g(5.0F);
      pb.p(17.0F);
      pb.h(2.0F);
      pb.p(-7.0F);
      pb.h(5.6F);
      pb.j(0.4F, 2.0F);
      pb.h(7.0F);
      pb.o(6.0F);
      pb.h(-5.6F);
      pb.i(14.0F, 4.0F);
      pb.b();

      e_2.a(builder, pb.b, fillBrush);

      f_2 result = builder.b();
      flagIcon = result;
      return result;
   }
}
