/*
 * Builds PlayerViewModel instances from five providers: a context, the content repository, live
 * playback state, user preferences and a SavedStateHandle. The constructor only stores the
 * providers, and nothing is resolved until get() runs. get() pulls one value from each provider
 * and passes them through newInstance to the view model constructor. The static create and
 * newInstance let callers build the factory, or the view model directly, without going through an
 * existing factory.
 */
package com.zalratra.tv.presentation.screens.player;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.zalratra.tv.data.repository.ContentRepository;
import com.zalratra.tv.utils.LivePlaybackState;
import com.zalratra.tv.utils.UserPreferencesStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<LivePlaybackState> livePlaybackStateProvider;

  private final Provider<UserPreferencesStore> userPreferencesStoreProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PlayerViewModel_Factory(Provider<Context> contextProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<LivePlaybackState> livePlaybackStateProvider,
      Provider<UserPreferencesStore> userPreferencesStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.livePlaybackStateProvider = livePlaybackStateProvider;
    this.userPreferencesStoreProvider = userPreferencesStoreProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Each call resolves every provider again and constructs a new PlayerViewModel. Whether the
    // dependencies are shared between calls is decided by each provider, not by this class.
    return newInstance(contextProvider.get(), contentRepositoryProvider.get(), livePlaybackStateProvider.get(), userPreferencesStoreProvider.get(), savedStateHandleProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<LivePlaybackState> livePlaybackStateProvider,
      Provider<UserPreferencesStore> userPreferencesStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PlayerViewModel_Factory(contextProvider, contentRepositoryProvider, livePlaybackStateProvider, userPreferencesStoreProvider, savedStateHandleProvider);
  }

  /**
   * Arguments go to the PlayerViewModel constructor by position, so their order here must match
   * its parameter order exactly.
   */
  public static PlayerViewModel newInstance(Context context, ContentRepository contentRepository,
      LivePlaybackState livePlaybackState, UserPreferencesStore userPreferencesStore,
      SavedStateHandle savedStateHandle) {
    return new PlayerViewModel(context, contentRepository, livePlaybackState, userPreferencesStore, savedStateHandle);
  }
}
