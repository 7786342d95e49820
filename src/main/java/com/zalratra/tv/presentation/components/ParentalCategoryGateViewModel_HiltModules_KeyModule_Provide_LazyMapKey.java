/*
 * Holds the view model's fully qualified class name as the KeyModule map key, and a static field
 * typed to that class.
 */
package com.zalratra.tv.presentation.components;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ParentalCategoryGateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.components.ParentalCategoryGateViewModel";

  static ParentalCategoryGateViewModel keepFieldType;
}
