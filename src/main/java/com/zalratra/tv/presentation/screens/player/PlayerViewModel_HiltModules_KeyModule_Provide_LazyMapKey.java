/*
 * Keeps PlayerViewModel's fully qualified name for the key set entry, alongside a field of that
 * type.
 */
package com.zalratra.tv.presentation.screens.player;

public final class PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.player.PlayerViewModel";

  static PlayerViewModel keepFieldType;
}
