/*
 * Builds SerieDetailViewModel instances from providers of the content repository, the session
 * manager and a SavedStateHandle. The constructor only keeps the providers. Values are pulled when
 * get() runs and are then handed through newInstance to the view model constructor.
 */
package com.zalratra.tv.presentation.screens.serie_detail;

import androidx.lifecycle.SavedStateHandle;

import com.zalratra.tv.data.repository.ContentRepository;
import com.zalratra.tv.utils.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SerieDetailViewModel_Factory implements Factory<SerieDetailViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SerieDetailViewModel_Factory(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SerieDetailViewModel get() {
    // Every call asks each of the three providers for a value and returns a new
    // SerieDetailViewModel. Sharing of the repository or session manager across calls depends on
    // those providers.
    return newInstance(contentRepositoryProvider.get(), sessionManagerProvider.get(), savedStateHandleProvider.get());
  }

  public static SerieDetailViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SerieDetailViewModel_Factory(contentRepositoryProvider, sessionManagerProvider, savedStateHandleProvider);
  }

  /**
   * The parameter order must mirror the SerieDetailViewModel constructor, because the values are
   * forwarded positionally.
   */
  public static SerieDetailViewModel newInstance(ContentRepository contentRepository,
      SessionManager sessionManager, SavedStateHandle savedStateHandle) {
    return new SerieDetailViewModel(contentRepository, sessionManager, savedStateHandle);
  }
}
