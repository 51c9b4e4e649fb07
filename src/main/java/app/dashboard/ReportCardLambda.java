/*
 * Bundles arguments for one of three UI functions and calls it on invoke. Variant 0, from the
 * first constructor, draws HomeComposablesKt.AnnualSummary. Variants 1 and 2, from the second
 * constructor, draw EntryFormKt.ActionRow or ValueRow. Fields are typed Object so both
 * constructors can share them, and invoke casts them back per variant.
 */
package app.dashboard;

import app.entry.EntryFormKt;
import app.finance.AnnualDashboard;
import finance.Currency;

public final class ReportCardLambda implements ch.e_2 {
   public final int variant;
   public final int source;
   public final Object player;
   public final Object index;
   public final ch.a_2 coach;
   public final Object activity;
   public final int changed;

   /**
    * Here source is the leading int passed to AnnualSummary, and changed is the mask that gets bit
    * 0 set.
    */
   public ReportCardLambda(int source, AnnualDashboard player, Currency index, ch.a_2 coach, ch.a_2 activity, int changed) {
      this.variant = 0;
      this.source = source;
      this.player = player;
      this.index = index;
      this.coach = coach;
      this.activity = activity;
      this.changed = changed;
   }

   /**
    * Here the roles swap: source is the mask that gets bit 0 set, and changed is passed as the
    * last argument. activity must be an a1.r_2 for variant 1 and a String for any other value.
    */
   public ReportCardLambda(String player, n1.f_2 index, Object activity, ch.a_2 coach, int source, int changed, int variant) {
      this.variant = variant;
      this.player = player;
      this.index = index;
      this.activity = activity;
      this.coach = coach;
      this.source = source;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      switch (this.variant) {
         case 0: {
            AnnualDashboard dashboard = (AnnualDashboard)this.player;
            Currency currency = (Currency)this.index;
            ch.a_2 action = (ch.a_2)this.activity;
            o0.o_2 composer = (o0.o_2)composerArg;
            ((Integer)flagsArg).getClass();
            int updated = o0.d_2.X(this.changed | 1);
            HomeComposablesKt.AnnualSummary(this.source, dashboard, currency, this.coach, action, composer, updated);
            break;
         }
         case 1: {
            String label = (String)this.player;
            n1.f_2 icon = (n1.f_2)this.index;
            a1.r_2 modifier = (a1.r_2)this.activity;
            o0.o_2 composer = (o0.o_2)composerArg;
            ((Integer)flagsArg).getClass();
            int updated = o0.d_2.X(this.source | 1);
            EntryFormKt.ActionRow(label, icon, modifier, this.coach, composer, updated, this.changed);
            break;
         }
         // Every variant other than 0 and 1 lands here, so an activity that is not a String throws
         // ClassCastException.
         default: {
            String label = (String)this.player;
            n1.f_2 icon = (n1.f_2)this.index;
            String value = (String)this.activity;
            o0.o_2 composer = (o0.o_2)composerArg;
            ((Integer)flagsArg).getClass();
            int updated = o0.d_2.X(this.source | 1);
            EntryFormKt.ValueRow(label, icon, value, this.coach, composer, updated, this.changed);
            break;
         }
      }
      return og.z_2.a;
   }
}
