/*
 * Supplies MovieDetailViewModel objects from three stored providers. get() resolves each provider
 * on every call and passes the results to newInstance, which calls the MovieDetailViewModel
 * constructor, so each call yields a new view model.
 */
package com.zalratra.tv.presentation.screens.movie_detail;

import androidx.lifecycle.SavedStateHandle;

import com.zalratra.tv.data.repository.ContentRepository;
import com.zalratra.tv.utils.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MovieDetailViewModel_Factory implements Factory<MovieDetailViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public MovieDetailViewModel_Factory(Provider<ContentRepository> contentRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Provider order matches the constructor parameters. An exception from any provider stops
   * creation.
   */
  @Override
  public MovieDetailViewModel get() {
    return newInstance(contentRepositoryProvider.get(), sessionManagerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static equivalent of the constructor with identical parameters.
   */
  public static MovieDetailViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MovieDetailViewModel_Factory(contentRepositoryProvider, sessionManagerProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model from resolved dependencies without going through the providers.
   */
  public static MovieDetailViewModel newInstance(ContentRepository contentRepository,
      SessionManager sessionManager, SavedStateHandle savedStateHandle) {
    return new MovieDetailViewModel(contentRepository, sessionManager, savedStateHandle);
  }
}
