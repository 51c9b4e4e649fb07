/*
 * Builds the outlined expand-more icon once, caches it in expandMoreIcon, and returns the cached
 * object on later calls while the field is non-null. Its path is an ArrayList of eight node
 * objects, handed with a brush over w_2.b to builder, and the builder.b() result is stored before
 * returning.
 */
package app.compose;

import java.util.ArrayList;

import font.style.e_2;
import font.style.f_2;
import font.style.h0;
import font.style.j_2;
import font.style.m_2;
import font.style.n_2;
import font.style.u_2;
import app.graphics.t0_2;
import app.graphics.w_2;

public abstract class ExpandMoreIcon {

   public static f_2 expandMoreIcon;

   public static final f_2 getExpandMore() {
      if (expandMoreIcon != null) {
         return expandMoreIcon;
      }
      
      e_2 builder = new e_2(
         "Outlined.ExpandMore",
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

      // Capacity 32 is only an initial size; the list ends up holding eight nodes.
      ArrayList pathNodes = new ArrayList(32);
      pathNodes.add(new n_2(16.59F, 8.59F));
      pathNodes.add(new m_2(12.0F, 13.17F));
      pathNodes.add(new m_2(7.41F, 8.59F));
      pathNodes.add(new m_2(6.0F, 10.0F));
      pathNodes.add(new u_2(6.0F, 6.0F));
      pathNodes.add(new u_2(6.0F, -6.0F));
      pathNodes.add(new u_2(-1.41F, -1.41F));
      // j_2.c is a shared static node, appended last rather than newly created.
      pathNodes.add(j_2.c);
      
      e_2.a(builder, pathNodes, fillBrush);
      
      f_2 result = builder.b();
      expandMoreIcon = result;
      return result;
   }
}
