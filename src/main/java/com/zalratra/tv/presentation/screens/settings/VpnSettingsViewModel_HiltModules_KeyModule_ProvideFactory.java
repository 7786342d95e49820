/*
 * Wraps KeyModule's constant true as a Factory<Boolean>. create hands back a single instance from
 * a nested holder class that is initialized when first used. get boxes the delegated result.
 */
package com.zalratra.tv.presentation.screens.settings;

import dagger.internal.Factory;

public final class VpnSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VpnSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VpnSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VpnSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VpnSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
