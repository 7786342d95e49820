/*
 * Pairs PlayerViewModel's fully qualified name, used as the lazy map key, with a field typed to
 * that class.
 */
package com.zalratra.tv.presentation.screens.player;

public final class PlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.player.PlayerViewModel";

  static PlayerViewModel keepFieldType;
}
