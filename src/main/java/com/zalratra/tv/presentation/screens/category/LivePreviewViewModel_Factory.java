/*
 * Builds LivePreviewViewModel objects from five providers: a Context, the live playback state,
 * user preferences, the parental channel unlock state and the live TV session state. The
 * constructor and create only store the providers. get() then fetches one value from each and
 * hands them to newInstance in the constructor's order.
 */
package com.zalratra.tv.presentation.screens.category;

import android.content.Context;

import com.zalratra.tv.utils.LivePlaybackState;
import com.zalratra.tv.utils.LiveTvSessionState;
import com.zalratra.tv.utils.ParentalChannelUnlockState;
import com.zalratra.tv.utils.UserPreferencesStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LivePreviewViewModel_Factory implements Factory<LivePreviewViewModel> {
  // Held as a provider, so the Context is looked up on each get() call rather than when the
  // factory is built. Which Context is supplied is decided by its binding.
  private final Provider<Context> contextProvider;

  private final Provider<LivePlaybackState> playbackStateProvider;

  private final Provider<UserPreferencesStore> userPreferencesStoreProvider;

  private final Provider<ParentalChannelUnlockState> channelUnlockStateProvider;

  private final Provider<LiveTvSessionState> liveSessionProvider;

  public LivePreviewViewModel_Factory(Provider<Context> contextProvider,
      Provider<LivePlaybackState> playbackStateProvider,
      Provider<UserPreferencesStore> userPreferencesStoreProvider,
      Provider<ParentalChannelUnlockState> channelUnlockStateProvider,
      Provider<LiveTvSessionState> liveSessionProvider) {
    this.contextProvider = contextProvider;
    this.playbackStateProvider = playbackStateProvider;
    this.userPreferencesStoreProvider = userPreferencesStoreProvider;
    this.channelUnlockStateProvider = channelUnlockStateProvider;
    this.liveSessionProvider = liveSessionProvider;
  }

  @Override
  public LivePreviewViewModel get() {
    // Every call yields a new view model, even when the providers return shared objects.
    return newInstance(contextProvider.get(), playbackStateProvider.get(), userPreferencesStoreProvider.get(), channelUnlockStateProvider.get(), liveSessionProvider.get());
  }

  public static LivePreviewViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LivePlaybackState> playbackStateProvider,
      Provider<UserPreferencesStore> userPreferencesStoreProvider,
      Provider<ParentalChannelUnlockState> channelUnlockStateProvider,
      Provider<LiveTvSessionState> liveSessionProvider) {
    return new LivePreviewViewModel_Factory(contextProvider, playbackStateProvider, userPreferencesStoreProvider, channelUnlockStateProvider, liveSessionProvider);
  }

  // Bypasses the providers, so a caller that already holds the five objects can build the view
  // model without the graph.
  public static LivePreviewViewModel newInstance(Context context, LivePlaybackState playbackState,
      UserPreferencesStore userPreferencesStore, ParentalChannelUnlockState channelUnlockState,
      LiveTvSessionState liveSession) {
    return new LivePreviewViewModel(context, playbackState, userPreferencesStore, channelUnlockState, liveSession);
  }
}
