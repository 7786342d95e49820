/*
 * Holds SerieDetailViewModel's fully qualified name, used as the lazy map key, together with a
 * field of that type.
 */
package com.zalratra.tv.presentation.screens.serie_detail;

public final class SerieDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.serie_detail.SerieDetailViewModel";

  static SerieDetailViewModel keepFieldType;
}
