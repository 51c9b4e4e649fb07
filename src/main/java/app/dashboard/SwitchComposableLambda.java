/*
 * Defers a call to one of four UI functions picked by variant, using three Object slots plus an
 * amount. Variants 0 to 2 read first and second as strings and third as a modifier, and differ
 * only in whether SummaryRow or one of the two DetailRow functions is called. Any other variant
 * reads an IncomeWithCategory, a List and a Currency for TransactionComposables.IncomesSection.
 */
package app.dashboard;

import java.util.List;

import finance.Currency;
import finance.IncomeWithCategory;
import reports.ReportComposables;
import app.admin.actions.TransactionComposables;

public final class SwitchComposableLambda implements ch.e_2 {
   public final int variant;
   public final Object first;
   public final Object second;
   public final long amount;
   public final Object third;
   public final int changed;

   /**
    * The caller must put into first, second and third the types the chosen variant casts to, or
    * invoke throws ClassCastException.
    */
   public SwitchComposableLambda(int changed, int variant, long amount, Object first, Object second, Object third) {
      this.variant = variant;
      this.first = first;
      this.second = second;
      this.amount = amount;
      this.third = third;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      switch (this.variant) {
         case 0: {
            String first = (String)this.first;
            String second = (String)this.second;
            a1.r_2 modifier = (a1.r_2)this.third;
            o0.o_2 composer = (o0.o_2)composerArg;
            ((Integer)flagsArg).getClass();
            // Every branch sets bit 0 of the stored mask before o0.d_2.X; for example, changed 6
            // becomes 7, and 7 stays 7.
            int updated = o0.d_2.X(this.changed | 1);
            HomeComposablesKt.SummaryRow(first, second, this.amount, modifier, composer, updated);
            break;
         }
         case 1: {
            String first = (String)this.first;
            String second = (String)this.second;
            a1.r_2 modifier = (a1.r_2)this.third;
            o0.o_2 composer = (o0.o_2)composerArg;
            ((Integer)flagsArg).getClass();
            int updated = o0.d_2.X(this.changed | 1);
            TransactionComposables.DetailRow(first, second, this.amount, modifier, composer, updated);
            break;
         }
         case 2: {
            String first = (String)this.first;
            String second = (String)this.second;
            a1.r_2 modifier = (a1.r_2)this.third;
            o0.o_2 composer = (o0.o_2)composerArg;
            ((Integer)flagsArg).getClass();
            int updated = o0.d_2.X(this.changed | 1);
            ReportComposables.DetailRow(first, second, this.amount, modifier, composer, updated);
            break;
         }
         // Example: variant 3, or any value above 2, casts first to IncomeWithCategory, second to
         // a raw List and third to Currency, then passes amount between the list and the currency.
         default: {
            IncomeWithCategory income = (IncomeWithCategory)this.first;
            List items = (List)this.second;
            Currency currency = (Currency)this.third;
            o0.o_2 composer = (o0.o_2)composerArg;
            ((Integer)flagsArg).intValue();
            int updated = o0.d_2.X(this.changed | 1);
            TransactionComposables.IncomesSection(income, items, this.amount, currency, composer, updated);
            break;
         }
      }
      return og.z_2.a;
   }
}
