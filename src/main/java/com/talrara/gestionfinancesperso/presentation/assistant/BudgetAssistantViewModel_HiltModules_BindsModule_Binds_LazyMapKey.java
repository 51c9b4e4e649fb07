/*
 * Fully-qualified BudgetAssistantViewModel name used as the string key for its view model binding
 * entry.
 */
package com.talrara.gestionfinancesperso.presentation.assistant;

public final class BudgetAssistantViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BudgetAssistantViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.assistant.BudgetAssistantViewModel";
}
