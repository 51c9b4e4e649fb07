/*
 * Maps ImportKind ordinals to switch case numbers: only CONTRIBUTIONS maps to 1, and every other
 * kind stays 0.
 */
package app.image;

import app.finance.ImportKind;

public abstract class ContributionSwitchMap {
   public static final int[] $SwitchMap$finance$ImportKind;

   static {
      int[] map = new int[ImportKind.values().length];
      // If CONTRIBUTIONS is absent at run time, NoSuchFieldError is caught and the array stays all
      // zeros.
      try {
         // CONTRIBUTIONS sits at ordinal 2
         ImportKind kind = ImportKind.CONTRIBUTIONS;
         map[2] = 1;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$finance$ImportKind = map;
   }
}
