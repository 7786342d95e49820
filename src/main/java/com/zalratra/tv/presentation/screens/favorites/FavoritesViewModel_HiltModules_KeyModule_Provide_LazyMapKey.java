package com.zalratra.tv.presentation.screens.favorites;

public final class FavoritesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced so its class name stays valid as a map key.
  static FavoritesViewModel keepFieldType;

  /**
   * Must equal the fully qualified class name; a rename that misses this string breaks the key
   * lookup.
   */
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.favorites.FavoritesViewModel";
}
