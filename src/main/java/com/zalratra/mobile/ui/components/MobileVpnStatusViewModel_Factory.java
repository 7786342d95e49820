/*
 * Builds MobileVpnStatusViewModel objects for Dagger. get() asks the stored VpnManager provider
 * for a manager and hands it to newInstance. create wraps a provider, and newInstance builds
 * directly from a manager that is already resolved.
 */
package com.zalratra.mobile.ui.components;

import com.zalratra.tv.vpn.VpnManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MobileVpnStatusViewModel_Factory implements Factory<MobileVpnStatusViewModel> {
  private final Provider<VpnManager> vpnManagerProvider;

  public MobileVpnStatusViewModel_Factory(Provider<VpnManager> vpnManagerProvider) {
    this.vpnManagerProvider = vpnManagerProvider;
  }

  @Override
  public MobileVpnStatusViewModel get() {
    // The provider is read on every call, not in the constructor, so each get() yields a new view
    // model.
    return newInstance(vpnManagerProvider.get());
  }

  public static MobileVpnStatusViewModel_Factory create(Provider<VpnManager> vpnManagerProvider) {
    return new MobileVpnStatusViewModel_Factory(vpnManagerProvider);
  }

  public static MobileVpnStatusViewModel newInstance(VpnManager vpnManager) {
    return new MobileVpnStatusViewModel(vpnManager);
  }
}
