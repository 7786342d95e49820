/*
 * Builds LoginUseCase instances for Dagger from four providers, one each for XtreamApi,
 * SessionManager, AppConfigStore and DnsRepository. create() only wraps the providers and resolves
 * nothing. get() resolves all four in that fixed order and passes the values to newInstance, which
 * calls the LoginUseCase constructor directly.
 */
package com.zalratra.tv.domain.usecase;

import com.zalratra.tv.data.network.api.XtreamApi;
import com.zalratra.tv.data.repository.DnsRepository;
import com.zalratra.tv.utils.AppConfigStore;
import com.zalratra.tv.utils.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginUseCase_Factory implements Factory<LoginUseCase> {
  private final Provider<XtreamApi> xtreamApiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppConfigStore> appConfigStoreProvider;

  private final Provider<DnsRepository> dnsRepositoryProvider;

  public LoginUseCase_Factory(Provider<XtreamApi> xtreamApiProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppConfigStore> appConfigStoreProvider,
      Provider<DnsRepository> dnsRepositoryProvider) {
    this.xtreamApiProvider = xtreamApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.appConfigStoreProvider = appConfigStoreProvider;
    this.dnsRepositoryProvider = dnsRepositoryProvider;
  }

  @Override
  public LoginUseCase get() {
    // Every call asks each provider again, so whether two LoginUseCase objects share a dependency
    // depends on how that dependency's provider is scoped, not on this factory.
    return newInstance(xtreamApiProvider.get(), sessionManagerProvider.get(), appConfigStoreProvider.get(), dnsRepositoryProvider.get());
  }

  public static LoginUseCase_Factory create(Provider<XtreamApi> xtreamApiProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppConfigStore> appConfigStoreProvider,
      Provider<DnsRepository> dnsRepositoryProvider) {
    return new LoginUseCase_Factory(xtreamApiProvider, sessionManagerProvider, appConfigStoreProvider, dnsRepositoryProvider);
  }

  // Lets a caller that already holds all four dependencies build a LoginUseCase without going
  // through providers.
  public static LoginUseCase newInstance(XtreamApi xtreamApi, SessionManager sessionManager,
      AppConfigStore appConfigStore, DnsRepository dnsRepository) {
    return new LoginUseCase(xtreamApi, sessionManager, appConfigStore, dnsRepository);
  }
}
