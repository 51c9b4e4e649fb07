/*
 * Captures ten values for a budget-progress entry. When invoked, it passes them unchanged, with
 * the composer argument, to HomeComposablesKt.BudgetProgress and returns og.z_2.a.
 */
package app.dashboard;

import finance.Currency;
import app.finance.LifeGoal;
import app.finance.RistourneHolding;

public final class ArgsComposableLambda implements ch.e_2 {
   public final long source;
   public final String player;
   public final long id;
   public final long coach;
   public final long away;
   public final Currency day;
   public final LifeGoal extra;
   public final long score;
   public final RistourneHolding activity;
   public final long kickoffUtc;

   /**
    * The trailing changed argument is accepted but not stored, so invoke passes the fixed
    * o0.d_2.X(1) instead of a value derived from it.
    */
   public ArgsComposableLambda(long source, String player, long id, long coach, long away, Currency day, LifeGoal extra, long score, RistourneHolding activity, long kickoffUtc, int changed) {
      this.source = source;
      this.player = player;
      this.id = id;
      this.coach = coach;
      this.away = away;
      this.day = day;
      this.extra = extra;
      this.score = score;
      this.activity = activity;
      this.kickoffUtc = kickoffUtc;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      // The flags argument is only cast to Integer, which throws if it is null or another type,
      // and its value is never read.
      o0.o_2 composer = (o0.o_2)composerArg;
      ((Integer)flagsArg).getClass();
      int updated = o0.d_2.X(1);
      HomeComposablesKt.BudgetProgress(this.source, this.player, this.id, this.coach, this.away, this.day, this.extra, this.score, this.activity, this.kickoffUtc, composer, updated);
      return og.z_2.a;
   }
}
