/*
 * Supplies ParentalGateViewModel instances to Dagger from two providers: one for
 * UserPreferencesStore and one for ParentalChannelUnlockState. create() only stores them. get()
 * resolves the store first and then the unlock state, and passes both to newInstance, which calls
 * the view model constructor in that argument order.
 */
package com.zalratra.tv.presentation.components;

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
public final class ParentalGateViewModel_Factory implements Factory<ParentalGateViewModel> {
  private final Provider<UserPreferencesStore> userPreferencesStoreProvider;

  private final Provider<ParentalChannelUnlockState> channelUnlockStateProvider;

  public ParentalGateViewModel_Factory(
      Provider<UserPreferencesStore> userPreferencesStoreProvider,
      Provider<ParentalChannelUnlockState> channelUnlockStateProvider) {
    this.userPreferencesStoreProvider = userPreferencesStoreProvider;
    this.channelUnlockStateProvider = channelUnlockStateProvider;
  }

  @Override
  public ParentalGateViewModel get() {
    // Both providers are asked on every call, so whether several view models share one unlock
    // state depends on how its provider is scoped.
    return newInstance(userPreferencesStoreProvider.get(), channelUnlockStateProvider.get());
  }

  public static ParentalGateViewModel_Factory create(
      Provider<UserPreferencesStore> userPreferencesStoreProvider,
      Provider<ParentalChannelUnlockState> channelUnlockStateProvider) {
    return new ParentalGateViewModel_Factory(userPreferencesStoreProvider, channelUnlockStateProvider);
  }

  public static ParentalGateViewModel newInstance(UserPreferencesStore userPreferencesStore,
      ParentalChannelUnlockState channelUnlockState) {
    return new ParentalGateViewModel(userPreferencesStore, channelUnlockState);
  }
}
