package com.zalratra.tv.presentation.screens.category;

public final class CategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced so its class name stays valid as a map key.
  static CategoryViewModel keepFieldType;

  /**
   * Must equal the fully qualified class name; a rename that misses this string breaks the key
   * lookup.
   */
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.category.CategoryViewModel";
}
