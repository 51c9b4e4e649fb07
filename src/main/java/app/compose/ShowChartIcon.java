/*
 * Builds the outlined show-chart icon on first call, caches it in showChartIcon, and returns the
 * cached object while the field is non-null. The path starts from the j1_2 that c_2.i returns for
 * four starting numbers, gets further pb calls ending in pb.b(), and pb.b goes with a brush into
 * builder.
 */
package app.compose;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

import eg.j1_2;
import font.style.e_2;
import font.style.f_2;
import font.style.h0;
import app.graphics.t0_2;
import app.graphics.w_2;

public abstract class ShowChartIcon {

   public static f_2 showChartIcon;

   public static final f_2 getShowChart() {
      if (showChartIcon != null) {
         return showChartIcon;
      }
      
      e_2 builder = new e_2(
         "Outlined.ShowChart",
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

      // Unlike a fresh j1_2, this path object comes back from c_2.i already given its first
      // values.
      j1_2 pb = c_2.i(3.5F, 18.49F, 6.0F, -6.01F);
      pb.j(4.0F, 4.0F);
      pb.i(22.0F, 6.92F);
      pb.j(-1.41F, -1.41F);
      pb.j(-7.09F, 7.97F);
      pb.j(-4.0F, -4.0F);
      pb.i(2.0F, 16.99F);
      pb.j(1.5F, 1.5F);
      pb.b();
      
      e_2.a(builder, pb.b, fillBrush);
      
      f_2 result = builder.b();
      showChartIcon = result;
      return result;
   }
}
