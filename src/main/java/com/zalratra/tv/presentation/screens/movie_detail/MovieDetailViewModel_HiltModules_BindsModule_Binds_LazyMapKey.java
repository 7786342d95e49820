/*
 * Records MovieDetailViewModel's qualified class name as a string key, alongside a static field of
 * that type.
 */
package com.zalratra.tv.presentation.screens.movie_detail;

public final class MovieDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MovieDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.movie_detail.MovieDetailViewModel";
}
