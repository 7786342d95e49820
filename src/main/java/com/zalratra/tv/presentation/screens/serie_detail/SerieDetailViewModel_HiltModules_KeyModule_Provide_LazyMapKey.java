/*
 * Records SerieDetailViewModel's fully qualified name for the key set entry, beside a field typed
 * to that class.
 */
package com.zalratra.tv.presentation.screens.serie_detail;

public final class SerieDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.serie_detail.SerieDetailViewModel";

  static SerieDetailViewModel keepFieldType;
}
