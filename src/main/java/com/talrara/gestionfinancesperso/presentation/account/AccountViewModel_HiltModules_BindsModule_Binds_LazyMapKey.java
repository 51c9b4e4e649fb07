/*
 * Records AccountViewModel's fully-qualified name as the string key for its view model binding
 * entry.
 */
package com.talrara.gestionfinancesperso.presentation.account;

public final class AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.account.AccountViewModel";
}
