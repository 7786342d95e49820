/*
 * Supplies LoginViewModel objects to the Dagger object graph from seven stored providers. get()
 * resolves every provider once per call and passes the results to newInstance, which runs the
 * LoginViewModel constructor. The providers include one for SavedStateHandle, so each view model
 * receives whatever handle that provider returns at creation time. create is a static equivalent
 * of the constructor.
 */
package com.zalratra.tv.presentation.screens.login;

import androidx.lifecycle.SavedStateHandle;

import com.zalratra.tv.data.repository.DnsRepository;
import com.zalratra.tv.data.repository.VpnRepository;
import com.zalratra.tv.domain.usecase.LoginUseCase;
import com.zalratra.tv.utils.AppConfigStore;
import com.zalratra.tv.utils.SessionManager;
import com.zalratra.tv.vpn.VpnManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Providers stay unresolved until get(), so building the factory creates none of the login
   * dependencies.
   */
  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<VpnRepository> vpnRepositoryProvider;

  private final Provider<VpnManager> vpnManagerProvider;

  private final Provider<DnsRepository> dnsRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppConfigStore> appConfigStoreProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public LoginViewModel_Factory(Provider<LoginUseCase> loginUseCaseProvider,
      Provider<VpnRepository> vpnRepositoryProvider, Provider<VpnManager> vpnManagerProvider,
      Provider<DnsRepository> dnsRepositoryProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<AppConfigStore> appConfigStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.vpnRepositoryProvider = vpnRepositoryProvider;
    this.vpnManagerProvider = vpnManagerProvider;
    this.dnsRepositoryProvider = dnsRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.appConfigStoreProvider = appConfigStoreProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Resolves each provider in constructor parameter order. If any provider throws, the exception
   * propagates and no LoginViewModel is created.
   */
  @Override
  public LoginViewModel get() {
    return newInstance(loginUseCaseProvider.get(), vpnRepositoryProvider.get(), vpnManagerProvider.get(), dnsRepositoryProvider.get(), sessionManagerProvider.get(), appConfigStoreProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Same seven providers, in the same order, as the public constructor. It only forwards them.
   */
  public static LoginViewModel_Factory create(Provider<LoginUseCase> loginUseCaseProvider,
      Provider<VpnRepository> vpnRepositoryProvider, Provider<VpnManager> vpnManagerProvider,
      Provider<DnsRepository> dnsRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppConfigStore> appConfigStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LoginViewModel_Factory(loginUseCaseProvider, vpnRepositoryProvider, vpnManagerProvider, dnsRepositoryProvider, sessionManagerProvider, appConfigStoreProvider, savedStateHandleProvider);
  }

  /**
   * Builds a LoginViewModel from dependencies that are already resolved. The argument order must
   * match the LoginViewModel constructor.
   */
  public static LoginViewModel newInstance(LoginUseCase loginUseCase,
      VpnRepository vpnRepository, VpnManager vpnManager, DnsRepository dnsRepository,
      SessionManager sessionManager, AppConfigStore appConfigStore,
      SavedStateHandle savedStateHandle) {
    return new LoginViewModel(loginUseCase, vpnRepository, vpnManager, dnsRepository, sessionManager, appConfigStore, savedStateHandle);
  }
}
