/*
 * String key naming AccountViewModel for the boolean entry that KeyModule contributes to its map.
 */
package com.talrara.gestionfinancesperso.presentation.account;

public final class AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.account.AccountViewModel";
}
