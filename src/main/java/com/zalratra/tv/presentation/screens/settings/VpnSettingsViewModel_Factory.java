/*
 * Builds VpnSettingsViewModel instances from providers of the VPN manager, the VPN repository and
 * the session manager. The constructor stores the providers without resolving them. get() asks
 * each one for a value and forwards the three values through newInstance to the view model
 * constructor.
 */
package com.zalratra.tv.presentation.screens.settings;

import com.zalratra.tv.data.repository.VpnRepository;
import com.zalratra.tv.utils.SessionManager;
import com.zalratra.tv.vpn.VpnManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VpnSettingsViewModel_Factory implements Factory<VpnSettingsViewModel> {
  private final Provider<VpnManager> vpnManagerProvider;

  private final Provider<VpnRepository> vpnRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public VpnSettingsViewModel_Factory(Provider<VpnManager> vpnManagerProvider,
      Provider<VpnRepository> vpnRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.vpnManagerProvider = vpnManagerProvider;
    this.vpnRepositoryProvider = vpnRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public VpnSettingsViewModel get() {
    // A fresh VpnSettingsViewModel is built on each call. The providers decide whether the
    // manager, repository and session manager are reused.
    return newInstance(vpnManagerProvider.get(), vpnRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static VpnSettingsViewModel_Factory create(Provider<VpnManager> vpnManagerProvider,
      Provider<VpnRepository> vpnRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new VpnSettingsViewModel_Factory(vpnManagerProvider, vpnRepositoryProvider, sessionManagerProvider);
  }

  /**
   * The values are passed positionally, so the order must match the VpnSettingsViewModel
   * constructor.
   */
  public static VpnSettingsViewModel newInstance(VpnManager vpnManager,
      VpnRepository vpnRepository, SessionManager sessionManager) {
    return new VpnSettingsViewModel(vpnManager, vpnRepository, sessionManager);
  }
}
