/*
 * Holds the view model's fully qualified class name as the KeyModule map key, plus a static field
 * of that type.
 */
package com.zalratra.tv.presentation.components;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ParentalGateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.components.ParentalGateViewModel";

  static ParentalGateViewModel keepFieldType;
}
