/*
 * Pairs SearchViewModel's fully qualified name, used as the lazy map key, with a field typed to
 * that class.
 */
package com.zalratra.tv.presentation.screens.search;

public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.search.SearchViewModel";

  static SearchViewModel keepFieldType;
}
