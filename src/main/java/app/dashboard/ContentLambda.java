/*
 * Holds an index, a content callback and a changed mask, and on invoke calls
 * CountBadgeKt.CountBadge with them. The mask is passed through o0.d_2.X with its lowest bit set,
 * and the flags argument is only cast.
 */
package app.dashboard;

public final class ContentLambda implements ch.e_2 {
   public final int index;
   public final ch.a_2 content;
   public final int changed;

   public ContentLambda(int index, ch.a_2 content, int changed) {
      this.index = index;
      this.content = content;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      o0.o_2 composer = (o0.o_2)composerArg;
      ((Integer)flagsArg).intValue();
      int updated = o0.d_2.X(this.changed | 1);
      CountBadgeKt.CountBadge(this.index, this.content, composer, updated);
      return og.z_2.a;
   }
}
