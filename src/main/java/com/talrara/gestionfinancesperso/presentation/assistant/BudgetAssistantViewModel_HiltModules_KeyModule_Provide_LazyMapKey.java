/*
 * Fully-qualified BudgetAssistantViewModel name used as the string key for its boolean key-map
 * entry.
 */
package com.talrara.gestionfinancesperso.presentation.assistant;

public final class BudgetAssistantViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BudgetAssistantViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talrara.gestionfinancesperso.presentation.assistant.BudgetAssistantViewModel";
}
