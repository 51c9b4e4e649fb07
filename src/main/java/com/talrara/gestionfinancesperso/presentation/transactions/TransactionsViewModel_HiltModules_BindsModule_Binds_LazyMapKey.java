/*
 * Gives the BindsModule map key for TransactionsViewModel as its fully qualified class name.
 */
package com.talrara.gestionfinancesperso.presentation.transactions;

public final class TransactionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TransactionsViewModel keepFieldType;

  /**
   * Must equal TransactionsViewModel's fully qualified name, or a lookup by this key fails.
   */
  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.transactions.TransactionsViewModel";
}
