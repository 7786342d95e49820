/*
 * Keeps SearchViewModel's fully qualified name for the key set entry, alongside a field of that
 * type.
 */
package com.zalratra.tv.presentation.screens.search;

public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.search.SearchViewModel";

  static SearchViewModel keepFieldType;
}
