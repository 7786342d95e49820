/*
 * Registers MobileSplashViewModel with Hilt's ViewModel lookup through two Dagger multibinding
 * modules keyed lazily by class: BindsModule adds the instance as a ViewModel, and KeyModule adds
 * a key-set marker.
 */
package com.zalratra.mobile.ui.screens.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MobileSplashViewModel_HiltModules {
  private MobileSplashViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MobileSplashViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(MobileSplashViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned true is only a marker; the key's presence in the set is what counts.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MobileSplashViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
