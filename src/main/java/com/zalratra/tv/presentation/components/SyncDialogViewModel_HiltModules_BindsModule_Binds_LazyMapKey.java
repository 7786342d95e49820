/*
 * Holds SyncDialogViewModel's fully qualified name as the Binds map key, plus a static field of
 * that type.
 */
package com.zalratra.tv.presentation.components;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SyncDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.components.SyncDialogViewModel";

  static SyncDialogViewModel keepFieldType;
}
