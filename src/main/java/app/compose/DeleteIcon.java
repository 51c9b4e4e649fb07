/*
 * Builds the outlined delete icon on the first getDelete call and keeps it in the public
 * deleteIcon field, and later calls return that object while the field stays non-null. The path
 * calls on pb fall into two runs, each ended by pb.b(). pb.b then goes with a brush over w_2.b
 * into builder, and the builder.b() result is cached.
 */
package app.compose;

import eg.j1_2;
import font.style.e_2;
import font.style.f_2;
import font.style.h0;
import app.graphics.t0_2;
import app.graphics.w_2;

public abstract class DeleteIcon {

   /**
    * Null until the first build; setting it back to null makes the next call rebuild.
    */
   public static f_2 deleteIcon;

   public static final f_2 getDelete() {
      if (deleteIcon != null) {
         return deleteIcon;
      }
      
      e_2 builder = new e_2(
         "Outlined.Delete",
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
      pb.k(16.0F, 9.0F);
      pb.p(10.0F);
      pb.g(8.0F);
      pb.o(9.0F);
      pb.h(8.0F);
      pb.l(-1.5F, -6.0F);
      pb.h(-5.0F);
      pb.j(-1.0F, 1.0F);
      pb.g(5.0F);
      pb.p(2.0F);
      pb.h(14.0F);
      pb.o(4.0F);
      pb.h(-3.5F);
      pb.j(-1.0F, -1.0F);
      pb.b();
      pb.k(18.0F, 7.0F);
      pb.g(6.0F);
      pb.p(12.0F);
      pb.f(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
      pb.h(8.0F);
      pb.f(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
      pb.o(7.0F);
      pb.b();
      
      e_2.a(builder, pb.b, fillBrush);
      
      f_2 result = builder.b();
      deleteIcon = result;
      return result;
   }
}
