/*
 * Holds VpnSettingsViewModel's fully qualified name, used as the lazy map key, together with a
 * field of that type.
 */
package com.zalratra.tv.presentation.screens.settings;

public final class VpnSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalratra.tv.presentation.screens.settings.VpnSettingsViewModel";

  static VpnSettingsViewModel keepFieldType;
}
