/*
 * Records LoginViewModel's qualified class name as a string key, next to a typed static field.
 */
package com.zalratra.tv.presentation.screens.login;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.login.LoginViewModel";
}
