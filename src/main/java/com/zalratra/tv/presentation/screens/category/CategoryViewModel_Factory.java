/*
 * Builds CategoryViewModel objects from five providers kept as fields. The constructor and the
 * static create only store the providers and fetch nothing. get() asks each provider for a value
 * and passes them to newInstance, which calls the view model constructor in the same order.
 * newInstance can also be called directly with dependencies that are already built.
 */
package com.zalratra.tv.presentation.screens.category;

import com.zalratra.tv.data.repository.ContentRepository;
import com.zalratra.tv.data.repository.GeolocationRepository;
import com.zalratra.tv.utils.BannerSelectionStore;
import com.zalratra.tv.utils.LiveTvSessionState;
import com.zalratra.tv.utils.SyncManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CategoryViewModel_Factory implements Factory<CategoryViewModel> {
  // Providers are kept instead of resolved values so that each get() reads them again. Whether two
  // calls receive the same repository depends on how that provider is bound, not on this class.
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<LiveTvSessionState> liveSessionProvider;

  private final Provider<GeolocationRepository> geolocationRepositoryProvider;

  private final Provider<BannerSelectionStore> bannerStoreProvider;

  public CategoryViewModel_Factory(Provider<ContentRepository> contentRepositoryProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<LiveTvSessionState> liveSessionProvider,
      Provider<GeolocationRepository> geolocationRepositoryProvider,
      Provider<BannerSelectionStore> bannerStoreProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.liveSessionProvider = liveSessionProvider;
    this.geolocationRepositoryProvider = geolocationRepositoryProvider;
    this.bannerStoreProvider = bannerStoreProvider;
  }

  @Override
  public CategoryViewModel get() {
    // Each call builds a new CategoryViewModel. The argument order follows newInstance, from the
    // content repository first to the banner store last.
    return newInstance(contentRepositoryProvider.get(), syncManagerProvider.get(), liveSessionProvider.get(), geolocationRepositoryProvider.get(), bannerStoreProvider.get());
  }

  // Gives the same result as calling the constructor with the same five providers.
  public static CategoryViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<LiveTvSessionState> liveSessionProvider,
      Provider<GeolocationRepository> geolocationRepositoryProvider,
      Provider<BannerSelectionStore> bannerStoreProvider) {
    return new CategoryViewModel_Factory(contentRepositoryProvider, syncManagerProvider, liveSessionProvider, geolocationRepositoryProvider, bannerStoreProvider);
  }

  // Skips the providers entirely, so the caller must supply every dependency itself.
  public static CategoryViewModel newInstance(ContentRepository contentRepository,
      SyncManager syncManager, LiveTvSessionState liveSession,
      GeolocationRepository geolocationRepository, BannerSelectionStore bannerStore) {
    return new CategoryViewModel(contentRepository, syncManager, liveSession, geolocationRepository, bannerStore);
  }
}
