/*
 * Builds FavoritesViewModel objects from one ContentRepository provider. get() fetches the
 * repository at call time and passes it to newInstance, and create is the static form of the
 * constructor.
 */
package com.zalratra.tv.presentation.screens.favorites;

import com.zalratra.tv.data.repository.ContentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public FavoritesViewModel_Factory(Provider<ContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public FavoritesViewModel get() {
    // Gives a new view model on each call. Whether the repository is shared depends on its
    // binding.
    return newInstance(contentRepositoryProvider.get());
  }

  public static FavoritesViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new FavoritesViewModel_Factory(contentRepositoryProvider);
  }

  public static FavoritesViewModel newInstance(ContentRepository contentRepository) {
    return new FavoritesViewModel(contentRepository);
  }
}
