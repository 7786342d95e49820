/*
 * Registers ParentalGateViewModel with Hilt's view model lookup through two Dagger modules that
 * both key on the same class.
 */
package com.zalratra.tv.presentation.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ParentalGateViewModel_HiltModules {
  private ParentalGateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to the injected view model, typed as ViewModel, so a lookup by this class
     * reaches this binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ParentalGateViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(ParentalGateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class to the key set; the value is always true and only marks membership.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ParentalGateViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
