/*
 * Holds the view model's fully qualified class name as the Binds map key, plus a static field of
 * that type.
 */
package com.zalratra.tv.presentation.components;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ParentalGateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.components.ParentalGateViewModel";

  static ParentalGateViewModel keepFieldType;
}
