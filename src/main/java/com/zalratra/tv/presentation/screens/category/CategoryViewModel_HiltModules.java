/*
 * Registers CategoryViewModel under its class key in two maps: one to the instance typed as
 * ViewModel, one to a marker.
 */
package com.zalratra.tv.presentation.screens.category;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CategoryViewModel_HiltModules {
  private CategoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds lets the graph supply CategoryViewModel wherever ViewModel is requested under this
     * key, with no method body needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CategoryViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(CategoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true carries no data; only the presence of this key in the key-set map matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CategoryViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
