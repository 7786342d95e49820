/*
 * Records VpnSettingsViewModel's fully qualified name for the key set entry, beside a field typed
 * to that class.
 */
package com.zalratra.tv.presentation.screens.settings;

public final class VpnSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.settings.VpnSettingsViewModel";

  static VpnSettingsViewModel keepFieldType;
}
