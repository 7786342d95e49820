/*
 * Holds the view model's fully qualified class name as the Binds map key, plus a static field
 * typed to that class.
 */
package com.zalratra.tv.presentation.components;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ParentalCategoryGateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.components.ParentalCategoryGateViewModel";

  static ParentalCategoryGateViewModel keepFieldType;
}
