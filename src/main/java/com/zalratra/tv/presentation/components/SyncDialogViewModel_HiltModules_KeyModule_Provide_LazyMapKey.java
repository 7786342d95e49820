/*
 * Holds SyncDialogViewModel's fully qualified name as the KeyModule map key, plus a static field
 * of that type.
 */
package com.zalratra.tv.presentation.components;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SyncDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.components.SyncDialogViewModel";

  static SyncDialogViewModel keepFieldType;
}
