/*
 * Supplies HomeViewModel objects to the Dagger object graph. The constructor or the static create
 * method stores seven providers. Each call to get() asks every provider for a value and passes the
 * seven results to newInstance, which runs the HomeViewModel constructor. Only the providers are
 * kept, so each get() yields a new view model. Whether two view models share a dependency depends
 * only on what the providers return.
 */
package com.zalratra.tv.presentation.screens.home;

import com.zalratra.tv.data.repository.ContentRepository;
import com.zalratra.tv.data.repository.GeolocationRepository;
import com.zalratra.tv.utils.AppConfigStore;
import com.zalratra.tv.utils.LivePlaybackState;
import com.zalratra.tv.utils.SessionManager;
import com.zalratra.tv.utils.SyncManager;
import com.zalratra.tv.utils.UserPreferencesStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * The seven providers are held unresolved, so no dependency is created until get() runs.
   */
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<GeolocationRepository> geolocationRepositoryProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppConfigStore> appConfigStoreProvider;

  private final Provider<LivePlaybackState> livePlaybackStateProvider;

  private final Provider<UserPreferencesStore> userPreferencesStoreProvider;

  public HomeViewModel_Factory(Provider<ContentRepository> contentRepositoryProvider,
      Provider<GeolocationRepository> geolocationRepositoryProvider,
      Provider<SyncManager> syncManagerProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<AppConfigStore> appConfigStoreProvider,
      Provider<LivePlaybackState> livePlaybackStateProvider,
      Provider<UserPreferencesStore> userPreferencesStoreProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.geolocationRepositoryProvider = geolocationRepositoryProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.appConfigStoreProvider = appConfigStoreProvider;
    this.livePlaybackStateProvider = livePlaybackStateProvider;
    this.userPreferencesStoreProvider = userPreferencesStoreProvider;
  }

  /**
   * Resolves the providers in the constructor's parameter order. A provider that throws stops the
   * call before any HomeViewModel is built.
   */
  @Override
  public HomeViewModel get() {
    return newInstance(contentRepositoryProvider.get(), geolocationRepositoryProvider.get(), syncManagerProvider.get(), sessionManagerProvider.get(), appConfigStoreProvider.get(), livePlaybackStateProvider.get(), userPreferencesStoreProvider.get());
  }

  /**
   * Static counterpart of the constructor; it takes the same seven providers in the same order and
   * does nothing else.
   */
  public static HomeViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<GeolocationRepository> geolocationRepositoryProvider,
      Provider<SyncManager> syncManagerProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<AppConfigStore> appConfigStoreProvider,
      Provider<LivePlaybackState> livePlaybackStateProvider,
      Provider<UserPreferencesStore> userPreferencesStoreProvider) {
    return new HomeViewModel_Factory(contentRepositoryProvider, geolocationRepositoryProvider, syncManagerProvider, sessionManagerProvider, appConfigStoreProvider, livePlaybackStateProvider, userPreferencesStoreProvider);
  }

  /**
   * Takes already resolved dependencies instead of providers, and is the only place in this class
   * that calls the HomeViewModel constructor.
   */
  public static HomeViewModel newInstance(ContentRepository contentRepository,
      GeolocationRepository geolocationRepository, SyncManager syncManager,
      SessionManager sessionManager, AppConfigStore appConfigStore,
      LivePlaybackState livePlaybackState, UserPreferencesStore userPreferencesStore) {
    return new HomeViewModel(contentRepository, geolocationRepository, syncManager, sessionManager, appConfigStore, livePlaybackState, userPreferencesStore);
  }
}
