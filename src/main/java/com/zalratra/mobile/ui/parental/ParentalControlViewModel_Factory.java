/*
 * Builds ParentalControlViewModel objects for Dagger from two providers, one for
 * UserPreferencesStore and one for ContentRepository. Each get() reads both providers and passes
 * the results to newInstance, which calls the view model constructor. create wraps the providers,
 * and newInstance can also be called with dependencies that are already resolved.
 */
package com.zalratra.mobile.ui.parental;

import com.zalratra.tv.data.repository.ContentRepository;
import com.zalratra.tv.utils.UserPreferencesStore;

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
public final class ParentalControlViewModel_Factory implements Factory<ParentalControlViewModel> {
  private final Provider<UserPreferencesStore> storeProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  public ParentalControlViewModel_Factory(Provider<UserPreferencesStore> storeProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.storeProvider = storeProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public ParentalControlViewModel get() {
    // Providers are read on each call, the store first and then the repository, matching the
    // constructor's parameter order, and each call builds a new view model.
    return newInstance(storeProvider.get(), contentRepositoryProvider.get());
  }

  public static ParentalControlViewModel_Factory create(Provider<UserPreferencesStore> storeProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new ParentalControlViewModel_Factory(storeProvider, contentRepositoryProvider);
  }

  public static ParentalControlViewModel newInstance(UserPreferencesStore store,
      ContentRepository contentRepository) {
    return new ParentalControlViewModel(store, contentRepository);
  }
}
