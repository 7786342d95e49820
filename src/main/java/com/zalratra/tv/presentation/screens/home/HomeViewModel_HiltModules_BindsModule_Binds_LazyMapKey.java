/*
 * Records HomeViewModel's qualified class name as a string key, next to a typed static field.
 */
package com.zalratra.tv.presentation.screens.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.home.HomeViewModel";
}
