/*
 * Supplies ParentalCategoryGateViewModel instances to Dagger from a single UserPreferencesStore
 * provider. create() only stores the provider, and get() resolves it and hands the result to
 * newInstance, which calls the view model constructor.
 */
package com.zalratra.tv.presentation.components;

import com.zalratra.tv.utils.UserPreferencesStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ParentalCategoryGateViewModel_Factory implements Factory<ParentalCategoryGateViewModel> {
  private final Provider<UserPreferencesStore> userPreferencesStoreProvider;

  public ParentalCategoryGateViewModel_Factory(
      Provider<UserPreferencesStore> userPreferencesStoreProvider) {
    this.userPreferencesStoreProvider = userPreferencesStoreProvider;
  }

  @Override
  public ParentalCategoryGateViewModel get() {
    // The store is fetched on every call, so each new view model gets whatever instance the
    // provider returns at that moment.
    return newInstance(userPreferencesStoreProvider.get());
  }

  public static ParentalCategoryGateViewModel_Factory create(
      Provider<UserPreferencesStore> userPreferencesStoreProvider) {
    return new ParentalCategoryGateViewModel_Factory(userPreferencesStoreProvider);
  }

  public static ParentalCategoryGateViewModel newInstance(
      UserPreferencesStore userPreferencesStore) {
    return new ParentalCategoryGateViewModel(userPreferencesStore);
  }
}
