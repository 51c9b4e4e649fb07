/*
 * Renders a section header for one of four screens chosen by variant: 0 is the dashboard, 1
 * transactions, 2 settings, and any other value the admin screen. Every branch passes the same
 * source string, the w0.a_2 value and the composer, so only the SectionHeader function called
 * differs.
 */
package app.dashboard;

import admin.AdminUi;
import app.settings.SettingsScreenKt;
import app.admin.actions.TransactionComposables;

public final class NavigationRouteLambda implements ch.e_2 {
   public final int variant;
   public final String source;
   public final w0.a_2 player;

   /**
    * The changed argument is dropped, and each branch uses the fixed o0.d_2.X(49) instead of the
    * caller's mask.
    */
   public NavigationRouteLambda(String source, w0.a_2 player, int changed, int variant) {
      this.variant = variant;
      this.source = source;
      this.player = player;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      int variant = this.variant;
      o0.o_2 composer = (o0.o_2)composerArg;
      ((Integer)flagsArg).getClass();
      // Example: variant 2 calls SettingsScreenKt.SectionHeader, while variant 7 or -1 falls to
      // default and calls AdminUi.SectionHeader.
      switch (variant) {
         case 0: {
            int updated = o0.d_2.X(49);
            DashboardSectionsKt.SectionHeader(this.source, this.player, composer, updated);
            break;
         }
         case 1: {
            int updated = o0.d_2.X(49);
            TransactionComposables.SectionHeader(this.source, this.player, composer, updated);
            break;
         }
         case 2: {
            int updated = o0.d_2.X(49);
            SettingsScreenKt.SectionHeader(this.source, this.player, composer, updated);
            break;
         }
         default: {
            int updated = o0.d_2.X(49);
            AdminUi.SectionHeader(this.source, this.player, composer, updated);
            break;
         }
      }
      return og.z_2.a;
   }
}
