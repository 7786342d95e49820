/*
 * Builds FeaturedBackdropViewModel objects for Dagger. The factory keeps providers for
 * ContentRepository and SessionManager and resolves both inside get(), then passes them to
 * newInstance, which runs the constructor. The static create wraps providers in a new factory,
 * while newInstance skips providers entirely when the caller already holds both dependencies.
 */
package com.zalratra.mobile.ui.screens.category;

import com.zalratra.tv.data.repository.ContentRepository;
import com.zalratra.tv.utils.SessionManager;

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
public final class FeaturedBackdropViewModel_Factory implements Factory<FeaturedBackdropViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public FeaturedBackdropViewModel_Factory(Provider<ContentRepository> contentRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public FeaturedBackdropViewModel get() {
    // Both providers are read per call, the repository before the session manager as the
    // constructor expects. No instance is cached, so every get() returns a fresh view model.
    return newInstance(contentRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static FeaturedBackdropViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new FeaturedBackdropViewModel_Factory(contentRepositoryProvider, sessionManagerProvider);
  }

  public static FeaturedBackdropViewModel newInstance(ContentRepository contentRepository,
      SessionManager sessionManager) {
    return new FeaturedBackdropViewModel(contentRepository, sessionManager);
  }
}
